package com.garrino.game.chess.core;

import org.junit.Test;

import java.util.HashSet;

import static com.garrino.game.chess.core.Static.*;
import static org.junit.Assert.*;

public class EndGameFenTest {
	@Test
	public void allDistinct() {
		HashSet<String> all = new HashSet<String>();
		for (String[] set : EndGameFen.FEN) {
			assertEquals(225, set.length);
			all.addAll(java.util.Arrays.asList(set));
		}
		assertEquals(15 * 225, all.size());
	}

	@Test
	public void everySetIsLegalRedToMoveAndAhead() {
		for (String[] set : EndGameFen.FEN) {
			for (String fen : set) {
				GameData gd = GameDataTest.game(fen);
				assertEquals(fen, 0, gd.sdPlayer);
				assertFalse(fen, gd.checked(1));
				assertFalse(fen, gd.isMate());
				assertTrue(fen, gd.evaluate() > 60);
				int kings = 0;
				for (int sq = 0; sq < 256; sq++) {
					int pc = gd.pcSquare[sq], sd = pc >> 4, t = pc & 7;
					if (pc == 0) {
						continue;
					}
					assertTrue(fen, IN_BOARD[sq]);
					int red = sd == 0 ? sq : ROTATE_SQUARE(sq), x = FILE_X(red), y = RANK_Y(red);
					kings += t == 0 ? 1 : 0;
					assertTrue(fen, t > 1 || IN_FORT[sq] && y >= 10 && (t == 0 || (x + y) % 2 == 0));
					assertTrue(fen, t != 2 || HOME_HALF(sq, sd) && (x + y) % 4 == 1 && y % 2 == 0);
					assertTrue(fen, t != 6 || y <= 7 || y <= 9 && x % 2 == 1);
				}
				assertEquals(fen, 2, kings);
			}
		}
	}
}
