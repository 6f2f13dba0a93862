/*
 * Single-button dialog whose confirm button restarts the game on the owning ActivityChess. Every
 * click its listener receives then dismisses the dialog.
 */
package com.garrino.game.chess.popwin;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garrino.game.chess.ActivityChess;
import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.AppUtil;
import com.garrino.game.chess.R;

public class DialogSendScore extends DialogBase {

	private ActivityChess activity;

	public DialogSendScore(Context context) {
		super(context, AppStatic.GAME_SENDSCORE);
		// The context must be an ActivityChess, or this cast throws ClassCastException.
		activity = (ActivityChess) context;
	}

	@Override
	protected View inflateLayout() {
		return this.getLayoutInflater().inflate(R.layout.sendscore, null);
	}

	@Override
	protected void initLayoutElements() {
		AppUtil.setViewLayoutParams(layout.findViewById(R.id.sendscore_title),
				AppStatic.SENDSCORE_TITLE, 0);

		ClickListener listener = new ClickListener();
		initBtns(layout, R.id.sendscore_btn_confirm,
				AppStatic.SENDSCORE_CONFIRM, listener);
	}

	private void initBtns(View parentLayout, int resId, int type,
			ClickListener listener) {
		Button btn = (Button) parentLayout.findViewById(resId);
		AppUtil.setViewLayoutParams(btn, type, 0);
		btn.setOnClickListener(listener);
	}

	private void onConfirm() {
			activity.restartGame();
	}

	private class ClickListener implements View.OnClickListener {

		/**
		 * The switch runs before the dismiss call, so restartGame is invoked while the dialog is
		 * still showing.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sendscore_btn_confirm:
				onConfirm();
				break;
			}
			DialogSendScore.this.dismiss();
		}
	}

}
