package com.garrino.game.chess.core;

import com.garrino.game.chess.shell.GameDataForRestore;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class GameDataTest {
	/** Move in ICCS text, e.g. "h2e2": files a..i, ranks 0 (red's back rank)..9. */
	static int mv(String s) {
		return Static.MOVE(sq(s, 0), sq(s, 2));
	}

	private static int sq(String s, int i) {
		return Static.COORD_XY(s.charAt(i) - 'a' + 3, 12 - (s.charAt(i + 1) - '0'));
	}

	static GameData game(String fen) {
		GameData gd = new GameData();
		gd.setupNew(fen);
		return gd;
	}

	private static void play(GameData gd, String moves) {
		for (String m : moves.split(" ")) {
			assertTrue(m, gd.makeMoveDecided(mv(m)));
		}
	}

	private static void assertMoves(String fen, String legal, String illegal) {
		GameData gd = game(fen);
		for (String m : legal.split(" ")) {
			assertTrue(fen + " " + m, gd.legalMove(mv(m)));
		}
		for (String m : illegal.split(" ")) {
			assertFalse(fen + " " + m, gd.legalMove(mv(m)));
		}
	}

	@Test
	public void kingAndAdvisorsStayInPalace() {
		assertMoves("4k4/9/9/9/9/9/9/9/4A4/3K5 w", "d0d1 d0e0 e1d2 e1f0 e1f2",
				"d0c0 d0d2 d0e1 e1d0 e1e0 e1e2 e9e8");
	}

	@Test
	public void bishopsBlockedAtEyeAndByRiver() {
		assertMoves("4k4/9/9/9/9/2B6/5p3/4B4/9/3K5 w", "e2c0 e2g0 c4a2",
				"e2g4 e2c4 c4e6 c4a6");
		assertMoves("4k4/9/4b4/9/2b6/9/9/9/9/3K5 b", "e7c9 e7g5 c5a7", "c5e3 c5a3 e7c5");
	}

	@Test
	public void knightsBlockedAtLeg() {
		assertMoves("3k5/9/9/4p4/4N4/9/9/R1r6/9/1NB1K4 w", "b0c2 e5c6 e5g4 e5c4 e5d3",
				"b0a2 b0d1 e5d7 e5f7");
	}

	@Test
	public void rooksAndCannonsAlongOpenLines() {
		assertMoves("1r2k4/9/1n7/9/1P7/9/p8/1C5n1/9/R2K5 w", "a0a1 a0a3 a0c0 b2b4 b2b7 b2b0 b2g2",
				"a0a4 a0d0 b2b5 b2b6 b2b9 b2h2 b2i2");
	}

	@Test
	public void pawnsForwardThenSidewaysAcrossRiver() {
		String board = "4k4/9/9/2p6/4P4/6p2/2P6/9/9/3K5";
		assertMoves(board + " w", "c3c4 e5e6 e5d5 e5f5", "c3b3 c3d3 c3c2 e5e4");
		assertMoves(board + " b", "c6c5 g4g3 g4f4 g4h4", "c6b6 c6c7 g4g5");
	}

	@Test
	public void checksFromEachAttacker() {
		String[] inCheck = {"4k4/9/9/9/4R4/9/9/9/9/3K5 b", "4k4/9/4n4/9/4C4/9/9/9/9/3K5 b",
				"4k4/9/5N3/9/9/9/9/9/9/3K5 b", "4k4/4P4/9/9/9/9/9/9/9/3K5 b",
				"3Pk4/9/9/9/9/9/9/9/9/3K5 b", "4k4/9/9/9/9/9/9/9/9/4K4 b",
				"4k4/9/9/9/9/9/9/9/3p5/3K5 w"};
		String[] safe = {"4k4/9/4n4/9/4R4/9/9/9/9/3K5 b", "4k4/9/9/9/4C4/9/9/9/9/3K5 b",
				"4k4/4a4/4n4/9/4C4/9/9/9/9/3K5 b", "4k4/5P3/5N3/9/9/9/9/9/9/3K5 b",
				"3k5/9/9/9/9/9/9/9/4K4/4p4 w", "4k4/9/9/9/4N4/9/9/9/9/4K4 b"};
		for (String fen : inCheck) {
			assertTrue(fen, game(fen).inCheck());
		}
		for (String fen : safe) {
			assertFalse(fen, game(fen).inCheck());
		}
	}

	@Test
	public void moveLeavingOwnKingExposedIsRefusedAndChangesNothing() {
		String[] fens = {"3k5/9/9/9/9/9/9/3r5/3R5/3K5 w", "4k4/9/9/9/4N4/9/9/9/9/4K4 w",
				"3k5/9/9/9/9/9/9/9/9/4K4 w"};
		String[] refused = {"d1e1", "e5c6", "e0d0"};
		for (int i = 0; i < fens.length; i++) {
			GameData gd = game(fens[i]);
			byte[] before = gd.pcSquare.clone();
			long key = gd.key;
			assertTrue(gd.legalMove(mv(refused[i])));
			assertFalse(fens[i], gd.makeMoveDecided(mv(refused[i])));
			assertArrayEquals(before, gd.pcSquare);
			assertEquals(key, gd.key);
			assertEquals(0, gd.sdPlayer);
			assertEquals(0, gd.getLastMV());
		}
		play(game(fens[0]), "d1d2");
	}

	@Test
	public void mateAndStalemateBothLose() {
		GameData mate = game("R2k5/R8/9/9/9/9/9/9/9/4K4 b");
		assertTrue(mate.inCheck() && mate.isMate());
		GameData stalemate = game("3k5/R8/9/9/9/9/9/9/9/4K4 b");
		assertTrue(!stalemate.inCheck() && stalemate.isMate());
		assertFalse(game("R2k5/9/9/9/9/9/9/9/9/4K4 b").isMate());
	}

	@Test
	public void perpetualCheckLosesAndPlainRepetitionDraws() {
		GameData gd = game("3k5/R8/9/9/9/9/9/9/9/4K4 w");
		String cycle = "a8a9 d9d8 a9a8 d8d9";
		play(gd, cycle + " " + cycle);
		assertEquals(0, gd.repStatus(3));
		assertTrue(gd.repStatus(2) > 0);
		play(gd, cycle);
		// red, to move, gave every check: red loses
		assertTrue(gd.repValue(gd.repStatus(3)) < -9800);
		play(gd, "a8a9");
		// black to move, the other side checked all along: black wins
		assertTrue(gd.repValue(gd.repStatus(3)) > 9800);

		GameData quiet = game("3k5/9/9/9/9/9/9/9/9/4K4 w");
		play(quiet, "e0e1 d9d8 e1e0 d8d9 e0e1 d9d8 e1e0 d8d9 e0e1 d9d8 e1e0 d8d9");
		int status = quiet.repStatus(3);
		assertTrue(status > 0);
		assertTrue(Math.abs(quiet.repValue(status)) < 9800);
	}

	@Test
	public void saveAndRestoreReplaysHistory() {
		GameData gd = game(null);
		play(gd, "h2e2 h9g7 e2e6 b9c7");
		assertTrue(gd.takeBackOk(0));
		GameDataForRestore data = new GameDataForRestore();
		gd.saveForRestore(data);
		GameData back = new GameData();
		back.setupRestore(data);
		assertArrayEquals(gd.pcSquare, back.pcSquare);
		assertEquals(gd.sdPlayer, back.sdPlayer);
		assertEquals(mv("b9c7"), back.getLastMV());
		back.undoMakeMoveDecided();
		assertEquals(mv("b9c7"), back.getTakebackMV());
		assertFalse(back.takeBackOk(0));
		assertEquals(Static.SIDE_TAG(1) + 6, back.getCaptured());

		data.originalFen = "4k4/9/9/9/4R4/9/9/9/9/3K5 b";
		data.mv = null;
		back.setupRestore(data);
		assertArrayEquals(game(data.originalFen).pcSquare, back.pcSquare);
		assertEquals(1, back.sdPlayer);
		assertEquals(0, back.getLastMV());
	}

	@Test
	public void standardOpeningHasFortyFourMoves() {
		GameData gd = game(null);
		int[] mvs = new int[160];
		int n = gd.genMoves(mvs, false), legal = 0;
		for (int i = 0; i < n; i++) {
			if (gd.makeMove(mvs[i])) {
				legal++;
				gd.undoMakeMove();
			}
		}
		assertEquals(44, legal);
		assertTrue(Arrays.equals(game(null).pcSquare, gd.pcSquare));
	}
}
