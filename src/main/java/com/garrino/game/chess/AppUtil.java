/*
 * Applies stored sizes and positions from AppStatic.LOCATION to dialogs and views, swaps
 * small-button backgrounds, and persists user settings and one saved game per mode in
 * SharedPreferences. Each preference load or update also copies the values into AppStatic fields,
 * so the rest of the app reads them without touching storage. The update methods write the
 * "gameSetting" file first and then copy into AppStatic. Saved games go to "savedGameClassic" when
 * gameType is 1 and to "savedGameEndGame" for any other value. A "gameSaved" flag marks whether a
 * save is present: saveGameDataForRestore sets it, and the read and delete methods clear it.
 */
package com.garrino.game.chess;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garrino.game.chess.shell.GameDataForRestore;

/*
 * Static helpers for layout, preferences and saved games.
 */
public final class AppUtil {

	/**
	 * Sizes the dialog to the full screen.
	 * 
	 * @param d
	 */
	public static void setDialogFullScreen(Dialog d) {
		// The window's current attributes are edited and written back, so every other attribute
		// keeps its value and only width and height change.
		WindowManager.LayoutParams lp = d.getWindow()
				.getAttributes();
		lp.width = AppStatic.SCREEN_WIDTH;
		lp.height = AppStatic.SCREEN_HEIGHT;
		d.getWindow().setAttributes(lp);

	}

	/**
	 * Sizes the dialog to the width and height stored for the given type.
	 * 
	 * @param d
	 */
	public static void setDialogWrapContent(Dialog d, int TYPE) {
		WindowManager.LayoutParams lp = d.getWindow()
				.getAttributes();

		// A null entry leaves the dialog at its current size, but TYPE must still be a valid index
		// into LOCATION.
		if (AppStatic.LOCATION[TYPE] != null) {
			lp.width = AppStatic.LOCATION[TYPE][AppStatic.WIDTH];
			lp.height = AppStatic.LOCATION[TYPE][AppStatic.HEIGHT];
			d.getWindow().setAttributes(lp);
		}
	}

	/**
	 * AppStatic.LOCATION holds the width, height and x/y position for AbsoluteLayout.LayoutParams.
	 */
	public static void setViewLayoutParams(View v, final int TYPE, int padding) {
		// With no stored location the view keeps its padding and layout params, and only a message
		// is printed.
		if (AppStatic.LOCATION[TYPE] == null) {
			System.out.println("AppStatic.LOCATION[TYPE] = " + TYPE + " \u662f\u7a7a\u7684");
		} else {
			v.setPadding(padding, padding, padding, padding);

			// LOCATION rows are indexed by the AppStatic WIDTH, HEIGHT, X and Y constants. These
			// params take effect only when the view's parent is an AbsoluteLayout.
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(
					AppStatic.LOCATION[TYPE][AppStatic.WIDTH],
					AppStatic.LOCATION[TYPE][AppStatic.HEIGHT],
					AppStatic.LOCATION[TYPE][AppStatic.X],
					AppStatic.LOCATION[TYPE][AppStatic.Y]));
		}
	}
	
	/**
	 * Unlike the three-argument overload, this one has no null check, so a null LOCATION[TYPE]
	 * throws NullPointerException. X and Y become left and top margins for a LinearLayout parent.
	 */
	public static void setViewLayoutParams(View v, final int TYPE) {
			LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
					AppStatic.LOCATION[TYPE][AppStatic.WIDTH],
					AppStatic.LOCATION[TYPE][AppStatic.HEIGHT]);
			paras.leftMargin = AppStatic.LOCATION[TYPE][AppStatic.X];
			paras.topMargin = AppStatic.LOCATION[TYPE][AppStatic.Y];
		
			v.setLayoutParams(paras);
	}
	
	
	/**
	 * btnInMenu selects only the normal background; the pressed background set below is the same
	 * for both.
	 */
	public static void setSmallBtnNormalBg(Button btn,boolean btnInMenu) {
		if(btnInMenu) {
			btn.setBackgroundResource(R.drawable.btn_menu_small);
		} else {
			btn.setBackgroundResource(R.drawable.btn_small);
		}
	}
	
	public static void setSmallBtnPressedBg(Button btn) {
		btn.setBackgroundResource(R.drawable.btn_small_pressed);
	}
	
	public static final void setEndgameWin(Context context,int setIdx,int egIdx) {
	}

	public static final void loadEndgameData(Context context) {
	}
	
	public static final void updateChoosedEG(Context context,int choosedSetIdx,int choosedEGIdx) {
	}
	
	

	/**
	 * Defaults apply to keys never written: music, sound and animation on, human side 0, both AI
	 * levels and the classic hint level 1, endgame hint level 3.
	 */
	public static final void loadUserPreference(Context context) {
		SharedPreferences sprefs = context.getSharedPreferences(
				"gameSetting", Context.MODE_PRIVATE);

		AppStatic.bgMusic = sprefs.getBoolean("bgMusic", true);
		AppStatic.gameSound = sprefs.getBoolean("gameSound", true);
		AppStatic.animation = sprefs.getBoolean("animation", true);

		AppStatic.classicSdHuman = sprefs.getInt("classicSdHuman", 0);
		AppStatic.classicAILevel = sprefs.getInt("classicAILevel", 1);
		AppStatic.classicHintLevel = sprefs.getInt("classicHintLevel", 1);
		AppStatic.endgameAILevel = sprefs.getInt("endgameAILevel", 1);
		AppStatic.endgameHintLevel = sprefs.getInt("endgameHintLevel", 3);
	}

	public static final void updateClassicUserPreference(Context context,
			int sdHuman, int AILevel, int hintLevel) {
		SharedPreferences sprefs = context.getSharedPreferences(
				"gameSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sprefs.edit();

		edt.putInt("classicSdHuman", sdHuman);
		edt.putInt("classicAILevel", AILevel);
		edt.putInt("classicHintLevel", hintLevel);
		// The boolean that commit returns is ignored, so the AppStatic fields below change even if
		// the write fails.
		edt.commit();

		AppStatic.classicSdHuman = sdHuman;
		AppStatic.classicAILevel = AILevel;
		AppStatic.classicHintLevel = hintLevel;
	}

	public static final void updateEndgameUserPreference(Context context,
			int AILevel, int hintLevel) {
		SharedPreferences sprefs = context.getSharedPreferences(
				"gameSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sprefs.edit();

		edt.putInt("endgameAILevel", AILevel);
		edt.putInt("endgameHintLevel", hintLevel);
		edt.commit();

		AppStatic.endgameAILevel = AILevel;
		AppStatic.endgameHintLevel = hintLevel;
	}

	public static final void updateOtherPreference(Context context,
			boolean bgMusic, boolean gameSound, boolean animation) {
		SharedPreferences sprefs = context.getSharedPreferences(
				"gameSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sprefs.edit();

		edt.putBoolean("bgMusic", bgMusic);
		edt.putBoolean("gameSound", gameSound);
		edt.putBoolean("animation", animation);
		edt.commit();

		AppStatic.bgMusic = bgMusic;
		AppStatic.gameSound = gameSound;
		AppStatic.animation = animation;
		// Playback follows the new setting at once: turning bgMusic off pauses it, and turning it
		// on resumes it.
		if (!AppStatic.bgMusic) {
			AppStatic.pauseMusic();
		} else {
			AppStatic.resumeMusic();
		}

	}

	/**
	 * Returns false for a mode that was never saved, because "gameSaved" defaults to false.
	 */
	public static final boolean savedGameExisted(Context context, int gameType) {
		SharedPreferences sprefs = context.getSharedPreferences(
				gameType == 1 ? "savedGameClassic"
						: "savedGameEndGame", Context.MODE_PRIVATE);

		return sprefs.getBoolean("gameSaved", false);
	}

	/**
	 * Saves the game data so it can be restored later.
	 * 
	 * @param context
	 * @param data
	 */
	public static final void saveGameDataForRestore(Context context,
			GameDataForRestore data) {
		SharedPreferences sprefs = context.getSharedPreferences(
				data.gameType == 1 ? "savedGameClassic"
						: "savedGameEndGame", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sprefs.edit();

		// Both modes use the same keys, so egSetIdx and egIdx are written for classic games too.
		edt.putBoolean("gameSaved", true);
		edt.putInt("egSetIdx", data.egSetIdx);
		edt.putInt("egIdx", data.egIdx);
		edt.putString("originalFen", data.originalFen);
		edt.putString("mv", data.mv);
		edt.putInt("AILevel", data.AILevel);
		edt.putInt("hintLevel", data.hintLevel);
		edt.putInt("sdHuman", data.sdHuman);

		edt.commit();

	}

	/**
	 * Reads the saved game data and marks it as no longer saved.
	 * 
	 * @param context
	 * @return
	 */
	public static final GameDataForRestore getSavedGameDataAndDelete(
			Context context, int gameType) {
		GameDataForRestore data = new GameDataForRestore();
		SharedPreferences sprefs = context.getSharedPreferences(
				gameType == 1 ? "savedGameClassic"
						: "savedGameEndGame", Context.MODE_PRIVATE);

		// gameType comes from the argument, not from storage. Missing fields default to index 0,
		// null strings, AILevel 2, hint level 3 and side 0; the AI default differs from the
		// preference default of 1.
		data.gameType = gameType;
		data.egSetIdx = sprefs.getInt("egSetIdx", 0);
		data.egIdx = sprefs.getInt("egIdx", 0);
		data.originalFen = sprefs.getString("originalFen", null);
		data.mv = sprefs.getString("mv", null);
		data.AILevel = sprefs.getInt("AILevel", 2);
		data.hintLevel = sprefs.getInt("hintLevel", 3);
		data.sdHuman = sprefs.getInt("sdHuman", 0);

		// a saved game is restored only once
		SharedPreferences.Editor edt = sprefs.edit();
		// Only the flag changes, and the fields stay stored, so savedGameExisted returns false
		// until the next save.
		edt.putBoolean("gameSaved", false);
		edt.commit();

		return data;
	}

	public static final void deleteSavedGameData(Context context, int gameType) {
		SharedPreferences sprefs = context.getSharedPreferences(
				gameType == 1 ? "savedGameClassic"
						: "savedGameEndGame", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sprefs.edit();
		// The other saved fields remain until the next saveGameDataForRestore overwrites them.
		edt.putBoolean("gameSaved", false);
		edt.commit();
	}
}
