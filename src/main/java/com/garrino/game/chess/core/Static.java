package com.garrino.game.chess.core;

import java.util.Random;

/**
 * Square, move and piece helpers plus the tables shared by GameData and the engine. A square is
 * x + y * 16 in a 256-entry array; the board is files 3..11 by ranks 3..12, rank 3 on top (black).
 * A move is src + dst * 256, so 0 means no move.
 */
public final class Static {
	static final int KING = 0, ADVISOR = 1, BISHOP = 2, KNIGHT = 3, ROOK = 4, CANNON = 5, PAWN = 6;
	static final int[] KING_DELTA = {-16, -1, 1, 16};
	static final int[] ADVISOR_DELTA = {-17, -15, 15, 17};
	// knight targets for each leg in KING_DELTA order
	static final int[][] KNIGHT_DELTA = {{-33, -31}, {-18, 14}, {-14, 18}, {31, 33}};
	// squares a knight checks from, for each diagonal neighbour (its leg) in ADVISOR_DELTA order
	static final int[][] KNIGHT_CHECK_DELTA = {{-33, -18}, {-31, -14}, {14, 31}, {18, 33}};
	static final boolean[] IN_BOARD = new boolean[256], IN_FORT = new boolean[256];
	/** Material plus placement for a red piece of each type on each square. */
	static final int[][] PST = new int[7][256];
	static final long[][] ZOBRIST = new long[23][256];
	static final long ZOBRIST_SIDE;

	static {
		Random rnd = new Random(0x5EED1234L);
		for (int y = 3; y <= 12; y++) {
			for (int x = 3; x <= 11; x++) {
				int sq = COORD_XY(x, y), r = 12 - y, c = Math.abs(x - 7);
				IN_BOARD[sq] = true;
				IN_FORT[sq] = x >= 6 && x <= 8 && (y <= 5 || y >= 10);
				PST[KING][sq] = -6 * r - c;
				PST[ADVISOR][sq] = 40 + (r == 1 && c == 0 ? 3 : 0);
				PST[BISHOP][sq] = 40 + (r == 2 && c == 0 ? 3 : 0);
				PST[KNIGHT][sq] = 88 + 3 * Math.min(r, 7) - 3 * c;
				PST[ROOK][sq] = 200 + 2 * Math.min(r, 6) - c;
				PST[CANNON][sq] = 95 + (c == 0 ? 6 : 0) + Math.min(r, 3);
				PST[PAWN][sq] = r < 5 ? 30 + (r == 4 ? 2 : 0)
						: 50 + 8 * Math.min(r - 5, 3) - 3 * c - (r == 9 ? 20 : 0);
			}
		}
		for (int pc = 8; pc < 23; pc++) {
			for (int sq = 0; sq < 256; sq++) {
				ZOBRIST[pc][sq] = rnd.nextLong();
			}
		}
		ZOBRIST_SIDE = rnd.nextLong();
	}

	public static int COORD_XY(int x, int y) {
		return x + (y << 4);
	}

	public static int FILE_X(int sq) {
		return sq & 15;
	}

	public static int RANK_Y(int sq) {
		return sq >> 4;
	}

	public static int ROTATE_SQUARE(int sq) {
		return 254 - sq;
	}

	public static int MOVE(int src, int dst) {
		return src + (dst << 8);
	}

	public static int SRC(int mv) {
		return mv & 255;
	}

	public static int DST(int mv) {
		return mv >> 8;
	}

	public static int REVERSE_MOVE(int mv) {
		return MOVE(DST(mv), SRC(mv));
	}

	public static int SIDE_TAG(int sd) {
		return 8 + (sd << 3);
	}

	static int OPP_SIDE_TAG(int sd) {
		return 16 - (sd << 3);
	}

	/** True when sq lies on side sd's own half (red's half is ranks 8..12). */
	static boolean HOME_HALF(int sq, int sd) {
		return (sq & 0x80) != (sd << 7);
	}
}
