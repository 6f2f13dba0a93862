/*
 * Common base for the game's dialogs. Each subclass supplies a layout view and wires its children.
 * onCreate then installs that view and passes the dialog and its int type to
 * AppUtil.setDialogWrapContent. The byte constants are shared codes: DialogWarning uses the
 * WARNING_TYPE_* values as its kinds and sends WARNING_RESULT_* values to the activity's
 * dialogHandler.
 */
package com.garrino.game.chess.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garrino.game.chess.AppUtil;
import com.garrino.game.chess.R;

public abstract class DialogBase extends Dialog {

	/**
	 * The groups are warning kinds 0 to 3, warning results 10 to 15, menu results 20 to 23 and
	 * other results 30 to 32. No value repeats across groups.
	 */
	public static final byte WARNING_TYPE_EXIT_GAME = 0;
	public static final byte WARNING_TYPE_RETURN_MAINPAGE = 1;
	public static final byte WARNING_TYPE_CONTINUE_ENDGAME = 2;
	public static final byte WARNING_TYPE_CONTINUE_CLASSIC = 3;

	public static final byte WARNING_RESULT_EXIT_GAME_CONFIRMED = 10;
	public static final byte WARNING_RESULT_RETURN_MAINPAGE_CONFIRMED = 11;
	public static final byte WARNING_RESULT_CONTINUE_ENDGAME_CONFIRMED = 12;
	public static final byte WARNING_RESULT_CONTINUE_ENDGAME_REJECTED = 13;
	public static final byte WARNING_RESULT_CONTINUE_CLASSIC_CONFIRMED = 14;
	public static final byte WARNING_RESULT_CONTINUE_CLASSIC_REJECTED = 15;

	public static final byte MENU_RESULT_NEW = 20;
	public static final byte MENU_RESULT_ADJUST = 21;
	public static final byte MENU_RESULT_SETTING = 22;
	public static final byte MENU_RESULT_EXIT = 23;

	public static final byte ADJUST_RESULT = 31;
	public static final byte ENDGAME_CHOOSER_RESULT = 32;
	public static final byte NEW_RESULT = 30;
	
	
	/**
	 * Null until onCreate assigns it. Subclasses read it inside initLayoutElements, so it must be
	 * set before that call.
	 */
	protected View layout;
	private int type;

	public DialogBase(Context context, int type) {
		super(context, R.style.MyDialog);
		this.type = type;
		// Touches outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 自定义布局应该在这里添加，要在 setContentView 之前
		layout = inflateLayout();
		// If a subclass returns null, initLayoutElements and setContentView are both skipped, but
		// the size setup below still runs.
		if (layout != null) {
			initLayoutElements();
			setContentView(layout);
		}

		AppUtil.setDialogWrapContent(this, type);
	}

	/**添加自定义布局*/
	protected abstract View inflateLayout();

	/**初始化布局元素*/
	protected abstract void initLayoutElements();

}
