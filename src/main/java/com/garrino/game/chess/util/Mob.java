package com.garrino.game.chess.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.garrino.game.chess.AppStatic;

/**
 * The app's ad wrapper, a plain stand-in for the ad network: the banner is a grey "AD" strip at
 * the bottom of the game screen, the interstitial a dialog shown only after a request.
 */
public class Mob {
	private final Activity activity;
	private TextView banner;
	private AlertDialog instl;
	private boolean instlRequested = false;

	public Mob(Activity activity) {
		this.activity = activity;
	}

	public void showBanner(AbsoluteLayout layout) {
		removeBanner();
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		banner = new TextView(activity);
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		layout.addView(banner, new AbsoluteLayout.LayoutParams(AppStatic.SCREEN_WIDTH, height, 0,
				AppStatic.SCREEN_HEIGHT - height));
	}

	public void removeBanner() {
		if (banner != null && banner.getParent() != null) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		banner = null;
	}

	public void requestInstl() {
		instlRequested = true;
	}

	/** Shows the placeholder only when one was requested, and uses up the request. */
	public void showIntstl() {
		if (!instlRequested || activity.isFinishing()) {
			return;
		}
		instlRequested = false;
		instl = new AlertDialog.Builder(activity).setMessage("AD").setPositiveButton(android.R.string.ok, null)
				.create();
		instl.show();
	}

	public void onDestroy() {
		removeBanner();
		instlRequested = false;
		if (instl != null && instl.isShowing()) {
			instl.dismiss();
		}
		instl = null;
	}
}
