/*
 * Draws two numbers read from Prefs each time the view draws. The endgame set index plus one is
 * drawn from UPPERCASE_BITMAP at the top-left. The endgame index plus one is drawn from
 * ENDGAME_LEVEL_BITMAP at ENDGAME_IDX_X and ENDGAME_IDX_Y.
 */
package com.garrino.game.chess.shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.util.Prefs;

public class EndgameView extends View {

	private Paint paint;
	private Prefs prefs;

	public EndgameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = new Prefs(context);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int eg_l_index, eg_index; // 当前残局序号

		eg_l_index = prefs.getEgSetIdx();
		eg_index = prefs.getEgIdx();

		drawUppercase(canvas, AppStatic.UPPERCASE_BITMAP, eg_l_index + 1);
		drawValue(canvas, AppStatic.ENDGAME_LEVEL_BITMAP, eg_index + 1, AppStatic.ENDGAME_IDX_X,
				AppStatic.ENDGAME_IDX_Y);
	}

	private void drawUppercase(Canvas canvas, Bitmap[] bms, int value) {
		// For 23, gw is 3 and sw is 2, so bms[2] goes at 0, bms[10] at swidth and bms[3] at 1.9 *
		// swidth. For 20 the units digit is omitted, and 7 draws only bms[7]. bms needs at least
		// 11 entries.
		int gw = value % 10;
		int sw = value / 10; // 个位和十位

		float swidth = bms[0].getWidth();
		if (sw != 0) {
			if (gw != 0) {
				canvas.drawBitmap(bms[gw], swidth * 1.9f, 0, paint); // 绘制个位单元数
			}
			canvas.drawBitmap(bms[10], swidth, 0, paint); // 绘制10
			canvas.drawBitmap(bms[sw], 0.0f, 0, paint); // 绘制十位单元数
		} else {
			canvas.drawBitmap(bms[gw], 0, 0, paint); // 绘制个位单元数
		}

	}

	private void drawValue(Canvas canvas, Bitmap[] bms, int value, int x, int y) {
		float left;
		String str = String.valueOf(value);
		int len = str.length();
		float swidth = bms[0].getWidth();
		int width = 0;
		// Digits are drawn from right to left. For 12 with width s, the first pass puts 2 at x + s
		// and the second puts 1 at x. A single digit lands at x + s/2. width is an int, so each
		// addition truncates.
		do {
			width += swidth;
			left = x + len * swidth - width - (len - 2) * swidth / 2;
			canvas.drawBitmap(bms[value % 10], left, y, paint);
			value = value / 10;
		} while (value != 0);
	}
}
