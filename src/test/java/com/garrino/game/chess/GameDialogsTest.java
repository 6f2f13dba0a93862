/*
 * Checks the dialogs reached from the game screen, the ad banner and the interstitial, with each
 * test starting inside a fresh classic game from the primary map button. Dialogs are taken from
 * Robolectric's latest-dialog shadow and driven by clicking their views. Stored results are then
 * read back through activity.prefs.
 */
package com.garrino.game.chess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrino.game.chess.popwin.DialogSetting;
import com.garrino.game.chess.popwin.DialogShop;
import com.garrino.game.chess.popwin.DialogWarning;
import com.garrino.game.extensions.InApps;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game screen's option, settings and shop dialogs, and the ads. */
public class GameDialogsTest extends AppTestBase {
	@Before
	public void startGame() {
		// The human must have the turn before any game button is pressed, since newClassicGame
		// waits for that.
		newClassicGame(R.id.map_btn_primary);
	}

	private void option(int button) {
		click(R.id.game_btn_option);
		click(button);
	}

	/**
	 * Fails at once unless the newest dialog has the expected class and is showing, so a wrong or
	 * missing dialog is caught at the click that should have opened it.
	 */
	private Dialog openDialog(int gameButton, Class<?> type) {
		click(gameButton);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(d) && d.isShowing());
		return d;
	}

	private Dialog openSettings() {
		click(R.id.game_btn_option);
		return openDialog(R.id.option_btn_setting, DialogSetting.class);
	}

	private static void press(Dialog d, int id) {
		assertTrue(d.findViewById(id).performClick());
		idle(0);
	}

	/**
	 * Finds the banner as the child of the board's parent layout whose text is AD; null means no
	 * banner is attached there.
	 */
	private TextView banner() {
		ViewGroup layout = (ViewGroup) view(R.id.game_board).getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof TextView && "AD".equals(((TextView) v).getText().toString())) {
				return (TextView) v;
			}
		}
		return null;
	}

	@Test
	public void optionRestartSettingsShareClose() {
		// Cloned so that the later moves, which change pcSquare, leave a fixed copy of the opening
		// to compare against.
		byte[] opening = game().gd.pcSquare.clone();
		tap(147); // red pawn on the a-file
		tap(131); // one step forward
		// Waits for both the engine's answer and a changed board, so the restart below is known to
		// undo real moves.
		idleUntil(() -> game().humanTurn && !Arrays.equals(opening, game().gd.pcSquare));

		option(R.id.option_btn_restart);
		idleUntil(() -> game().humanTurn);
		assertArrayEquals(opening, game().gd.pcSquare);

		click(R.id.game_btn_option);
		openDialog(R.id.option_btn_setting, DialogSetting.class).dismiss();

		// Score 700 and rank 3 must both appear, in that order, in the shared text checked below.
		activity.prefs.setScores(700);
		activity.prefs.setRank(3);
		option(R.id.option_btn_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches(".*700.*3.*"));

		option(R.id.option_btn_close);
		// Close removes the option panel's views, so its close button is no longer found.
		assertNull(view(R.id.option_btn_close));
		openDialog(R.id.game_btn_shop, DialogShop.class); // game buttons answer again
	}

	@Test
	public void optionMainWarnsThenLeavesGameAndBanner() {
		TextView ad = banner();
		assertNotNull(ad);
		option(R.id.option_btn_main);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof DialogWarning && warning.isShowing());
		press(warning, R.id.warning_btn_confirm);
		assertTrue(view(R.id.main_menu_btn_start).isShown());
		// Confirming the warning detaches the banner from its layout, so the view found earlier
		// has no parent.
		assertNull(ad.getParent());
	}

	@Test
	public void settingsConfirmStoresButCancelAndBackDoNot() {
		Dialog d = openSettings();
		// Music, sound and animation are each switched off, once by tapping a row and once by the
		// left button, and confirm must store all three.
		press(d, R.id.layout_setting_music); // row toggles on -> off
		press(d, R.id.setting_btn_sound_left); // left sets off
		press(d, R.id.layout_setting_animation);
		press(d, R.id.setting_btn_confirm);
		assertFalse(d.isShowing());
		assertFalse(activity.prefs.getMusic() || activity.prefs.getSound()
				|| activity.prefs.getAnimation());
		// Set to true first, so that loadUserPreference can only leave them false by reading the
		// stored values.
		AppStatic.bgMusic = true;
		AppStatic.animation = true;
		AppUtil.loadUserPreference(activity);
		assertFalse(AppStatic.bgMusic || AppStatic.gameSound || AppStatic.animation);

		// Cancel and back each close the dialog without storing, so music and sound stay off.
		d = openSettings();
		press(d, R.id.setting_btn_music_right);
		press(d, R.id.setting_btn_cancel);
		assertFalse(d.isShowing());
		d = openSettings();
		press(d, R.id.layout_setting_sound);
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
		assertFalse(d.isShowing());
		assertFalse(activity.prefs.getMusic() || activity.prefs.getSound());
	}

	@Test
	public void shopUnpaidChangesNothing_paidLastProductAddsCounts() {
		// Without payment, paying for product 1 leaves both counts at their default of 3.
		press(openDialog(R.id.game_btn_shop, DialogShop.class), R.id.shop_btn_pay_1);
		assertEquals(3, activity.prefs.getTackbackTimes());
		assertEquals(3, activity.prefs.getHintTimes());

		// The paid flag is static, so finally clears it even when an assertion fails, and later
		// tests never see purchases succeed.
		InApps.setPaidForTest(true);
		try {
			Dialog shop = openDialog(R.id.game_btn_shop, DialogShop.class);
			// Cleared here, so wasInvalidated below shows that the purchase itself redrew both
			// counters.
			shadowOf(view(R.id.takeback_time)).clearWasInvalidated();
			shadowOf(view(R.id.hint_time)).clearWasInvalidated();
			press(shop, R.id.shop_btn_pay_4);
			assertFalse(shop.isShowing());
		} finally {
			InApps.setPaidForTest(false);
		}
		// 3 + 10 = 13 for each count, matching the toast.
		assertEquals(13, activity.prefs.getTackbackTimes());
		assertEquals(13, activity.prefs.getHintTimes());
		assertEquals("购买成功,获得10次悔棋和10次提示", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(view(R.id.takeback_time)).wasInvalidated());
		assertTrue(shadowOf(view(R.id.hint_time)).wasInvalidated());
	}

	@Test
	public void takebackAndHintWithNoneLeftOpenShop() {
		// With both counts at 0, each button opens the shop instead, and the human keeps the turn.
		activity.prefs.setTakebackTimes(0);
		activity.prefs.setHintTimes(0);
		openDialog(R.id.game_btn_takeback, DialogShop.class).dismiss();
		openDialog(R.id.game_btn_hint, DialogShop.class).dismiss();
		assertTrue(game().humanTurn);
	}

	@Test
	public void settleSlideInAfterMoreThanFourGamesShowsInterstitial() {
		// 5 is more than four games, so the settle screen that follows also shows the
		// interstitial.
		activity.prefs.setGameTimes(5);
		activity.newGamePrepare(1, (byte) 20, false);
		idleUntil(() -> view(R.id.settle_btn_confirm) != null);
		// The interstitial comes after the settle screen, so it is awaited on its own.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		assertEquals("AD", shadowOf(ad).getMessage().toString());
	}
}
