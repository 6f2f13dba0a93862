/*
 * Draws the stored score and rank as digit bitmaps, left-aligned at x 0, with the score at y 0 and
 * the rank at the SETTLE_RANK y position. Each number is taken apart from its lowest digit and
 * drawn from right to left.
 */
package com.garrino.game.chess.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.util.Prefs;

/**
 * Draws the stored score on the top row and the rank at the y of SETTLE_RANK, both as digit bitmaps.
 */
public class SettleScoreView extends View{
	private Prefs prefs;
	private Paint paint;

	public SettleScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs=new Prefs(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScore(canvas);
		drawRank(canvas);
	}

	private void drawScore(Canvas canvas) {
		int score = prefs.getScores();
		int len = getLength(score);
		float swidth = AppStatic.SETTLE_SCORE_BITMAP[0].getWidth();
		int width = 0;
		do {
			width = (int) (width + swidth);
			// Example: for 45 with swidth 20, the digit 5 is drawn at x 20 and the digit 4 at x 0,
			// so the number ends at len*swidth.
			float x = len * swidth - width;
			canvas.drawBitmap(AppStatic.SETTLE_SCORE_BITMAP[score % 10], x, 0,
					paint);
			score = score / 10;
		} while (score != 0);
	}

	private void drawRank(Canvas canvas) {
		int rank = prefs.getRank();
		int len = getLength(rank);
		float swidth = AppStatic.SETTLE_SCORE_BITMAP[0].getWidth();
		int width = 0;
		// do-while, so a rank of 0 still draws a single "0".
		do {
			width = (int) (width + swidth);
			float x = len * swidth - width;
			float y=AppStatic.LOCATION[AppStatic.SETTLE_RANK][AppStatic.Y];
			canvas.drawBitmap(AppStatic.SETTLE_SCORE_BITMAP[rank % 10], x, y,
					paint);
			rank = rank / 10;
		} while (rank != 0);
	}

	private int getLength(int score) {
		return String.valueOf(score).length();
	}
}
