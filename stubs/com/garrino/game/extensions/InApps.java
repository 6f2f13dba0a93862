/*
 * Stand-in for the maker's market and billing layer. Billing answers unpaid, unless a test has
 * called setPaidForTest(true); "more apps" opens the market's search page; exit finishes.
 */
package com.garrino.game.extensions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garrino.game.mypay.TransactionDetails;

public class InApps {
	public interface BillingResult {
		void onBillingSuccess(String productId, TransactionDetails details);

		void onBillingFail(int errorCode);
	}

	/** errorCode of an unpaid purchase */
	private static final int ERROR_NOT_PAID = 1;
	/** errorCode of an unknown product */
	private static final int ERROR_UNKNOWN_PRODUCT = 2;
	/** Takebacks and hints granted by each of consts.product_ids, in its order. */
	private static final int[][] AMOUNTS = { { 5, 0 }, { 0, 5 }, { 10, 0 }, { 10, 10 } };

	private static boolean paid = false;

	private final Activity activity;
	private final BillingResult listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InApps(Activity activity, BillingResult listener, String uid, String market) {
		this.activity = activity;
		this.listener = listener;
	}

	/** For tests only: whether purchases succeed from now on. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** The answer arrives on the main thread. */
	public void purchase(final String productId) {
		int idx = -1;
		for (int i = 0; i < consts.product_ids.length; i++) {
			if (consts.product_ids[i].equals(productId)) {
				idx = i;
			}
		}
		final int index = idx;
		final boolean isPaid = paid;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (index < 0) {
					listener.onBillingFail(ERROR_UNKNOWN_PRODUCT);
				} else if (!isPaid) {
					listener.onBillingFail(ERROR_NOT_PAID);
				} else {
					TransactionDetails details = new TransactionDetails();
					details.amountTakeback = AMOUNTS[index][0];
					details.amountHint = AMOUNTS[index][1];
					listener.onBillingSuccess(productId, details);
				}
			}
		});
	}

	public void showMoreApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=chess"));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			System.out.println("InApps: no market app");
		}
	}

	public void exitApp() {
		activity.finish();
	}
}
