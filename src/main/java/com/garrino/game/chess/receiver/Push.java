/*
 * On construction, registers the device with the push library under the given account id, with
 * debug output switched by the flag. On success, the returned token is handed to the owning
 * ActivityChess through updateDeviceTokenId. On failure, the data, error code and message are only
 * printed.
 */
package com.garrino.game.chess.receiver;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.garrino.game.chess.ActivityChess;

public class Push {
	private ActivityChess ac;

	public Push(ActivityChess context, final String accountId, boolean debug) {
		this.ac = context;
		XGPushConfig.enableDebug(context, debug);

		XGPushManager.registerPush(ac.getApplicationContext(), accountId, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				print("accountid = " + accountId);
				print("tokenid=" + data);
				// String concatenation turns a null data object into the text "null" instead of
				// throwing.
				ac.updateDeviceTokenId("" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {

				print("注册失败 token=" + data + " ;errorCode:" + errCode + " ;msg:" + msg);

			}
		});

	}

	// 测试
	private void print(String str) {
		System.out.println("打印 Push: " + str);
	}

}
