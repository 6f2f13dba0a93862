/*
 * Runs one game between the human and the AI engine, from setup through each move to the result
 * and score. Each setup path (new classic, endgame, restore) takes a GameData and AIEngine from
 * getCleanAsset, paints the board and either waits for a tap or starts the engine. Engine results
 * come back through GameHandler as AI_RETURN, and each applied move is animated by Indicator,
 * whose end callback pcAnimDone plays a sound, flips the token and moves a takeback to its next
 * stage. The fields humanTurn, gameOver, aiHint, tbStage and hSeleteSquare are shared by all of
 * these handlers and decide which taps and requests are accepted.
 */
package com.garrino.game.chess.shell;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrino.game.chess.ActivityChess;
import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.R;
import com.garrino.game.chess.core.AIEngine;
import com.garrino.game.chess.core.EndGameFen;
import com.garrino.game.chess.core.GameData;
import com.garrino.game.chess.core.MsgHandlerBearer;
import com.garrino.game.chess.core.Static;
import com.garrino.game.chess.popwin.DialogBase;

import java.lang.ref.WeakReference;

public final class Game extends MsgHandlerBearer {
	/**
	 * Multipliers used by calculateScore: a loss subtracts a full step and a draw adds half of
	 * what a win adds.
	 */
	public static final float RESULT_FAIL = -1.0f;
	public static final float RESULT_HEQI = 0.5f;
	public static final float RESULT_WIN = 1.0f;
	/**
	 * Holds the Game only through a weak reference, so queued messages do not keep it reachable; a
	 * message that arrives after the Game is collected is dropped.
	 */
	static class GameHandler extends Handler {
		public static final int AI_RETURN = 0;
		private final WeakReference<Game> hostWRef;

		public GameHandler(Game host) {
			hostWRef = new WeakReference<Game>(host);
		}

		@Override
		public void handleMessage(Message msg) {
			Game host = hostWRef.get();
			if (host == null) {
				return;
			}
			switch (msg.what) {
				case AI_RETURN:
					Log.e("msg received time", System.currentTimeMillis() + "");
					// The same engine result is routed by aiHint: normally it is the computer's
					// own move, but after a hint request it is played as the human's move, and the
					// flag is cleared first.
					if (!host.aiHint) {
						host.aiReturnHandler(msg.arg1);
					} else {
						host.aiHint = false;
						host.humanDoneHandler(msg.arg1);
					}
					break;
			}
		}
	}

	/**
	 * Takeback stages: TB_PRE means idle, TB_ON means the first of two moves has been undone, and
	 * TB_FINALIZE means both have been undone and the last animation is running.
	 */
	public static final byte TB_PRE = 0, TB_ON = 1, TB_FINALIZE = 2;
	public static final int DELAY_TURN_TO_PC = 1000;//玩家走子后，延迟启动电脑
	/**
	 * Set while a hint search is pending; it blocks further hints and takebacks and changes how
	 * GameHandler uses the next AI_RETURN.
	 */
	public boolean aiHint = false;
	public boolean gameOver = true;
	// ------------private参数组------------
	private int gameType;
	private int AILevel;
	private int hintLevel;
	public int sdHuman;
	private int egSetIdx;
	private int egIdx;
	public boolean humanTurn = false;
	/**
	 * Square of the selected human piece; 0 means nothing is selected, so square 0 can never be a
	 * selection.
	 */
	public int hSeleteSquare = 0;
	public byte tbStage = TB_PRE;
	// 子类对象初始化
	public Board board = null;
	public Indicator indicator = null;
	public AIEngine ai = null;
	public GameData gd = null;
	// 设置context参数
	private ActivityChess ga;

	public ImageView token;

	public Game(ActivityChess ga, Board board, ImageView[] imgGroup, ImageView token) {
		this.ga = ga;
		this.board = board;
		this.indicator = new Indicator(this, imgGroup);
		this.token = token;
		handler = new GameHandler(this);
		getCleanAsset();
	}

	/**
	 * With no engine, a fresh one is made; a dirty engine is replaced by a new one built from its
	 * extracted hash, and GameData is then recreated too; a clean engine is kept together with the
	 * existing GameData.
	 */
	private final void getCleanAsset() {
		if (gd == null) {
			gd = new GameData();
		}
		if (ai == null) {
			ai = new AIEngine(this, null);
		} else if (!ai.isAIEngineClean()) {
			Object reuseableHash = ai.abandonAndExtractHash();
			ai = new AIEngine(this, reuseableHash);
			gd = new GameData();
			Log.e("旧表重建AIEngine", "旧表重建AIEngine");
		} else {
			Log.e("重用AIEngine", "重用AIEngine");
		}
	}

	/**
	 * Clears per-game flags so that no selection, hint or takeback carries over from the previous
	 * game.
	 */
	private void reSetGameParams(int gameType, int egIdx, int AILevel, int hintLevel,
	                             int sdHuman) {
		this.gameType = gameType;
		this.egIdx = egIdx;
		this.AILevel = AILevel;
		this.hintLevel = hintLevel;
		this.sdHuman = sdHuman;
		this.aiHint = false;
		this.gameOver = false;
		this.hSeleteSquare = 0;
		this.tbStage = TB_PRE;
	}

	/**
	 * Stops any running piece animation of the previous game before the data is rebuilt; gameType
	 * is passed as 1 and egIdx as 0.
	 */
	public final void setupNewClassic(String fen, int sdHuman, int AILevel, int hintLevel) {
		indicator.stopAnim();
		getCleanAsset();
		gd.setupNew(fen);
		reSetGameParams(1, 0, AILevel,
				hintLevel, sdHuman);
		setupFinalize();
	}

	public final void setupNewEndgame(int egSetIdx, int egIdx, int sdHuman, int AILevel,
	                                  int hintlevel) {
		// setupNewClassic has already set gameType to 1 and egIdx to 0, so they are overwritten
		// afterwards; if the engine moves first, it has already been started by then.
		setupNewClassic(EndGameFen.FEN[egSetIdx][egIdx], sdHuman, AILevel,
				hintlevel);
		gameType = 2;
		this.egSetIdx = egSetIdx;
		this.egIdx = egIdx;
	}

	public final void setupRestore(GameDataForRestore data) {
		getCleanAsset();
		gd.setupRestore(data);
		// reSetGameParams takes no endgame set index, so egSetIdx is restored separately
		// afterwards.
		reSetGameParams(data.gameType, data.egIdx, data.AILevel,
				data.hintLevel, data.sdHuman);
		egSetIdx = data.egSetIdx;
		setupFinalize();
	}

	/**
	 * The board is flipped when sdHuman is not 0. If the side to move is not the human's, the
	 * engine is started at once at AILevel, with no delay.
	 */
	private final void setupFinalize() {
		// -----------呼叫board绘制初始状态-------------
		board.setBoardOrientation(sdHuman != 0);
		board.rePaintNormalNoAnim(gd);
		// -----------呼叫indicator完成初始状态提示-------------
		indicator.showMoveIndicator(gd.getLastMV());
		setToken();
		// -----------选择下第一手的人-------------
		if (gd.sdPlayer == sdHuman) {
			humanTurn = true;
		} else {
			humanTurn = false;
			ai.startEngine(AILevel, gd);
		}
	}

	/**
	 * Returns null once the game is over, so callers must treat null as nothing to restore.
	 */
	public final GameDataForRestore saveForRestoreAndExit() {
		GameDataForRestore data = null;
		if (!gameOver) {// 对弈结束不保存
			data = new GameDataForRestore();
			data.gameType = gameType;
			data.egSetIdx = egSetIdx;
			data.egIdx = egIdx;
			data.AILevel = AILevel;
			data.hintLevel = hintLevel;
			data.sdHuman = sdHuman;
			gd.saveForRestore(data);
		}
		return data;
	}

	/**
	 * Leaves gd and ai null; a later setup rebuilds both through getCleanAsset.
	 */
	public final void destoryGame() {
		gd = null;
		ai.abandonAndExtractHash();
		ai = null;
	}

	// -----------玩家动作逻辑响应引擎-------------
	public final void hint() {
		// Accepted only on the human's turn of a running game with no hint pending; the engine is
		// not started here, and a delayed message is posted to the activity's handler instead.
		if (humanTurn) {
			if (!gameOver) {
				if (!aiHint) {
					aiHint = true;
					ga.handler.sendEmptyMessageDelayed(504,
							DELAY_TURN_TO_PC);
				}
			}
		}
	}

	/**
	 * Searches the human's position at hintLevel; because aiHint is set, the result is played as
	 * the human's move.
	 */
	public void delayToHint() {
		ai.startEngine(hintLevel, gd);
	}

	/**
	 * A takeback undoes two moves over three calls: this method runs the first stage, and each
	 * later stage runs from pcAnimDone when the previous reverse animation ends. Calls are ignored
	 * while a hint is pending or the game is over.
	 */
	public void tackback() {
		if (!aiHint) {
			if (!gameOver) {
				switch (tbStage) {
					// Only on the human's turn, so the first move undone is the computer's reply;
					// humanTurn is cleared so that taps are ignored until TB_FINALIZE.
					case TB_PRE:
						if (humanTurn && gd.takeBackOk(sdHuman)) {
							gameOver = false;
							humanTurn = false;
							tbStage = TB_ON;
							gd.undoMakeMoveDecided();
							board.rePaintTakebackAnim(gd);
							// The last move is reversed, so the piece slides from where it stood
							// back to its restored square, which pcSquare now shows at DST of the
							// reversed move.
							int move = Static.REVERSE_MOVE(gd.getTakebackMV());
							Bitmap pcBitmap = AppStatic.getPiece(gd.pcSquare[Static
									.DST(move)]);
							indicator.showMoveIndicator(move);
							indicator.startMoveAnim(move, pcBitmap);
						}
						break;
					// Undoes the human's own previous move in the same way.
					case TB_ON:
						tbStage = TB_FINALIZE;
						gd.undoMakeMoveDecided();
						board.rePaintTakebackAnim(gd);
						int move = Static.REVERSE_MOVE(gd.getTakebackMV());
						Bitmap pcBitmap = AppStatic.getPiece(gd.pcSquare[Static
								.DST(move)]);
						indicator.showMoveIndicator(move);
						indicator.startMoveAnim(move, pcBitmap);
						break;
					// Both moves are gone: the turn goes back to the human and one use is deducted
					// through the activity.
					case TB_FINALIZE:
						tbStage = TB_PRE;
						board.rePaintOldDataNoAnim();
						indicator.showMoveIndicator(gd.getLastMV());
						humanTurn = true;
						ga.reduceOneTakebackTime();
						break;
				}
			}
		}
	}

	/**
	 * Plays the engine's move and checks the position: mate is a loss for the human, a repetition
	 * ends the game through repValue, and otherwise the human moves next.
	 */
	private void aiReturnHandler(int mv) {
		gd.makeMoveDecided(mv);
		board.rePaintNormalAnim(gd);
		indicator.showMoveIndicator(mv);
		indicator.startMoveAnim(mv, AppStatic
				.getPiece(gd.pcSquare[Static.DST(mv)]));
		// A value above 0 means a repetition was found; repValue then gives its score.
		int vlRep = gd.repStatus(3);
		if (gd.isMate()) {
			gameOver = true;
			humanTurn = true;
			ga.setScore(calculateScore(RESULT_FAIL));
			AppStatic.playSound(AppStatic.loseSound);
			ga.newGamePrepare(gameType, DialogBase.MENU_RESULT_NEW,
					false);
		} else if (vlRep > 0) {
			vlRep = gd.repValue(vlRep);
			gameOver = true;
			humanTurn = true;
			float result;
			boolean isWin;
			String msg;
			// Below -9800 the human loses and above 9800 the human wins; anything between is a
			// draw, which still passes isWin as true.
			if (vlRep < -9800) {
				msg = "长打做负，请再接再厉";
				result = RESULT_FAIL;
				isWin = false;
			} else if (vlRep > 9800) {
				msg = "电脑长打，恭喜您取得胜利";
				result = RESULT_WIN;
				isWin = true;
			} else {
				msg = "双方不变做和，幸苦了";
				result = RESULT_HEQI;
				isWin = true;
			}
			Toast.makeText(board.getContext(), msg, Toast.LENGTH_LONG).show();
			ga.setScore(calculateScore(result));
			AppStatic.playSound(AppStatic.winSound);
			ga.newGamePrepare(gameType, DialogBase.MENU_RESULT_NEW,
					isWin);
		} else {
			humanTurn = true;
		}
	}

	/**
	 * Plays a human move, whether tapped or supplied by a hint. If makeMoveDecided refuses it,
	 * nothing changes and a toast is shown.
	 */
	private void humanDoneHandler(int mv) {
		if (gd.makeMoveDecided(mv)) {
			board.rePaintNormalAnim(gd);
			indicator.hideSelectIndicator();
			indicator.showMoveIndicator(mv);
			indicator.startMoveAnim(mv, AppStatic
					.getPiece(gd.pcSquare[Static.DST(mv)]));
			int vlRep = gd.repStatus(3);
			if (gd.isMate()) {
				gameOver = true;
				ga.setScore(calculateScore(RESULT_WIN));
				AppStatic.playSound(AppStatic.winSound);
				ga.newGamePrepare(gameType, DialogBase.MENU_RESULT_NEW,
						true);
			} else if (vlRep > 0) {
				vlRep = gd.repValue(vlRep);
				gameOver = true;
				String msg;
				boolean isWin;
				float result;
				// Same outcomes as in aiReturnHandler, with the sign tests swapped: here a value
				// above 9800 is the human's loss.
				if (vlRep > 9800) {
					msg = "长打作负，再接再厉";
					result = RESULT_FAIL;
					isWin = false;
				} else if (vlRep < -9800) {
					msg = "电脑长打，恭喜您取得胜利";
					result = RESULT_WIN;
					isWin = true;
				} else {
					msg = "双方不变作和，幸苦了";
					result = RESULT_HEQI;
					isWin = true;
				}
				Toast.makeText(board.getContext(), msg, Toast.LENGTH_LONG)
						.show();
				ga.setScore(calculateScore(result));
				AppStatic.playSound(AppStatic.winSound);
				ga.newGamePrepare(gameType, DialogBase.MENU_RESULT_NEW,
						isWin);
			} else {
				// The engine is not started directly; a delayed message is posted to the
				// activity's handler after DELAY_TURN_TO_PC ms.
				humanTurn = false;
				ga.handler.sendEmptyMessageDelayed(503,
						DELAY_TURN_TO_PC);
			}
		} else {
			Toast.makeText(board.getContext(), "这将导致将军", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts the engine at AILevel; its move returns through GameHandler as AI_RETURN.
	 */
	public void turnToPc() {
		ai.startEngine(AILevel, gd);
	}

	/**
	 * Runs when a piece animation ends. Capture and check sounds are skipped during a takeback,
	 * and a check sound replaces a capture sound.
	 */
	public void pcAnimDone() {
		boolean isTackback = tbStage != TB_PRE;
		int moveSound;// 走子
		// humanTurn is already true when the computer's move finishes animating, so this branch
		// plays the computer's move sound.
		if (humanTurn) {
			moveSound = AppStatic.movePcSound;
			if (gd.captured()) {
				if (!isTackback) {
					moveSound = AppStatic.captureSound;
				}
			}
		} else {
			moveSound = AppStatic.moveHumanSound;
			if (gd.captured()) {
				if (!isTackback) {
					moveSound = AppStatic.captureSound;
				}
			}
		}
		if (gd.inCheck()) {
			if (!isTackback) {
				moveSound = AppStatic.jiangjuSound;
			}
		}
		AppStatic.playSound(moveSound);// 播放走子声音
		// 切换走子标记方
		setToken();
		// board刷新
		board.rePaintOldDataNoAnim();
		// 如果在悔棋过程中要继续
		if (tbStage != TB_PRE) {
			// Moves the takeback on to its next stage; the chain ends after TB_FINALIZE, which
			// resets tbStage to TB_PRE.
			tackback();
		}
	}

	public void selectSquareAttempt(int x, int y) {
		if (!gameOver) {
			if (humanTurn) {
				// Screen coordinates are made relative to the board origin at GAME_BOARD. A result of
				// -1 means the tap is outside every square.
				int sqIdx = board.getSelectedSqIdx(x
								- AppStatic.LOCATION[AppStatic.GAME_BOARD][AppStatic.X],
						y - AppStatic.LOCATION[AppStatic.GAME_BOARD][AppStatic.Y]);
				if (sqIdx != -1) {
					selectSquareHandler(sqIdx);
				}
			}
		}
	}

	/**
	 * With no selection, a tap on a human piece selects it and any other tap shows the error
	 * shake. With a selection, a legal move is played; otherwise a tap on another human piece
	 * moves the selection, and any other tap clears it.
	 */
	private void selectSquareHandler(int sqIndex) {
		// ------------没有选子，点在玩家棋子上时------------
		if (!gameOver) {
			if (hSeleteSquare == 0) {
				if ((gd.pcSquare[sqIndex] & Static.SIDE_TAG(sdHuman)) != 0) {
					AppStatic.playSound(AppStatic.selectSound);
					hSeleteSquare = sqIndex;
					// ------------提示选子位置------------
					indicator.showSelectIndicator(hSeleteSquare);
				} else {
					// 电脑棋子：没有选子，点在电脑棋子上时
					indicator.startErrAnim(sqIndex);
					AppStatic.playSound(AppStatic.illegalSound);
				}
			} else {
				// ------------选子完毕，选子位置与点的位置合法
				int mv = Static.MOVE(hSeleteSquare, sqIndex);
				if (gd.legalMove(mv)) {
					hSeleteSquare = 0;
					indicator.hideSelectIndicator();
					humanDoneHandler(mv);
				} else {// 选子违法的情况
					if ((gd.pcSquare[sqIndex] & Static.SIDE_TAG(sdHuman)) != 0) {
						// --------安排重新选子流程------------
						hSeleteSquare = sqIndex;
						indicator.showSelectIndicator(hSeleteSquare);
						AppStatic.playSound(AppStatic.selectSound);
					} else {
						// --------抖动违法棋子流程--------------
						hSeleteSquare = 0;
						indicator.hideSelectIndicator();
						indicator.startErrAnim(sqIndex);
						AppStatic.playSound(AppStatic.illegalSound);
					}
				}
			}
		}
	}

	public final void getSquareLocRelativeToScreen(int[] loc, int squareIdx) {
		board.getSquareLocRelativeToScreen(loc, squareIdx);
	}

	// ----------将令牌图标切换-------------
	private void setToken() {
		// Side 0 shows the red token and any other side shows the black one.
		if (gd.sdPlayer == 0) {
			token.setBackgroundResource(R.drawable.token_red);
		} else {
			token.setBackgroundResource(R.drawable.token_black);
		}
	}

	/**
	 * New levels apply from the next engine start; a search that is already running keeps its
	 * level.
	 */
	public void adjust(int AILevel, int hintLevel) {
		this.AILevel = AILevel;
		this.hintLevel = hintLevel;
	}

	public int getAILevel() {
		return AILevel;
	}

	public int getHintLevel() {
		return hintLevel;
	}

	public int getSdHuman() {
		return sdHuman;
	}

	public int getEgIdx() {
		return egIdx;
	}

	// 评分：(AI级别+1)*对局结果*100，总分不低于0
	private int calculateScore(float gameResult) {
		int oldScore = ga.getScore();
		// Example: at AILevel 2 a win adds (1+2)*1.0*100 = 300, a draw adds 150 and a loss
		// subtracts 300.
		int delta = (int) ((1 + AILevel) * gameResult * 100);
		int newscore = oldScore + delta;
		// The score is clamped at 0, so an old score of 100 with a loss of 300 gives 0, not -200.
		if (newscore <= 0) {
			newscore = 0;
		}
		return newscore;
	}
}
