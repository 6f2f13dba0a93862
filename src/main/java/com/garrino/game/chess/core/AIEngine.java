/*
 * Searches a private copy of a game on a background thread and posts the chosen move. startEngine
 * halts any earlier search, copies the game and runs think, which deepens search one ply per pass.
 * search in turn calls quiesce at depth 0, and both draw their move lists from order and pick. The
 * killers, history, per-ply lists and pos fields are shared by every level of one search, so only
 * one search may run at a time. The hash table outlives an engine through abandonAndExtractHash.
 */
package com.garrino.game.chess.core;

import android.os.Handler;

import java.util.Arrays;

import static com.garrino.game.chess.core.GameData.*;
import static com.garrino.game.chess.core.Static.*;

/**
 * Searches a copy of a game on its own thread (iterative deepening PVS with a transposition table,
 * quiescence, killer and history ordering) and posts the chosen move to the bearer's handler as
 * what 0, arg1 the move.
 */
public final class AIEngine {
	/**
	 * Per level, the full time budget is the deadline, and think starts no new pass once half of
	 * it is gone. For example, level 2 allows 800 ms, no new depth after 400 ms, and at most 7
	 * plies.
	 */
	private static final int[] TIME_MS = {50, 300, 800, 1500, 3000};
	private static final int[] MAX_DEPTH = {2, 4, 7, 12, 64};
	/**
	 * LIMIT caps the ply (a node at ply 99 is just evaluated). 17 bits give 131072 table slots,
	 * each taking two longs.
	 */
	private static final int LIMIT = 100, HASH_BITS = 17;
	/**
	 * EXACT means the value lies inside the window, LOWER means it failed high (value at least
	 * beta), and UPPER means no move raised alpha.
	 */
	private static final int EXACT = 0, LOWER = 1, UPPER = 2;
	// capture ordering weights by piece type: king, advisor, bishop, knight, rook, cannon, pawn
	private static final int[] ORDER = {5, 1, 1, 3, 4, 3, 2};
	private final MsgHandlerBearer bearer;
	/** Two longs per entry: key ^ data, data (mv 16 bits, depth 8, flag 8, value 32). */
	private final long[] hash;
	/**
	 * Each ply keeps its own move and key rows, so a child's list never overwrites its parent's
	 * list while the parent is still looping.
	 */
	private final int[][] mvs = new int[LIMIT][160], keys = new int[LIMIT][160];
	private final int[][] killers = new int[LIMIT][2];
	/**
	 * Indexed by piece << 8 | destination square. Piece codes stay below 23.
	 */
	private final int[] history = new int[23 << 8];
	private GameData pos;
	private int rootMv, rootDepth, nodes;
	private long deadline;
	/**
	 * stop is written by halt on the caller's thread and read by the search thread, hence
	 * volatile.
	 */
	private volatile boolean stop, running;
	private boolean abandoned;
	private Thread thread;

	public AIEngine(MsgHandlerBearer bearer, Object reusableHash) {
		this.bearer = bearer;
		// A reused table keeps its entries. Each entry is checked against the full key before use.
		hash = reusableHash instanceof long[] ? (long[]) reusableHash : new long[2 << HASH_BITS];
	}

	public void startEngine(final int level, GameData gd) {
		// The old thread must have ended before pos, killers and history are reused.
		halt();
		final GameData copy = gd.copy();
		abandoned = stop = false;
		running = true;
		thread = new Thread() {
			@Override
			public void run() {
				int mv = think(copy, level);
				// Shares halt's lock, so once halt has set abandoned, no move is posted. The move
				// is 0 when there was none.
				synchronized (AIEngine.this) {
					if (!abandoned) {
						Handler h = bearer.handler;
						h.sendMessage(h.obtainMessage(0, mv, 0));
					}
					running = false;
				}
			}
		};
		thread.start();
	}

	public boolean isAIEngineClean() {
		return !running;
	}

	/** Stops a running search so that it posts nothing, and hands over the hash table. */
	public Object abandonAndExtractHash() {
		halt();
		return hash;
	}

	/**
	 * abandoned is set first so a search that is just finishing cannot post. stop then makes think
	 * return early, and join waits for it.
	 */
	private void halt() {
		synchronized (this) {
			abandoned = true;
		}
		stop = true;
		Thread t = thread;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		running = false;
	}

	/** Searches gd (which it plays moves on and takes back) and returns the best move, 0 if none. */
	int think(GameData gd, int level) {
		pos = gd;
		rootMv = nodes = 0;
		for (int[] k : killers) {
			k[0] = k[1] = 0;
		}
		Arrays.fill(history, 0);
		level = Math.max(0, Math.min(4, level));
		long start = System.currentTimeMillis();
		deadline = start + TIME_MS[level];
		// Each pass reuses rootMv and the table from the one before. The loop also ends on a mate
		// score, since deeper search cannot improve it.
		for (rootDepth = 1; rootDepth <= MAX_DEPTH[level]; rootDepth++) {
			int vl = search(-MATE_VALUE, MATE_VALUE, rootDepth, 0);
			if (stop || vl > WIN_VALUE || vl < -WIN_VALUE
					|| System.currentTimeMillis() - start > TIME_MS[level] / 2) {
				break;
			}
		}
		return rootMv;
	}

	private boolean timeUp() {
		// Reads the clock every 1024 nodes, and never during the depth-1 pass, so the clock never
		// cuts short the first pass.
		if ((++nodes & 1023) == 0 && rootDepth > 1 && System.currentTimeMillis() > deadline) {
			stop = true;
		}
		return stop;
	}

	/** Fills mvs[ply] and their ordering keys; returns the count. */
	private int order(int ply, boolean capOnly, int hashMv) {
		int[] m = mvs[ply], k = keys[ply];
		int n = pos.genMoves(m, capOnly);
		for (int i = 0; i < n; i++) {
			int src = SRC(m[i]), dst = DST(m[i]), victim = pos.pcSquare[dst];
			int pc = pos.pcSquare[src];
			// Keys rank moves as follows: hash move (2^30) first, then captures (2^29), then
			// killers (2^28+1, 2^28), then history (capped at 2^27). Among captures, a pawn taking
			// a rook scores 2^29 + 4*8 - 2, above a rook taking a pawn at 2^29 + 2*8 - 4.
			k[i] = m[i] == hashMv ? 1 << 30
					: victim != 0 ? (1 << 29) + ORDER[victim & 7] * 8 - ORDER[pc & 7]
					: m[i] == killers[ply][0] ? (1 << 28) + 1
					: m[i] == killers[ply][1] ? 1 << 28 : history[pc << 8 | dst];
		}
		return n;
	}

	/** Moves the best remaining move to index i and returns it. */
	private int pick(int ply, int i, int n) {
		int[] m = mvs[ply], k = keys[ply];
		// One selection step, so a cutoff spares sorting the rest of the list.
		int b = i;
		for (int j = i + 1; j < n; j++) {
			if (k[j] > k[b]) {
				b = j;
			}
		}
		int mv = m[b], kb = k[b];
		m[b] = m[i];
		k[b] = k[i];
		m[i] = mv;
		k[i] = kb;
		return mv;
	}

	private int quiesce(int alpha, int beta, int ply) {
		if (timeUp()) {
			return 0;
		}
		if (ply >= LIMIT - 1) {
			return pos.evaluate();
		}
		boolean inCheck = pos.inCheck();
		// When in check, every move is generated and there is no stand-pat score, so having no
		// legal move scores as mated at this ply.
		int best = -MATE_VALUE + ply;
		if (!inCheck) {
			best = pos.evaluate();
			if (best >= beta) {
				return best;
			}
			alpha = Math.max(alpha, best);
		}
		int n = order(ply, !inCheck, 0);
		for (int i = 0; i < n; i++) {
			if (!pos.makeMove(pick(ply, i, n))) {
				continue;
			}
			int vl = -quiesce(-beta, -alpha, ply + 1);
			pos.undoMakeMove();
			if (stop) {
				return 0;
			}
			if (vl > best) {
				best = vl;
				if (vl >= beta) {
					return vl;
				}
				alpha = Math.max(alpha, vl);
			}
		}
		return best;
	}

	private int search(int alpha, int beta, int depth, int ply) {
		if (depth <= 0) {
			return quiesce(alpha, beta, ply);
		}
		if (ply > 0) {
			int rep = pos.repStatus(1);
			if (rep > 0) {
				// a perpetual check loses like a mate at this ply; anything else draws
				int vl = pos.repValue(rep);
				return vl < -WIN_VALUE ? -MATE_VALUE + ply : vl > WIN_VALUE ? MATE_VALUE - ply : vl;
			}
			// Even being mated here would reach beta, so this node fails high without searching.
			if (-MATE_VALUE + ply >= beta) {
				return -MATE_VALUE + ply;
			}
		}
		if (timeUp()) {
			return 0;
		}
		if (ply >= LIMIT - 1) {
			return pos.evaluate();
		}
		int slot = ((int) pos.key & ((1 << HASH_BITS) - 1)) << 1, hashMv = 0;
		long data = hash[slot + 1];
		// The stored first long is key ^ data, so a different position in the slot fails this
		// test.
		if ((hash[slot] ^ data) == pos.key) {
			hashMv = (int) data & 0xffff;
			int vl = (int) (data >> 32), flag = (int) (data >> 24) & 0xff;
			// Mate scores are stored relative to the node and converted to distance from the root.
			// For example, a stored 9990 read at ply 3 becomes 9987.
			vl += vl > WIN_VALUE ? -ply : vl < -WIN_VALUE ? ply : 0;
			// There is no cutoff at the root, so search itself sets rootMv.
			if (ply > 0 && ((data >> 16) & 0xff) >= depth && (flag == EXACT
					|| flag == LOWER && vl >= beta || flag == UPPER && vl <= alpha)) {
				return vl;
			}
		}
		boolean inCheck = pos.inCheck();
		if (ply > 0 && depth >= 2 && !inCheck && beta < WIN_VALUE && pos.getLastMV() != 0
				&& pos.nullOkay()) {
			pos.nullMove();
			// Depth - 3 is a reduction of two plies beyond the normal one, with a null window at
			// beta.
			int vl = -search(-beta, 1 - beta, depth - 3, ply + 1);
			pos.undoNullMove();
			if (stop) {
				return 0;
			}
			if (vl >= beta) {
				// A mate score found after passing is not trusted, so beta is returned instead.
				return vl > WIN_VALUE ? beta : vl;
			}
		}
		if (ply == 0 && rootMv != 0) {
			hashMv = rootMv;
		}
		int n = order(ply, false, hashMv), best = -MATE_VALUE, bestMv = 0, flag = UPPER;
		int legal = 0;
		for (int i = 0; i < n; i++) {
			int mv = pick(ply, i, n);
			if (!pos.makeMove(mv)) {
				continue;
			}
			// A move that gives check keeps the full depth.
			int newDepth = pos.inCheck() ? depth : depth - 1, vl;
			if (legal++ == 0) {
				vl = -search(-beta, -alpha, newDepth, ply + 1);
			} else {
				// late quiet moves are first searched one ply shallower
				int r = legal > 3 && depth >= 3 && !inCheck && newDepth < depth
						&& keys[ply][i] < 1 << 28 ? 1 : 0;
				vl = -search(-alpha - 1, -alpha, newDepth - r, ply + 1);
				if (vl > alpha && r > 0) {
					vl = -search(-alpha - 1, -alpha, newDepth, ply + 1);
				}
				if (vl > alpha && vl < beta) {
					vl = -search(-beta, -alpha, newDepth, ply + 1);
				}
			}
			pos.undoMakeMove();
			if (stop) {
				return 0;
			}
			if (vl > best) {
				best = vl;
				bestMv = mv;
				if (vl > alpha) {
					alpha = vl;
					flag = EXACT;
					if (ply == 0) {
						rootMv = mv;
					}
					if (vl >= beta) {
						flag = LOWER;
						break;
					}
				}
			}
		}
		// No legal move means a loss. Adding ply prefers the quicker mate.
		if (legal == 0) {
			return -MATE_VALUE + ply;
		}
		int store = best + (best > WIN_VALUE ? ply : best < -WIN_VALUE ? -ply : 0);
		// The value sits in the top 32 bits, then the flag, the depth and the 16-bit move. An
		// UPPER entry has no best move, so it stores 0.
		data = (long) store << 32 | flag << 24 | depth << 16 | (flag == UPPER ? 0 : bestMv);
		hash[slot] = pos.key ^ data;
		hash[slot + 1] = data;
		// Only a quiet move that raised alpha counts. At depth 5, for example, it adds 25 to the
		// history score, and the cap keeps history below the killer keys.
		if (flag != UPPER && pos.pcSquare[DST(bestMv)] == 0) {
			int h = pos.pcSquare[SRC(bestMv)] << 8 | DST(bestMv);
			history[h] = Math.min(history[h] + depth * depth, 1 << 27);
			if (killers[ply][0] != bestMv) {
				killers[ply][1] = killers[ply][0];
				killers[ply][0] = bestMv;
			}
		}
		return best;
	}
}
