package com.garrino.game.chess.core;

import com.garrino.game.chess.shell.GameDataForRestore;

import java.util.Arrays;

import static com.garrino.game.chess.core.Static.*;

/**
 * One game's position and move history: rules, check and mate tests, repetition scoring, and the
 * make/undo and move generation the engine searches with.
 */
public final class GameData {
	static final int MATE_VALUE = 10000, BAN_VALUE = 9900, WIN_VALUE = 9800;
	private static final String START_FEN =
			"rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w";
	public byte[] pcSquare = new byte[256];
	public int sdPlayer;
	long key;
	private int moveNum;
	private final int[] vl = new int[2], kingSq = new int[2];
	// per move (moveNum of them): the move, the piece it took, whether it gave check, the key
	// before it
	private int[] mvList = new int[256], pcList = new int[256];
	private boolean[] chkList = new boolean[256];
	private long[] keyList = new long[256];
	// counts of earlier positions by key, a quick filter before walking the history
	private final byte[] repHash = new byte[4096];
	private String originalFen;
	private int takebackMv;

	public void setupNew(String fen) {
		if (fen == null) {
			fen = START_FEN;
		}
		originalFen = fen;
		Arrays.fill(pcSquare, (byte) 0);
		key = vl[0] = vl[1] = kingSq[0] = kingSq[1] = moveNum = 0;
		Arrays.fill(repHash, (byte) 0);
		int x = 3, y = 3, i = 0;
		for (; i < fen.length() && fen.charAt(i) != ' '; i++) {
			char c = fen.charAt(i);
			if (c == '/') {
				x = 3;
				y++;
			} else if (c >= '1' && c <= '9') {
				x += c - '0';
			} else {
				int t = "KABNRCP".indexOf(Character.toUpperCase(c));
				if (t >= 0 && x <= 11 && y <= 12) {
					addPiece(COORD_XY(x, y), t + (Character.isUpperCase(c) ? 8 : 16));
				}
				x++;
			}
		}
		sdPlayer = 0;
		if (fen.indexOf(" b", i) == i) {
			sdPlayer = 1;
			key ^= ZOBRIST_SIDE;
		}
	}

	public void saveForRestore(GameDataForRestore data) {
		data.originalFen = originalFen;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < moveNum; i++) {
			sb.append(i == 0 ? "" : " ").append(iccs(SRC(mvList[i]))).append(iccs(DST(mvList[i])));
		}
		data.mv = sb.toString();
	}

	public void setupRestore(GameDataForRestore data) {
		setupNew(data.originalFen);
		String s = data.mv == null ? "" : data.mv.trim();
		for (String m : s.isEmpty() ? new String[0] : s.split("\\s+")) {
			if (m.length() != 4 || !makeMoveDecided(MOVE(square(m, 0), square(m, 2)))) {
				break;
			}
		}
	}

	private static String iccs(int sq) {
		return "" + (char) ('a' + FILE_X(sq) - 3) + (char) ('0' + 12 - RANK_Y(sq));
	}

	private static int square(String s, int i) {
		int x = s.charAt(i) - 'a' + 3, y = 12 - (s.charAt(i + 1) - '0');
		return x >= 3 && x <= 11 && y >= 3 && y <= 12 ? COORD_XY(x, y) : 0;
	}

	/** A copy with the same starting position and history, for the engine to search on. */
	GameData copy() {
		GameData gd = new GameData();
		gd.setupNew(originalFen);
		for (int i = 0; i < moveNum; i++) {
			gd.makeMove(mvList[i]);
		}
		return gd;
	}

	private void addPiece(int sq, int pc) {
		pcSquare[sq] = (byte) pc;
		int sd = pc >> 4, t = pc & 7;
		vl[sd] += PST[t][sd == 0 ? sq : 254 - sq];
		key ^= ZOBRIST[pc][sq];
		if (t == KING) {
			kingSq[sd] = sq;
		}
	}

	private void delPiece(int sq, int pc) {
		pcSquare[sq] = 0;
		int sd = pc >> 4;
		vl[sd] -= PST[pc & 7][sd == 0 ? sq : 254 - sq];
		key ^= ZOBRIST[pc][sq];
	}

	/** Score for the side to move. */
	int evaluate() {
		return vl[sdPlayer] - vl[1 - sdPlayer] + 3;
	}

	private void movePiece(int src, int dst, int captured) {
		int pc = pcSquare[src];
		if (captured != 0) {
			delPiece(dst, captured);
		}
		delPiece(src, pc);
		addPiece(dst, pc);
	}

	private void unmovePiece(int src, int dst, int captured) {
		int pc = pcSquare[dst];
		delPiece(dst, pc);
		addPiece(src, pc);
		if (captured != 0) {
			addPiece(dst, captured);
		}
	}

	/** Plays a pseudo-legal move; refuses it, position unchanged, if it leaves the mover in check. */
	boolean makeMove(int mv) {
		int src = SRC(mv), dst = DST(mv), captured = pcSquare[dst];
		long oldKey = key;
		movePiece(src, dst, captured);
		if (checked(sdPlayer)) {
			unmovePiece(src, dst, captured);
			return false;
		}
		repHash[(int) oldKey & 4095]++;
		push(mv, captured, oldKey);
		chkList[moveNum - 1] = checked(sdPlayer);
		return true;
	}

	private void push(int mv, int captured, long oldKey) {
		if (moveNum == mvList.length) {
			int n = moveNum * 2;
			mvList = Arrays.copyOf(mvList, n);
			pcList = Arrays.copyOf(pcList, n);
			chkList = Arrays.copyOf(chkList, n);
			keyList = Arrays.copyOf(keyList, n);
		}
		keyList[moveNum] = oldKey;
		mvList[moveNum] = mv;
		pcList[moveNum] = captured;
		chkList[moveNum++] = false;
		sdPlayer ^= 1;
		key ^= ZOBRIST_SIDE;
	}

	/** Passes the turn (recorded as move 0, which ends repetition walks). */
	void nullMove() {
		push(0, 0, key);
	}

	void undoNullMove() {
		sdPlayer ^= 1;
		key = keyList[--moveNum];
	}

	/** Enough material for the side to move that passing is a safe test (no zugzwang). */
	boolean nullOkay() {
		return vl[sdPlayer] > 400;
	}

	void undoMakeMove() {
		int mv = mvList[--moveNum];
		sdPlayer ^= 1;
		unmovePiece(SRC(mv), DST(mv), pcList[moveNum]);
		key = keyList[moveNum];
		repHash[(int) key & 4095]--;
	}

	public boolean makeMoveDecided(int mv) {
		return legalMove(mv) && makeMove(mv);
	}

	public void undoMakeMoveDecided() {
		if (moveNum > 0) {
			takebackMv = mvList[moveNum - 1];
			undoMakeMove();
		}
	}

	public int getTakebackMV() {
		return takebackMv;
	}

	public int getLastMV() {
		return moveNum > 0 ? mvList[moveNum - 1] : 0;
	}

	public int getCaptured() {
		return moveNum > 0 ? pcList[moveNum - 1] : 0;
	}

	public boolean captured() {
		return getCaptured() != 0;
	}

	public boolean inCheck() {
		return moveNum > 0 ? chkList[moveNum - 1] : checked(sdPlayer);
	}

	/** The human may take back his move and the reply: two moves played and his turn again. */
	public boolean takeBackOk(int sdHuman) {
		return moveNum >= 2 && sdPlayer == sdHuman;
	}

	public boolean legalMove(int mv) {
		int[] mvs = new int[160];
		for (int i = genMoves(mvs, false) - 1; i >= 0; i--) {
			if (mvs[i] == mv) {
				return true;
			}
		}
		return false;
	}

	/** True when the side to move has no legal move, which loses (stalemate included). */
	public boolean isMate() {
		int[] mvs = new int[160];
		for (int i = genMoves(mvs, false) - 1; i >= 0; i--) {
			if (makeMove(mvs[i])) {
				undoMakeMove();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns 0 unless the current position has occurred n times before, with no capture since;
	 * then 1, plus 2 if every move of the side to move in that stretch gave check, plus 4 if every
	 * move of the other side did.
	 */
	public int repStatus(int n) {
		if (repHash[(int) key & 4095] == 0) {
			return 0;
		}
		boolean self = false, selfChecks = true, oppChecks = true;
		for (int i = moveNum - 1; i >= 0 && mvList[i] != 0 && pcList[i] == 0; i--) {
			if (self) {
				selfChecks &= chkList[i];
				if (keyList[i] == key && --n == 0) {
					return 1 + (selfChecks ? 2 : 0) + (oppChecks ? 4 : 0);
				}
			} else {
				oppChecks &= chkList[i];
			}
			self = !self;
		}
		return 0;
	}

	/**
	 * Scores a repetition for the side to move: -BAN_VALUE when it alone checked all along,
	 * BAN_VALUE when the other side alone did, 0 (a draw) otherwise.
	 */
	public int repValue(int status) {
		return ((status & 2) != 0 ? -BAN_VALUE : 0) + ((status & 4) != 0 ? BAN_VALUE : 0);
	}

	/** Whether side sd's king is attacked, or faces the other king on an open file. */
	boolean checked(int sd) {
		int k = kingSq[sd], opp = OPP_SIDE_TAG(sd);
		if (k == 0 || pcSquare[k] != SIDE_TAG(sd)) {
			return false;
		}
		int fwd = sd == 0 ? -16 : 16;
		if (pcSquare[k + fwd] == opp + PAWN || pcSquare[k - 1] == opp + PAWN
				|| pcSquare[k + 1] == opp + PAWN) {
			return true;
		}
		for (int i = 0; i < 4; i++) {
			if (pcSquare[k + ADVISOR_DELTA[i]] == 0) {
				for (int d : KNIGHT_CHECK_DELTA[i]) {
					if (pcSquare[k + d] == opp + KNIGHT) {
						return true;
					}
				}
			}
			int d = KING_DELTA[i], sq = k + d;
			while (IN_BOARD[sq] && pcSquare[sq] == 0) {
				sq += d;
			}
			if (IN_BOARD[sq]) {
				if (pcSquare[sq] == opp + ROOK || pcSquare[sq] == opp + KING) {
					return true;
				}
				for (sq += d; IN_BOARD[sq] && pcSquare[sq] == 0; sq += d) {
				}
				if (IN_BOARD[sq] && pcSquare[sq] == opp + CANNON) {
					return true;
				}
			}
		}
		return false;
	}

	private int add(int[] mvs, int n, int src, int dst, boolean capOnly) {
		int pc = pcSquare[dst];
		if (!IN_BOARD[dst] || (pc & SIDE_TAG(sdPlayer)) != 0 || capOnly && pc == 0) {
			return n;
		}
		mvs[n] = MOVE(src, dst);
		return n + 1;
	}

	/** Pseudo-legal moves of the side to move (captures only if capOnly); returns the count. */
	int genMoves(int[] mvs, boolean capOnly) {
		int self = SIDE_TAG(sdPlayer), n = 0;
		for (int src = 0x33; src <= 0xcb; src++) {
			int pc = pcSquare[src];
			if ((pc & self) == 0) {
				continue;
			}
			switch (pc - self) {
				case KING:
				case ADVISOR:
					for (int d : pc == self ? KING_DELTA : ADVISOR_DELTA) {
						if (IN_FORT[src + d]) {
							n = add(mvs, n, src, src + d, capOnly);
						}
					}
					break;
				case BISHOP:
					for (int d : ADVISOR_DELTA) {
						int dst = src + d * 2;
						if (IN_BOARD[dst] && HOME_HALF(dst, sdPlayer) && pcSquare[src + d] == 0) {
							n = add(mvs, n, src, dst, capOnly);
						}
					}
					break;
				case KNIGHT:
					for (int i = 0; i < 4; i++) {
						if (pcSquare[src + KING_DELTA[i]] == 0) {
							n = add(mvs, n, src, src + KNIGHT_DELTA[i][0], capOnly);
							n = add(mvs, n, src, src + KNIGHT_DELTA[i][1], capOnly);
						}
					}
					break;
				case ROOK:
				case CANNON:
					for (int d : KING_DELTA) {
						int dst = src + d;
						for (; IN_BOARD[dst] && pcSquare[dst] == 0; dst += d) {
							if (!capOnly) {
								mvs[n++] = MOVE(src, dst);
							}
						}
						if (IN_BOARD[dst] && pc == self + CANNON) {
							for (dst += d; IN_BOARD[dst] && pcSquare[dst] == 0; dst += d) {
							}
						}
						if (IN_BOARD[dst] && pcSquare[dst] != 0) {
							n = add(mvs, n, src, dst, capOnly);
						}
					}
					break;
				default:
					n = add(mvs, n, src, src + (sdPlayer == 0 ? -16 : 16), capOnly);
					if (!HOME_HALF(src, sdPlayer)) {
						n = add(mvs, n, src, src - 1, capOnly);
						n = add(mvs, n, src, src + 1, capOnly);
					}
			}
		}
		return n;
	}
}
