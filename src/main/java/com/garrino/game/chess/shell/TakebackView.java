/*
 * Draws the stored takeback count as digit bitmaps. drawValue takes the number apart with %10 and
 * /10 and places the digits from right to left around a two-digit-wide slot.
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

public class TakebackView extends View{
	private Prefs prefs;
	private Paint paint;

	public TakebackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs=new Prefs(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawValue(canvas, AppStatic.TAKEBACK_BITMAP, prefs.getTackbackTimes(),
				AppStatic.HINT_TIME_PADDING_X, 0);
	}

	// 从右边开始画图
	// 所有覆盖以能容纳整个image为前推
	private void drawValue(Canvas canvas, Bitmap[] bms, int value, int paddingX,
						   int paddingY) {
		int len = String.valueOf(value).length();
		float swidth = bms[0].getWidth();
		int width = 0;
		// do-while, so a count of 0 still draws one "0" digit.
		do {
			width = (int) (width + swidth);
			// Example: for 7 with swidth 20 and paddingX 10, len is 1, so left = 10 + 20 - 20 + 10
			// = 20, which shifts a single digit half a digit right of the slot's start.
			float left = paddingX + len * swidth - width - ((len - 2) * swidth)
					/ 2;
			// 此次循环计算下一个数字需要覆盖的矩形区域
			canvas.drawBitmap(bms[value % 10], left, paddingY, paint);
			value = value / 10;
		} while (value != 0);
	}
}
