/*
 * Yes/no warning dialog whose kind, one of the WARNING_TYPE_* codes, picks the title image and
 * which button pair is wired. The continue-classic and continue-endgame kinds use the abandon and
 * continue buttons, and all other kinds use cancel and confirm. A click turns the kind and the
 * button into a WARNING_RESULT_* code, sends it with null to the activity's dialogHandler, then
 * dismisses the dialog.
 */
package com.garrino.game.chess.popwin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garrino.game.chess.ActivityChess;
import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.AppUtil;
import com.garrino.game.chess.R;

public class DialogWarning extends DialogBase{
	
	private ActivityChess activity;
	/**
	 * This byte holds the warning kind (WARNING_TYPE_*). It is separate from the private int that
	 * the base class gets, which is always GAME_WARNING here.
	 */
	private byte type;
	
	public DialogWarning(ActivityChess context, byte type) {
		super(context, AppStatic.GAME_WARNING);
		this.activity = context;
		this.type = type;
	}
	
	@Override
	protected View inflateLayout() {
		return this.getLayoutInflater().inflate(R.layout.warning, null);
	}

	@Override
	protected void initLayoutElements() {
		ClickListener listener = new ClickListener();

		initTitle(type);
		
		// Only the chosen pair is sized and given the listener. The other pair's buttons are left
		// untouched here.
		if (type == WARNING_TYPE_CONTINUE_CLASSIC 
				|| type == WARNING_TYPE_CONTINUE_ENDGAME) {
			initBtns(layout, R.id.warning_btn_abandon, AppStatic.WARNING_CANCEL, listener);
			initBtns(layout, R.id.warning_btn_continue, AppStatic.WARNING_CONFIRM, listener);
		} else {
			initBtns(layout, R.id.warning_btn_cancel, AppStatic.WARNING_CANCEL, listener);
			initBtns(layout, R.id.warning_btn_confirm, AppStatic.WARNING_CONFIRM, listener);
		}
	}

	private void initTitle(byte type) {
		ImageView title = (ImageView) layout.findViewById(R.id.warning_title);
		AppUtil.setViewLayoutParams(title, AppStatic.WARNING_TITLE, 0);
		// This is the default for a kind outside the four cases, so an unknown kind shows the
		// exit-game title.
		int tid = R.drawable.warning_title_exitgame;
		switch (type) {
		case WARNING_TYPE_EXIT_GAME:
			tid = R.drawable.warning_title_exitgame;
			break;
		case WARNING_TYPE_RETURN_MAINPAGE:
			tid = R.drawable.warning_title_return_mainpage;
			break;
		case WARNING_TYPE_CONTINUE_ENDGAME:
			tid = R.drawable.warning_title_endgame_found;
			break;
		case WARNING_TYPE_CONTINUE_CLASSIC:
			tid = R.drawable.waring_title_classic_found;
			break;
		}
		title.setBackgroundResource(tid);
	}

	private void initBtns(View parentLayout, int resId, int type, ClickListener listener) {
		Button btn = (Button) parentLayout.findViewById(resId);
		AppUtil.setViewLayoutParams(btn, type, 0);
		btn.setOnClickListener(listener);
	}
	
	private void onCancel() {

	}
	
	/**
	 * Only the exit-game and return-to-mainpage kinds report a result here. The confirm button is
	 * not wired for the continue kinds.
	 */
	private void onConfirm() {
		if(type == WARNING_TYPE_EXIT_GAME) {
			activity.dialogHandler(WARNING_RESULT_EXIT_GAME_CONFIRMED,null);
		}
		if(type == WARNING_TYPE_RETURN_MAINPAGE) {
			activity.dialogHandler(WARNING_RESULT_RETURN_MAINPAGE_CONFIRMED,null);
		}
	}
	
	/**
	 * For example, kind WARNING_TYPE_CONTINUE_CLASSIC (3) with the abandon button sends
	 * WARNING_RESULT_CONTINUE_CLASSIC_REJECTED (15).
	 */
	private void onAbandon() {
		if(type ==  WARNING_TYPE_CONTINUE_CLASSIC){
			activity.dialogHandler(WARNING_RESULT_CONTINUE_CLASSIC_REJECTED,null);
		}
		if(type == WARNING_TYPE_CONTINUE_ENDGAME) {
			activity.dialogHandler(WARNING_RESULT_CONTINUE_ENDGAME_REJECTED,null);
		}
	}
	
	/**
	 * Mirrors onAbandon with the confirmed codes. For example, kind WARNING_TYPE_CONTINUE_ENDGAME
	 * (2) sends WARNING_RESULT_CONTINUE_ENDGAME_CONFIRMED (12).
	 */
	private void onContinue() {
		if(type ==  WARNING_TYPE_CONTINUE_CLASSIC){
			activity.dialogHandler(WARNING_RESULT_CONTINUE_CLASSIC_CONFIRMED,null);
		}
		if(type == WARNING_TYPE_CONTINUE_ENDGAME) {
			activity.dialogHandler(WARNING_RESULT_CONTINUE_ENDGAME_CONFIRMED,null);
		}
	}

	private class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.warning_btn_cancel:
				onCancel();
				break;
			case R.id.warning_btn_confirm:
				onConfirm();
				break;
			case R.id.warning_btn_abandon:
				onAbandon();
				break;
			case R.id.warning_btn_continue:
				onContinue();
				break;
			}
			// Runs after the handler call for every button. Cancel sends no result, so for cancel
			// this line only closes the dialog.
			DialogWarning.this.dismiss();
		}
	}

}
