/*
 * Drives whole games through the activity as a player would: taps on board squares, menu and game
 * buttons, and the back key. It then checks the GameData position, the turn flags, stored Prefs
 * values and which views and dialogs show. Positions are set up by saving a GameDataForRestore
 * through AppUtil and choosing continue in the warning dialog, so a game starts from a chosen FEN
 * and move list. Search helpers find legal moves, one-move mates and two-move mates on copies of
 * GameData. The digits on the settle and endgame views are read by recording which known bitmaps a
 * view draws.
 */
package com.garrino.game.chess;

import static com.garrino.game.chess.core.Static.COORD_XY;
import static com.garrino.game.chess.core.Static.DST;
import static com.garrino.game.chess.core.Static.MOVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.garrino.game.chess.core.EndGameFen;
import com.garrino.game.chess.core.GameData;
import com.garrino.game.chess.core.Static;
import com.garrino.game.chess.popwin.DialogSendScore;
import com.garrino.game.chess.popwin.DialogWarning;
import com.garrino.game.chess.shell.Board;
import com.garrino.game.chess.shell.Game;
import com.garrino.game.chess.shell.GameDataForRestore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Game play through taps and buttons: moves, the engine, game end, endgame, hint, takeback, saves. */
public class GamePlayTest extends AppTestBase {
	/**
	 * The red pawn's square and the square one row up, the opening move used to get the engine to
	 * answer.
	 */
	private static final int PAWN = COORD_XY(3, 9), PAWN_TO = COORD_XY(3, 8);

	private static int sq(int x, int y) {
		return COORD_XY(x, y);
	}

	/**
	 * Builds a fresh GameData from fen, where null gives the standard opening, and returns its
	 * square array for comparison with the game's board.
	 */
	private static byte[] position(String fen) {
		GameData gd = new GameData();
		gd.setupNew(fen);
		return gd.pcSquare;
	}

	/**
	 * Reverses the decimal digits: 12 gives "21", the order the endgame level view draws them.
	 */
	private static String backwards(int n) {
		return new StringBuilder(String.valueOf(n)).reverse().toString(); // digits drawn right to left
	}

	/** A copy of gd, or the position fen. */
	private static GameData copy(String fen, GameData gd) {
		// With gd null the copy starts at fen; otherwise gd's saved state fills d and is restored
		// into a separate GameData, so searching on the copy leaves the game's own data alone.
		GameDataForRestore d = new GameDataForRestore();
		d.originalFen = fen;
		if (gd != null) {
			gd.saveForRestore(d);
		}
		GameData c = new GameData();
		c.setupRestore(d);
		return c;
	}

	/**
	 * Tries every destination from 0x33 to 0xcb for each square holding a piece of the side to
	 * move. A move is kept only when both legalMove and makeMoveDecided return true, and each made
	 * move is undone at once.
	 */
	private static List<Integer> legalMoves(GameData gd) {
		List<Integer> mvs = new ArrayList<Integer>();
		for (int src = 0; src < 256; src++) {
			if ((gd.pcSquare[src] & Static.SIDE_TAG(gd.sdPlayer)) != 0) {
				for (int dst = 0x33; dst <= 0xcb; dst++) {
					if (gd.legalMove(MOVE(src, dst)) && gd.makeMoveDecided(MOVE(src, dst))) {
						gd.undoMakeMoveDecided();
						mvs.add(MOVE(src, dst));
					}
				}
			}
		}
		return mvs;
	}

	/** A move after which the other side has no move, or 0. */
	private static int mateMove(GameData gd) {
		// Each candidate is undone before the next is tried or the mate is returned, so gd ends as
		// it started.
		for (int mv : legalMoves(gd)) {
			gd.makeMoveDecided(mv);
			boolean mate = gd.isMate();
			gd.undoMakeMoveDecided();
			if (mate) {
				return mv;
			}
		}
		return 0;
	}

	/** A move after which every answer allows a mateMove, or 0. */
	private static int mateInTwo(GameData gd) {
		for (int mv : legalMoves(gd)) {
			gd.makeMoveDecided(mv);
			// forced starts false for a move that mates at once, so only true two-move mates are
			// returned; the endgame test relies on that, letting the engine answer first.
			boolean forced = !gd.isMate();
			for (int answer : forced ? legalMoves(gd) : new ArrayList<Integer>()) {
				gd.makeMoveDecided(answer);
				// One answer with no mate after it turns forced false for good.
				forced &= mateMove(gd) != 0;
				gd.undoMakeMoveDecided();
			}
			gd.undoMakeMoveDecided();
			if (forced) {
				return mv;
			}
		}
		return 0;
	}

	private void play(int mv) {
		// A search that found nothing returns 0; this stops the test there instead of tapping
		// meaningless squares.
		assertNotEquals(0, mv);
		move(Static.SRC(mv), DST(mv));
	}

	private void move(int from, int to) {
		tap(from);
		tap(to);
	}

	/** Red's opening pawn move, then waits for the engine's answer. */
	private void pawnMoveAndAnswer() {
		move(PAWN, PAWN_TO);
		idleUntil(() -> game().humanTurn);
		idle(500); // the answer's animation
	}

	/**
	 * Saves a classic game (gameType 1) as the fen plus a space-separated move list and an AI
	 * level. Choosing continue in the start menu's warning then loads it.
	 */
	private void saveClassic(String fen, String mv, int aiLevel) {
		GameDataForRestore d = new GameDataForRestore();
		d.gameType = 1;
		d.originalFen = fen;
		d.mv = mv;
		d.AILevel = aiLevel;
		AppUtil.saveGameDataForRestore(activity, d);
	}

	/** Menu button, then the warning dialog's continue or abandon. */
	private void menuThenWarning(int menuButton, int warningButton) {
		click(menuButton);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogWarning && d.isShowing());
		assertTrue(d.findViewById(warningButton).performClick());
		idle(0);
	}

	/**
	 * Back opens the warning on the game screen; confirming it leaves for the menu and saves the
	 * game.
	 */
	private void backToMenu() {
		pressBack();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.warning_btn_confirm)
				.performClick());
		idle(0);
	}

	/**
	 * Reports which drawable resource the view's background came from, telling the red and black
	 * turn tokens and the settle logos apart.
	 */
	private int bgRes(int id) {
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	/** The indexes in digits of the bitmaps the view draws, in drawing order. */
	private static String drawn(View v, final Bitmap[] digits) {
		// The 8x8 bitmap only gives the canvas a target. Only calls to this drawBitmap overload
		// are recorded, by their index in digits, and other bitmaps are skipped. For example,
		// score 500 and rank 2 give "0052".
		final StringBuilder sb = new StringBuilder();
		v.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, float left, float top, Paint p) {
				int i = Arrays.asList(digits).indexOf(b);
				if (i >= 0) {
					sb.append(i);
				}
			}
		});
		return sb.toString();
	}

	private static String text(ByteArrayOutputStream out) {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private void awaitSettle(int logo) {
		// After 2000 ms the settle screen must still be absent while the final position stays
		// visible, then it is awaited.
		idle(2000);
		assertNull(view(R.id.settle_btn_confirm)); // the final position stays visible first
		idleUntil(() -> view(R.id.settle_btn_confirm) != null);
		assertEquals(logo, bgRes(R.id.settle_logo));
	}

	private static void assertErrShaken(View err) {
		// The marker shows with an animation running and is hidden again 400 ms later.
		assertEquals(View.VISIBLE, err.getVisibility());
		assertNotNull(err.getAnimation());
		idle(400);
		assertEquals(View.INVISIBLE, err.getVisibility());
	}

	@Test
	public void classicGame_tapsMoveAndEngineAnswers_illegalTapsShakeErrorMarker() {
		newClassicGame(R.id.map_btn_primary);
		Game g = game();
		byte[] opening = g.gd.pcSquare.clone();
		View err = view(R.id.game_iv_err), select = view(R.id.game_iv_select);
		// A black piece and an empty square are both refused, and nothing is selected.
		for (int s : new int[] { sq(3, 3), sq(7, 7) }) { // black rook, empty square
			tap(s);
			assertErrShaken(err);
			assertEquals(0, g.hSeleteSquare);
		}
		tap(PAWN);
		assertEquals(View.VISIBLE, select.getVisibility());
		// The pawn's marker x is kept so the move to the cannon can be checked by the marker
		// shifting right.
		int pawnX = ((AbsoluteLayout.LayoutParams) select.getLayoutParams()).x;
		tap(sq(4, 10)); // another own piece: the selection moves to the cannon
		assertEquals(sq(4, 10), g.hSeleteSquare);
		assertTrue(((AbsoluteLayout.LayoutParams) select.getLayoutParams()).x > pawnX);
		tap(sq(6, 8)); // not a cannon move
		assertErrShaken(err);
		assertEquals(View.INVISIBLE, select.getVisibility());
		assertEquals(0, g.hSeleteSquare); // the hidden selection is dropped too
		Board board = (Board) view(R.id.game_board);
		int[] loc = new int[2];
		board.getSquareLocRelativeToBoard(loc, sq(11, 12));
		// One pixel inside a square's drawn top-left corner maps back to that square, here sq(11,
		// 12).
		assertEquals(sq(11, 12), board.getSelectedSqIdx(loc[0] + 1, loc[1] + 1)); // drawn corner
		assertArrayEquals(opening, g.gd.pcSquare);
		assertEquals(0, g.gd.getLastMV());

		move(PAWN, PAWN_TO);
		assertEquals(14, g.gd.pcSquare[PAWN_TO]); // red pawn
		assertEquals(0, g.gd.pcSquare[PAWN]);
		// The engine has the turn as soon as the human's move is made.
		assertFalse(g.humanTurn);
		assertEquals(View.VISIBLE, view(R.id.game_iv_src).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.game_iv_dst).getVisibility());
		tap(sq(5, 9)); // ignored while the engine has the turn
		assertEquals(0, g.hSeleteSquare);
		idle(500);
		assertEquals(R.drawable.token_black, bgRes(R.id.game_iv_token));

		idleUntil(() -> g.humanTurn);
		idle(500);
		assertEquals(R.drawable.token_red, bgRes(R.id.game_iv_token));
		// Replaying the pawn move and the engine's last move on a new game proves the engine's
		// move was legal and the boards agree.
		GameData replay = new GameData();
		replay.setupNew(null);
		assertTrue(replay.makeMoveDecided(MOVE(PAWN, PAWN_TO)));
		assertTrue(replay.makeMoveDecided(g.gd.getLastMV())); // a legal black move
		assertArrayEquals(replay.pcSquare, g.gd.pcSquare);
		assertEquals(0, g.gd.sdPlayer);
	}

	@Test
	public void moveLeavingOwnKingInCheckIsRefusedWithToast() {
		String fen = "4k4/9/9/9/9/9/9/4r4/4R4/4K4 w"; // red rook e1 pinned by black rook e2
		saveClassic(fen, "", 0);
		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_continue);
		Game g = game();
		// Moving the pinned rook sideways is refused with the toast, and the position, the turn
		// and the last move stay as they were.
		move(sq(7, 11), sq(6, 11));
		assertEquals("这将导致将军", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(position(fen), g.gd.pcSquare);
		assertTrue(g.humanTurn && !g.gameOver);
		assertEquals(0, g.gd.getLastMV());
	}

	@Test
	public void engineAnswersAtEachMapLevel() {
		int[] maps = { R.id.map_btn_primary, R.id.map_btn_medium, R.id.map_btn_senior,
				R.id.map_btn_super };
		// Each later level goes back to the menu, which saves the game, so start shows the warning
		// and abandon discards the save before the next map is chosen.
		for (int level = 0; level < 4; level++) {
			if (level == 0) {
				click(R.id.main_menu_btn_start);
			} else {
				backToMenu();
				menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_abandon);
			}
			click(maps[level]);
			idleUntil(() -> game().humanTurn);
			assertEquals(level, game().getAILevel());
			move(PAWN, PAWN_TO);
			idleUntil(() -> game().humanTurn);
			assertEquals(0, game().gd.sdPlayer);
			// A piece code of 16 or more on the last move's destination marks the engine's black
			// piece.
			assertTrue(game().gd.pcSquare[DST(game().gd.getLastMV())] >= 16); // black moved
		}
	}

	@Test
	public void mateByHuman_scoreRankSettleWin_confirmRestarts() throws Exception {
		new URL("http://localhost:18080/queryRank?uid=rival&score=1000").openStream().close();
		activity.prefs.setScores(300);
		activity.prefs.setEgIdx(5);
		saveClassic("3k5/R8/1R7/9/9/9/9/9/9/4K4 w", "", 1);
		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_continue);
		move(sq(4, 5), sq(4, 3)); // b7b9 mates
		assertTrue(game().gameOver);
		// The score goes from 300 to 500 on the win.
		assertEquals(300 + 2 * 100, activity.getScore());
		awaitSettle(R.drawable.settle_logo_win);
		idleUntil(() -> activity.prefs.getRank() == 2); // one player (rival) scores higher
		assertEquals(5, activity.prefs.getEgIdx()); // a classic win leaves endgame progress
		// score 500 drawn right to left, then the rank
		assertEquals("0052", drawn(view(R.id.settle_score), AppStatic.SETTLE_SCORE_BITMAP));

		click(R.id.settle_btn_confirm);
		assertNull(view(R.id.settle_btn_confirm));
		// Confirm after a win starts a new game from the standard opening.
		assertArrayEquals(position(null), game().gd.pcSquare);
		assertTrue(game().humanTurn && !game().gameOver);
	}

	@Test
	public void mateByEngineAtScoreZero_settleFail_confirmGrantsSendScore() {
		// The engine plays the mate itself once the saved game is continued.
		saveClassic("4k4/9/9/9/9/9/9/1r7/r8/3K5 b", "", 0); // black to move, b2b0 mates
		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_continue);
		idleUntil(() -> game().gameOver);
		assertTrue(game().gd.isMate() && game().gd.sdPlayer == 0);
		// The score stays at 0 when the human loses from 0.
		assertEquals(0, activity.getScore());
		awaitSettle(R.drawable.settle_logo_fail);

		click(R.id.settle_btn_confirm);
		assertEquals(500, activity.getScore()); // Config.SEND_SCORE
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogSendScore && d.isShowing());
	}

	@Test
	public void backOnSettleLeavesTheGameAsCancelDoes() {
		saveClassic("4k4/9/9/9/9/9/9/1r7/r8/3K5 b", "", 0);
		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_continue);
		Game g = game();
		awaitSettle(R.drawable.settle_logo_fail);
		pressBack();
		assertTrue(view(R.id.main_menu_btn_start).isShown());
		// Leaving from the settle screen by back destroys the game, clearing its data and engine.
		assertNull(g.gd); // destroyed
		assertNull(g.ai);
	}

	@Test
	public void perpetualCheckByHumanLoses_cancelGoesToMenu() {
		activity.prefs.setScores(500);
		String cycle = "a8a9 d9d8 a9a8 d8d9 "; // red checks on every move
		// The saved list repeats the four-move cycle three times, so the game is still running
		// when it loads.
		saveClassic("3k5/R3a4/3a5/9/9/9/9/9/9/4K4 w", cycle + cycle + cycle, 1);
		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_continue);
		assertFalse(game().gameOver);
		move(sq(3, 4), sq(3, 3)); // a8a9 a fourth time
		assertTrue(game().gameOver);
		assertEquals("长打作负，再接再厉", ShadowToast.getTextOfLatestToast());
		// 500 falls to 300 on this loss.
		assertEquals(500 - 2 * 100, activity.getScore());
		awaitSettle(R.drawable.settle_logo_fail);

		click(R.id.settle_btn_cancel);
		assertTrue(view(R.id.main_menu_btn_start).isShown());
		// The lost game is not saved when the player leaves, so a later start offers no continue.
		assertFalse(AppUtil.savedGameExisted(activity, 1)); // a finished game is not saved
	}

	@Test
	public void endgameShowsStoredPosition_winAdvancesProgressAndReportsLevel() throws Exception {
		// the first endgame of set 2 from index 10 on that red can force to a mate in two
		int idx = 9, key = 0;
		// idx is incremented before use, so the first endgame tried is index 10 of set 2; the loop
		// ends at the first one with a two-move mate.
		while (key == 0) {
			key = mateInTwo(copy(EndGameFen.FEN[2][++idx], null));
		}
		// Stored progress decides which endgame the endgame button opens.
		activity.prefs.setEgSetIdx(2);
		activity.prefs.setEgIdx(idx);
		click(R.id.main_menu_btn_endgame);
		click(R.id.map_btn_primary);
		idleUntil(() -> game().humanTurn);
		assertArrayEquals(position(EndGameFen.FEN[2][idx]), game().gd.pcSquare);
		View eg = view(R.id.endgame_level);
		// The endgame level view has width while the classic title collapses to width 0.
		assertTrue(eg.isShown() && eg.getLayoutParams().width > 0);
		assertEquals(0, view(R.id.game_iv_classic_title).getLayoutParams().width);
		// Set index 2 shows as 3, and the level digits are idx + 1, drawn in reverse.
		assertEquals("3", drawn(eg, AppStatic.UPPERCASE_BITMAP)); // shown one-based
		assertEquals(backwards(idx + 1), drawn(eg, AppStatic.ENDGAME_LEVEL_BITMAP));

		// The key move, then the engine's answer; the mate is searched on a copy of the position
		// reached, so any answer works.
		play(key);
		idleUntil(() -> game().humanTurn);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is redirected to capture the printed report of the level result, and restored
		// in finally even if an assertion fails.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			play(mateMove(copy(null, game().gd)));
			assertTrue(game().gameOver);
			awaitSettle(R.drawable.settle_logo_win);
			// A win moves progress to the next index in the same set.
			assertEquals(2, activity.prefs.getEgSetIdx());
			assertEquals(idx + 1, activity.prefs.getEgIdx());
			// The report line is printed later, so it is awaited before its result is checked.
			idleUntil(() -> text(out).contains("更新残局关卡结果"));
		} finally {
			System.setOut(old);
		}
		assertTrue(text(out).contains("更新残局关卡结果 = true"));

		// Confirm after an endgame win loads FEN[2][idx + 1], and the level digits move up by one.
		click(R.id.settle_btn_confirm); // the next endgame
		assertArrayEquals(position(EndGameFen.FEN[2][idx + 1]), game().gd.pcSquare);
		assertEquals(backwards(idx + 2), drawn(eg, AppStatic.ENDGAME_LEVEL_BITMAP));
	}

	@Test
	public void continuedEndgameKeepsItsSet() {
		// The saved endgame carries its own set 2 and index 7, separate from the stored progress.
		GameDataForRestore d = new GameDataForRestore();
		d.gameType = 2;
		d.egSetIdx = 2;
		d.egIdx = 7;
		d.originalFen = EndGameFen.FEN[2][7];
		d.mv = "";
		AppUtil.saveGameDataForRestore(activity, d);
		menuThenWarning(R.id.main_menu_btn_endgame, R.id.warning_btn_continue);
		// Continuing twice shows that saving again on leaving keeps the set and index. Restart
		// then goes back to FEN[2][7], not to a position chosen from stored progress.
		backToMenu(); // saves it again
		menuThenWarning(R.id.main_menu_btn_endgame, R.id.warning_btn_continue);
		click(R.id.game_btn_option);
		click(R.id.option_btn_restart);
		assertArrayEquals(position(EndGameFen.FEN[2][7]), game().gd.pcSquare);
	}

	@Test
	public void hintPlaysHumansMoveOnceThenEngineAnswers() {
		newClassicGame(R.id.map_btn_primary);
		Game g = game();
		click(R.id.game_btn_hint);
		// The second click does nothing, so only one hint is spent and played.
		click(R.id.game_btn_hint); // ignored: a hint is pending
		idle(900);
		// The hint's move has not been played after 900 ms.
		assertEquals(0, g.gd.getLastMV()); // not before the delay
		idleUntil(() -> g.gd.getLastMV() != 0);
		int hinted = g.gd.getLastMV();
		// Bit 8 of the moved piece's code is set for a red piece, so the hint moved the human's
		// side. The hint count drops from 3 to 2.
		assertEquals(8, g.gd.pcSquare[DST(hinted)] & 8); // a red piece moved
		assertEquals(1, g.gd.sdPlayer);
		assertEquals(2, activity.prefs.getHintTimes());
		idleUntil(() -> g.humanTurn);
		assertEquals(0, g.gd.sdPlayer);
		assertTrue(g.gd.pcSquare[DST(g.gd.getLastMV())] >= 16);
		// The engine's answer after a hint does not spend another hint.
		assertEquals(2, activity.prefs.getHintTimes());
	}

	@Test
	public void takebackUndoesBothPliesWithAnimations_thenPlayGoesOn() {
		newClassicGame(R.id.map_btn_primary);
		Game g = game();
		byte[] opening = g.gd.pcSquare.clone();
		pawnMoveAndAnswer();
		// Clicking without idling leaves the first undo animation running, so each takeback stage
		// can be seen.
		assertTrue(view(R.id.game_btn_takeback).performClick()); // not idled: animations would end
		View pc = view(R.id.game_iv_pc);
		assertFalse(g.humanTurn); // taps are blocked while it runs
		assertEquals(Game.TB_ON, g.tbStage);
		assertNotNull(pc.getAnimation());
		assertEquals(1, g.gd.sdPlayer); // the engine's move is undone
		Animation first = pc.getAnimation();
		// Runs one main-looper task at a time until the first animation ends and the stage leaves
		// TB_ON.
		while (g.tbStage == Game.TB_ON) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // one animation frame
		}
		assertEquals(Game.TB_FINALIZE, g.tbStage); // the human's move is undone, animated too
		// A new animation object shows the human's move is undone with its own animation.
		assertNotSame(first, pc.getAnimation());
		assertArrayEquals(opening, g.gd.pcSquare);
		// Letting the looper run finishes the takeback: stage TB_PRE, the human's turn, no last
		// move, the source marker hidden, and takebacks down from 3 to 2.
		idle(0);
		assertEquals(Game.TB_PRE, g.tbStage);
		assertTrue(g.humanTurn);
		assertEquals(0, g.gd.getLastMV());
		assertEquals(View.INVISIBLE, view(R.id.game_iv_src).getVisibility());
		assertEquals(2, activity.prefs.getTackbackTimes());

		pawnMoveAndAnswer();
		assertEquals(14, g.gd.pcSquare[PAWN_TO]);
		assertEquals(0, g.gd.sdPlayer);
	}

	@Test
	public void leavingSavesGame_continueRestoresIt_abandonDeletesIt() {
		newClassicGame(R.id.map_btn_primary);
		pawnMoveAndAnswer();
		byte[] saved = game().gd.pcSquare.clone();
		int lastMv = game().gd.getLastMV();
		// Pausing saves the game. The save is deleted before backToMenu, so the later restore
		// proves that leaving by back also saves.
		controller.pause();
		assertTrue(AppUtil.savedGameExisted(activity, 1));
		AppUtil.deleteSavedGameData(activity, 1);
		controller.resume();
		backToMenu(); // saves too

		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_continue);
		assertArrayEquals(saved, game().gd.pcSquare);
		assertEquals(lastMv, game().gd.getLastMV());
		assertTrue(game().humanTurn);
		assertEquals(1, game().getHintLevel());
		assertEquals(View.VISIBLE, view(R.id.game_iv_dst).getVisibility());
		// Continuing restores the position, the last move and its marker, then removes the save,
		// so a game is restored only once.
		assertFalse(AppUtil.savedGameExisted(activity, 1)); // restored once

		backToMenu();
		menuThenWarning(R.id.main_menu_btn_start, R.id.warning_btn_abandon);
		assertFalse(AppUtil.savedGameExisted(activity, 1));
		// Abandon goes on to the map screen, and back from there returns to the menu.
		pressBack(); // the map goes back to the menu
		assertTrue(view(R.id.main_menu_btn_start).isShown());
		click(R.id.main_menu_btn_start);
		click(R.id.map_btn_primary);
		// A new game after abandoning starts from the standard opening with no last move.
		assertArrayEquals(position(null), game().gd.pcSquare);
		assertEquals(0, game().gd.getLastMV());
	}
}
