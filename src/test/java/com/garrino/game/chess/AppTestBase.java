package com.garrino.game.chess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garrino.game.chess.shell.Board;
import com.garrino.game.chess.shell.Game;
import com.garrino.game.chess.util.Config;
import com.garrino.game.server.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part: runs the game server stand-in on the manifest's port, gives the device an
 * ANDROID_ID, creates ActivityChess and lets the loading screen pass to the welcome menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static GameServer server;
	protected ActivityController<ActivityChess> controller;
	protected ActivityChess activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startApp() {
		Config.pushType = 0; // a static: no push offer left over from an earlier test
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		controller = Robolectric.buildActivity(ActivityChess.class).setup();
		activity = controller.get();
		idleUntil(() -> view(R.id.iv_main_logo) != null
				&& view(R.id.iv_main_logo).getVisibility() == View.VISIBLE);
	}

	@After
	public void leaveApp() {
		controller.pause().stop().destroy();
	}

	/** Lets the main looper run until cond holds, giving background threads real time. */
	protected static void idleUntil(BooleanSupplier cond) {
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected View view(int id) {
		return activity.getWindow().getDecorView().findViewById(id);
	}

	protected void click(int id) {
		assertTrue(view(id).performClick());
		idle(0);
	}

	protected Game game() {
		try {
			Field f = ActivityChess.class.getDeclaredField("game");
			f.setAccessible(true);
			return (Game) f.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses the back key as the device would deliver it. */
	protected void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/** Taps the middle of a board square as a finger would. */
	protected void tap(int sq) {
		int[] loc = new int[2];
		((Board) view(R.id.game_board)).getSquareLocRelativeToScreen(loc, sq);
		float half = AppStatic.PIECE_DELTA / 2;
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, loc[0] + half,
				loc[1] + half, 0));
	}

	/** Opens a new classic game at the given map button and waits until the human may move. */
	protected void newClassicGame(int mapButton) {
		click(R.id.main_menu_btn_start);
		click(mapButton);
		idleUntil(() -> game().humanTurn);
	}
}
