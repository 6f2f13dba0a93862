/*
 * These Robolectric tests start from the welcome menu that AppTestBase leaves open and drive
 * ActivityChess through clicks, the back key and direct calls. They check what is shown, the
 * stored score and rank, and the thread pool's order of work. Server results are read from lines
 * the app prints to standard output, collected while captureStdout's stream is installed. Tests
 * that destroy the activity or stop the server put a working activity and a running server back,
 * because the base class and later tests rely on both.
 */
package com.garrino.game.chess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import com.garrino.game.chess.model.PhoneInfo;
import com.garrino.game.chess.popwin.DialogWarning;
import com.garrino.game.chess.popwin.ListViewLabel;
import com.garrino.game.chess.shell.Game;
import com.garrino.game.server.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Start, the welcome menu, the back key, the public calls and the server's error path. */
public class MenuAndServerTest extends AppTestBase {
	/**
	 * Collects all text printed while captureStdout's stream is installed; it is never cleared, so
	 * captured() returns everything printed since the first capture.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private String captured() {
		return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Installs an auto-flushing UTF-8 stream over out and returns the previous System.out. Callers
	 * must restore that stream in finally, because System.out is global and later tests would
	 * otherwise print into this buffer.
	 */
	private PrintStream captureStdout() throws Exception {
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		return old;
	}

	@Test
	public void startShowsMenuRegistersUserAndHandsTokenToServer() throws Exception {
		// Removes the activity built by startApp so that the activity built below does its
		// start-up work against the fresh server.
		controller.pause().stop().destroy();
		server.stop();
		server = GameServer.start(18080); // has never seen device-1
		PrintStream old = captureStdout();
		try {
			controller = Robolectric.buildActivity(ActivityChess.class).setup();
			activity = controller.get();
			assertEquals(View.GONE, view(R.id.iv_main_logo).getVisibility()); // loading screen
			idleUntil(() -> view(R.id.iv_main_logo).getVisibility() == View.VISIBLE);
			for (int id : new int[] { R.id.main_menu_btn_start, R.id.main_menu_btn_endgame,
					R.id.main_menu_btn_exit, R.id.main_menu_btn_about, R.id.main_menu_btn_more }) {
				// A width of MATCH_PARENT (-1) or WRAP_CONTENT (-2) fails this check, so each
				// button must have a fixed pixel width.
				assertTrue(view(id).isShown() && view(id).getLayoutParams().width > 0);
			}
			// The stand-in stores a token only for a registered uid, so true proves both.
			idleUntil(() -> captured().contains("更新device token id 结果"));
			assertTrue(captured(), captured().contains("更新device token id 结果 = true"));
		} finally {
			System.setOut(old);
		}
	}

	@Test
	public void aboutBlocksMenuAndCloses_moreAppsOpensMarket_exitFinishes() {
		click(R.id.main_menu_btn_about);
		click(R.id.main_menu_btn_start); // ignored while the about dialog is open
		// No map view exists, so the start click did not leave the welcome menu.
		assertNull(view(R.id.map_btn_primary));
		assertTrue(view(R.id.about_btn_close).performClick());
		assertNull(view(R.id.about_btn_close));

		click(R.id.main_menu_btn_more);
		// Returns the intent that the more-apps button passed to startActivity.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		click(R.id.main_menu_btn_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyLeavesEachScreen() {
		click(R.id.main_menu_btn_start);
		pressBack(); // map -> welcome
		assertNull(view(R.id.map_btn_primary));
		assertTrue(view(R.id.main_menu_btn_start).isShown());

		newClassicGame(R.id.map_btn_primary);
		click(R.id.game_btn_option);
		pressBack(); // closes the option dialog, stays in the game
		assertNull(view(R.id.option_btn_close));
		assertNotNull(view(R.id.game_board));

		pressBack(); // game -> warning; cancel stays
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof DialogWarning && warning.isShowing());
		warning.findViewById(R.id.warning_btn_cancel).performClick();
		assertFalse(warning.isShowing());
		assertNotNull(view(R.id.game_board));

		pressBack();
		ShadowDialog.getLatestDialog().findViewById(R.id.warning_btn_confirm).performClick();
		idle(0);
		assertTrue(view(R.id.main_menu_btn_start).isShown());
		pressBack(); // welcome -> exit
		assertTrue(activity.isFinishing());
	}

	@Test
	public void publicCalls_transferPhoneInfoLabel() {
		// With prices of 500, 1500 and 2500 per payType: 2000 - 1500 leaves 500, then 500 - 500
		// leaves 0, and 0 cannot cover 500, so the score stays 0.
		activity.prefs.setScores(2000);
		activity.startTransfer(1); // 1500
		assertEquals(500, activity.getScore());
		activity.startTransfer(0); // 500: exactly covered
		assertEquals(0, activity.getScore());
		activity.startTransfer(0); // not covered: nothing taken
		assertEquals(0, activity.getScore());

		PhoneInfo info = new PhoneInfo(activity);
		assertEquals("1.0", info.getVersionName());
		assertEquals(PhoneInfo.CHINA_UNKNOWN, info.getProvidersName()); // no SIM
		info.getDeviceId();
		info.getNativePhoneNumber();
		assertTrue(info.getPhoneInfo().contains("SubscriberId(IMSI) = "));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460030123456789");
		assertEquals(PhoneInfo.CHINA_TELECOM, info.getProvidersName());

		ListViewLabel label = new ListViewLabel(activity);
		label.setReturnKey(7);
		assertEquals(7, label.getReturnKey());
	}

	@Test
	public void threadPoolPauseHoldsQueuedTasksAndResumeRunsThemInOrder() throws Exception {
		ThreadPool pool = new ThreadPool();
		List<String> ran = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch started = new CountDownLatch(1);
		pool.addTask(() -> {
			started.countDown();
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				ran.add("interrupted");
			}
		});
		// Queued behind the sleeping task, so it can only run after the sleep ends.
		pool.addTask(() -> ran.add("a"));
		started.await();
		// Pausing must interrupt the running task and hold back "a" and "b"; after 300 ms only
		// "interrupted" may be recorded.
		pool.pause();
		pool.addTask(() -> ran.add("b"));
		Thread.sleep(300);
		assertEquals(Arrays.asList("interrupted"), ran);
		pool.resume();
		// Waits at most 100 × 20 ms, that is 2 s, for both held tasks to run.
		for (int i = 0; i < 100 && ran.size() < 3; i++) {
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList("interrupted", "a", "b"), ran);

		// a task that works on after the interrupt holds back what a quick resume runs
		CountDownLatch busy = new CountDownLatch(1);
		pool.addTask(() -> {
			busy.countDown();
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// Keeps this task busy for 300 ms after the interrupt, so resume comes while it
				// still runs.
				for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end;) {
				}
				ran.add("finished");
			}
		});
		pool.addTask(() -> ran.add("c"));
		busy.await();
		pool.pause();
		pool.resume();
		for (int i = 0; i < 100 && ran.size() < 5; i++) {
			Thread.sleep(20);
		}
		// Entries 0 to 2 belong to the first half; "c" must still come after "finished".
		assertEquals(Arrays.asList("finished", "c"), ran.subList(3, 5));
		pool.shutDown();
	}

	@Test
	public void messagesForACollectedActivityOrGameAreDropped() throws Exception {
		// The test passes only if handleMessage returns without throwing; a null target is given
		// to both handlers.
		ActivityChess.ACHandler forActivity = new ActivityChess.ACHandler(null);
		forActivity.handleMessage(forActivity.obtainMessage(0));
		// GameHandler is not accessible from this package, so its Game constructor is reached
		// through reflection.
		Constructor<?> c = Class.forName("com.garrino.game.chess.shell.Game$GameHandler")
				.getDeclaredConstructor(Game.class);
		c.setAccessible(true);
		Handler forGame = (Handler) c.newInstance((Game) null);
		forGame.handleMessage(forGame.obtainMessage(0, 0, 0)); // the engine's move
	}

	@Test
	public void startTappedBeforeLoadingEndsOpensMapAndBackReturnsToMenu() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(ActivityChess.class).setup();
		activity = controller.get();
		idleUntil(() -> activity.handler.hasMessages(0)); // loaded, loading screen still shown
		click(R.id.main_menu_btn_start);
		// Lets the minimum loading time pass, after which the early start tap must have opened the
		// map.
		idle(AppStatic.LOAD_TIME_MIN);
		assertTrue(view(R.id.map_btn_primary).isShown());
		pressBack();
		assertTrue(view(R.id.main_menu_btn_start).isShown());
	}

	@Test
	public void setScoreWithServerDownStoresScoreAndKeepsRank() throws Exception {
		// With no server, NetRequest.get prints a failure line that contains the queryRank path
		// and returns null, so no rank message is posted.
		server.stop();
		PrintStream old = captureStdout();
		try {
			activity.setScore(700);
			idleUntil(() -> captured().contains("queryRank"));
			// Gives the main looper time to handle any message before the rank is checked.
			idle(500);
			assertEquals(700, activity.getScore());
			assertEquals(0, activity.prefs.getRank());
			assertFalse(activity.isFinishing());
		} finally {
			System.setOut(old);
			// Restarted here so that stopServer and later tests find a running server.
			server = GameServer.start(18080);
		}
	}
}
