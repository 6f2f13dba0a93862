package com.garrino.game.chess.core;

import java.util.HashSet;
import java.util.Random;

import static com.garrino.game.chess.core.Static.*;

/**
 * The endgame puzzles: 15 sets of 225 positions, red (the human) to move and ahead. Each set has
 * one material balance, the sets rising in difficulty; the pieces are placed by a fixed-seed
 * generator and a placement is kept only when it is a legal, new position with no mate in one.
 */
public final class EndGameFen {
	public static final String[][] FEN = new String[15][225];
	// red pieces before '/', black after; both kings are always added
	private static final String[] SETS = {"RR/", "RP/", "R/", "R/A", "R/B", "R/AA", "R/BB", "R/AB",
			"RR/AABB", "RC/AABB", "RN/AABB", "NP/A", "RAB/N", "RAB/C", "RNAABB/AABBC"};

	static {
		Random rnd = new Random(3375);
		HashSet<String> seen = new HashSet<String>();
		GameData gd = new GameData();
		for (int s = 0; s < 15; s++) {
			int slash = SETS[s].indexOf('/');
			String pieces = "K" + SETS[s].substring(0, slash) + "k"
					+ SETS[s].substring(slash + 1).toLowerCase();
			boolean bare = pieces.endsWith("k");
			for (int i = 0; i < 225; ) {
				String board = place(rnd, pieces);
				gd.setupNew(board + " w");
				// black, not to move, must not be in check (kings facing included)
				if (!gd.checked(1) && !gd.inCheck() && !gd.isMate() && !mateInOne(gd, bare)
						&& seen.add(board)) {
					FEN[s][i++] = board + " w";
				}
			}
		}
	}

	/**
	 * Whether the side to move can mate at once (or stalemate a bare king); such positions are too
	 * plain to keep.
	 */
	private static boolean mateInOne(GameData gd, boolean bare) {
		int[] mvs = new int[160];
		for (int i = gd.genMoves(mvs, false) - 1; i >= 0; i--) {
			if (gd.makeMove(mvs[i])) {
				boolean mate = (bare || gd.inCheck()) && gd.isMate();
				gd.undoMakeMove();
				if (mate) {
					return true;
				}
			}
		}
		return false;
	}

	private static String place(Random rnd, String pieces) {
		char[] b = new char[256];
		for (int i = 0; i < pieces.length(); i++) {
			char c = pieces.charAt(i);
			int sq;
			do {
				sq = COORD_XY(3 + rnd.nextInt(9), 3 + rnd.nextInt(10));
			} while (b[sq] != 0 || !fits(c, sq));
			b[sq] = c;
		}
		StringBuilder sb = new StringBuilder();
		for (int y = 3; y <= 12; y++) {
			int empty = 0;
			for (int x = 3; x <= 11; x++) {
				char c = b[COORD_XY(x, y)];
				if (c == 0) {
					empty++;
				} else {
					sb.append(empty > 0 ? "" + empty : "").append(c);
					empty = 0;
				}
			}
			sb.append(empty > 0 ? "" + empty : "").append(y < 12 ? "/" : "");
		}
		return sb.toString();
	}

	/** Whether piece c may stand on sq; black pieces are judged from red's side of the board. */
	private static boolean fits(char c, int sq) {
		if (Character.isLowerCase(c)) {
			sq = ROTATE_SQUARE(sq);
		}
		int x = FILE_X(sq), y = RANK_Y(sq);
		switch (Character.toUpperCase(c)) {
			case 'K':
				return IN_FORT[sq] && y >= 10;
			case 'A':
				return IN_FORT[sq] && y >= 10 && (x + y) % 2 == 0;
			case 'B':
				return y >= 8 && y % 2 == 0 && (x + y) % 4 == 1;
			case 'P':
				return y >= 4 && y <= 7;
			default:
				return true;
		}
	}
}
