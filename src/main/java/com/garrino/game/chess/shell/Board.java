/*
 * A custom view that draws pieces from its own 256-entry copy of a GameData board. It maps squares
 * to pixels with one offset and one step, PIECE_DELTA minus ratio, for drawing, for location
 * queries and for hit-testing touches. The square is rotated first whenever the board is reversed.
 * Each rePaint method sets the animation flag and then invalidates; all but rePaintOldDataNoAnim
 * load a fresh snapshot first.
 */
package com.garrino.game.chess.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.core.GameData;
import com.garrino.game.chess.core.Static;

/**
 * 棋盘的视图定义
 */
public final class Board extends View {
	/**
	 * Stays null until the first loadData. Until then, onDraw draws only the base view.
	 */
	private byte[] pcSquare;
	/**
	 * A move code from which Static.DST extracts the destination square. For takebacks it holds
	 * the reversed takeback move.
	 */
	private int lastMove;
	private int lastMVpcCaptured;
	private boolean boardReversed = false;
	private boolean animating = false;
	private Paint paint;

	public Board(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pcSquare == null) {
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
			canvas.drawColor(Color.TRANSPARENT); // 透明色清空canvas
			drawChessPiece(canvas);
		}
	}

	/**
	 * 绘制棋子
	 * 
	 * @param canvas
	 */
	private final void drawChessPiece(Canvas canvas) {
		// 上一步走法的目标格
		int sqIdxLastMoveDst = Static.DST(lastMove);
		float x = AppStatic.PIECE_X_OFFSET;
		float y = AppStatic.PIECE_Y_OFFSET;
		int pcType;
		// i walks 10 ranks (3..12) as rows and j walks 9 files (3..11) as columns, so the drawing
		// order is row by row from the top.
		for (int i = 3; i <= 12; i++) {
			for (int j = 3; j <= 11; j++) {
				int sqIdx;
				if (boardReversed) {
					sqIdx = Static.ROTATE_SQUARE(Static.COORD_XY(j, i));
				} else {
					sqIdx = Static.COORD_XY(j, i);
				}
				pcType = pcSquare[sqIdx];

				// 对于最后一步(上一步)选中的子，在动画里面是用被吃的子Captured来替代
				if (sqIdx == sqIdxLastMoveDst && animating) {
					// With lastMVpcCaptured equal to 0, as after a takeback, nothing is drawn on
					// that destination square.
					pcType = lastMVpcCaptured;
				}
				if (pcType != 0) {
					canvas.drawBitmap(AppStatic.getPiece(pcType), (int) x, (int) y, paint);
				}
				// x resets to the offset after each row, so column j is drawn at PIECE_X_OFFSET +
				// (j - 3) steps.
				x += AppStatic.PIECE_DELTA - AppStatic.ratio;
			}
			x = AppStatic.PIECE_X_OFFSET;
			y += AppStatic.PIECE_DELTA - AppStatic.ratio;
		}
	}

	/**
	 * 获得相对于 Board 左上角的绘制位置
	 * 
	 * @param loc
	 *            长度为2的数组，[0]代表横向，[1]代表纵向
	 * @param sqSrc
	 */
	public final void getSquareLocRelativeToBoard(int[] loc, int sqSrc) {
		// Rotating before the arithmetic gives the pixel position where the square is actually
		// drawn. For example, file 5 lands at PIECE_X_OFFSET plus two steps.
		if (boardReversed) {
			sqSrc = Static.ROTATE_SQUARE(sqSrc);
		}
		// 设置位置数组
		loc[0] = (int) (AppStatic.PIECE_X_OFFSET + (Static.FILE_X(sqSrc) - 3)
				* (AppStatic.PIECE_DELTA - AppStatic.ratio));
		loc[1] = (int) (AppStatic.PIECE_Y_OFFSET + (Static.RANK_Y(sqSrc) - 3)
				* (AppStatic.PIECE_DELTA - AppStatic.ratio));
	}

	/**
	 * 获得相对于 Screen 左上角的绘制位置
	 * 
	 * @param loc
	 *            长度为2的数组，[0]代表横向，[1]代表纵向
	 * @param sqSrc
	 */
	public final void getSquareLocRelativeToScreen(int[] loc, int sqSrc) {
		// Board-relative coordinates are shifted by the board's stored screen position from
		// AppStatic.LOCATION.
		getSquareLocRelativeToBoard(loc, sqSrc);

		// 加上棋盘在屏幕上的位置
		loc[0] += AppStatic.LOCATION[AppStatic.GAME_BOARD][AppStatic.X]; // 板的X坐标
		loc[1] += AppStatic.LOCATION[AppStatic.GAME_BOARD][AppStatic.Y]; // 板的Y坐标
	}

	// 给定坐标处的格子序号，不在棋盘范围内时返回 -1
	public int getSelectedSqIdx(float x, float y) {
		float xs = AppStatic.PIECE_X_OFFSET;
		float xe = xs + AppStatic.PIECE_BOUND_X;
		float ys = AppStatic.PIECE_Y_OFFSET;
		float ye = ys + AppStatic.PIECE_BOUND_Y;
		// Touches outside the piece rectangle give -1, so callers must check for it before
		// indexing.
		if (x < xs || x > xe || y < ys || y > ye) {
			return -1;
		} else {
			// The step is the drawn one, PIECE_DELTA minus ratio, as in drawChessPiece.
			int sq = Static.COORD_XY((int) ((x - xs) / (AppStatic.PIECE_DELTA - AppStatic.ratio)) + 3,
					(int) ((y - ys) / (AppStatic.PIECE_DELTA - AppStatic.ratio)) + 3);
			// The division truncates to a drawn row and column. Rotation comes afterwards, so the
			// result is the logical square even on a reversed board.
			if (boardReversed) {
				sq = Static.ROTATE_SQUARE(sq);
			}
			return sq;
		}
	}

	private void loadData(GameData gd, boolean isTakeback) {
		if (pcSquare == null) {
			pcSquare = new byte[256];
		}
		// The values are copied, so later changes to gd do not alter what is drawn until the next
		// load.
		for (int i = 0; i < 256; ++i) {
			pcSquare[i] = gd.pcSquare[i];
		}
		// 这里通过参数 isTakeback 来判定当前是要反走一步还是正常走一步，正常走一步情况下最后一个走法和被吃掉的子可以正常获取
		lastMove = isTakeback ? Static.REVERSE_MOVE(gd.getTakebackMV()) : gd.getLastMV();
		lastMVpcCaptured = isTakeback ? 0 : gd.getCaptured();
	}

	public final void rePaintNormalAnim(GameData gd) {
		animating = true;
		loadData(gd, false);
		invalidate();
	}

	public final void rePaintTakebackAnim(GameData gd) {
		animating = true;
		loadData(gd, true);
		invalidate();
	}

	public final void rePaintNormalNoAnim(GameData gd) {
		animating = false;
		loadData(gd, false);
		invalidate();
	}

	/**
	 * Redraws the last loaded snapshot. If nothing was ever loaded, only the base view is drawn.
	 */
	public final void rePaintOldDataNoAnim() {
		animating = false;
		invalidate();
	}

	/**
	 * 设置棋盘走棋方向
	 * 
	 * @param isReverse
	 *            该参数为true时，则下黑走
	 */
	public final void setBoardOrientation(boolean isReverse) {
		// Does not invalidate; the new orientation shows on the next draw.
		boardReversed = isReverse;
	}
}
