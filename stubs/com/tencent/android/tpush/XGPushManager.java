/*
 * Stand-in for the push SDK's XGPushManager, written from its callers (receiver.Push).
 * No push server: the device token is the SHA-1 hex of the package name and the account.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {
	/** errCode of onFail for a null or empty account. */
	public static final int ERROR_NO_ACCOUNT = -1;

	/** Answers on the main thread: onSuccess(token, 0), or onFail for a null or empty account. */
	public static void registerPush(Context context, final String account,
			final XGIOperateCallback callback) {
		final String token = account == null || account.length() == 0 ? null
				: token(context.getPackageName() + ":" + account);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token != null) {
					callback.onSuccess(token, 0);
				} else {
					callback.onFail(null, ERROR_NO_ACCOUNT, "no account");
				}
			}
		});
	}

	private static String token(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
