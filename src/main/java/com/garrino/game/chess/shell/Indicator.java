/*
 * Controls the overlay ImageViews over the board: the selection mark, the last-move source and
 * destination marks, the error flash and the moving piece. Each mark is placed by asking Game for
 * a square's screen position. startMoveAnim calls back game.pcAnimDone when the piece slide ends,
 * and that callback drives sounds and takeback stages.
 */
package com.garrino.game.chess.shell;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.core.Static;

public final class Indicator {
	/**
	 * Indexes into imgGroup; the comment notes they follow the layers' stacking order.
	 */
	public static final byte ERR_IDX = 0, PC_IDX = 1, SRC_IDX = 2, DST_IDX = 3,
			SELECT_IDX = 4;// 注:图层顺序先后
	private ImageView[] imgGroup = null;
	private Animation errAnim = null;
	private Animation pcAnim = null;
	private Game game = null;

	/**
	 * Every overlay starts hidden. The source, destination and select marks share one bitmap,
	 * which is why their layer order matters.
	 */
	public Indicator(Game game, ImageView[] imgGroup) {
		this.game = game;
		this.imgGroup = imgGroup;
		for (ImageView iv : this.imgGroup) {
			iv.setVisibility(View.INVISIBLE);
		}
		// 由于选子图、源着法图、目的着法图使用同一张图，这里要注意图层转换顺序（动画使用）
		errAnim = new AlphaAnimation(1, 0);
		errAnim.setDuration(300);
		this.imgGroup[ERR_IDX].setImageBitmap(AppStatic.ERR_BITMAP);
		this.imgGroup[SRC_IDX].setImageBitmap(AppStatic.SELECTED_BITMAP);
		this.imgGroup[DST_IDX].setImageBitmap(AppStatic.SELECTED_BITMAP);
		this.imgGroup[SELECT_IDX].setImageBitmap(AppStatic.SELECTED_BITMAP);
	}

	// 提示选子
	public void showSelectIndicator(int sqIdx) {
		setIndicatorLocation(sqIdx, imgGroup[SELECT_IDX]);
		imgGroup[SELECT_IDX].setVisibility(View.VISIBLE);
	}

	public void hideSelectIndicator() {
		imgGroup[SELECT_IDX].setVisibility(View.INVISIBLE);
	}

	// 提示最后一步走棋
	public void showMoveIndicator(int move) {
		// A move whose source or destination square is 0 is treated as no move, so both marks are
		// hidden.
		if (Static.SRC(move) == 0 || Static.DST(move) == 0) {
			hideMoveIndicator();
			return;
		}
		setIndicatorLocation(Static.SRC(move), imgGroup[SRC_IDX]);
		setIndicatorLocation(Static.DST(move), imgGroup[DST_IDX]);
		imgGroup[SRC_IDX].setVisibility(View.VISIBLE);
		imgGroup[DST_IDX].setVisibility(View.VISIBLE);
	}

	// 隐藏最后一步走棋
	public void hideMoveIndicator() {
		imgGroup[SRC_IDX].setVisibility(View.INVISIBLE);
		imgGroup[DST_IDX].setVisibility(View.INVISIBLE);
	}

	private void setIndicatorLocation(int sqIdx, ImageView iv) {
		int[] loc = new int[2];
		game.getSquareLocRelativeToScreen(loc, sqIdx);
		// Each overlay is sized to SELECTED_BITMAP and placed at the square's top-left corner.
		iv.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AppStatic.SELECTED_BITMAP.getWidth(), AppStatic.SELECTED_BITMAP
				.getHeight(), loc[0], loc[1]));
	}

	public void startErrAnim(int sqIdx) {
		setIndicatorLocation(sqIdx, imgGroup[ERR_IDX]);
		errAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgGroup[ERR_IDX].setVisibility(View.INVISIBLE);
			}
		});
		imgGroup[ERR_IDX].setVisibility(View.VISIBLE);
		imgGroup[ERR_IDX].startAnimation(errAnim);
	}

	/**
	 * The piece image is placed on the source square and translated by the distance from source to
	 * destination over 400 ms; when it ends, game.pcAnimDone runs before the image is hidden.
	 */
	public void startMoveAnim(int move, Bitmap pc) {
		imgGroup[PC_IDX].setImageBitmap(pc);
		int[] srcLoc = new int[2];
		int[] dstLoc = new int[2];
		game.getSquareLocRelativeToScreen(srcLoc, Static.SRC(move));
		game.getSquareLocRelativeToScreen(dstLoc, Static.DST(move));
		setIndicatorLocation(Static.SRC(move), imgGroup[PC_IDX]);
		imgGroup[PC_IDX].setVisibility(View.VISIBLE);
		pcAnim = new TranslateAnimation(0, dstLoc[0] - srcLoc[0], 0, dstLoc[1]
				- srcLoc[1]);
		pcAnim.setDuration(400);
		pcAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				game.pcAnimDone();
				imgGroup[PC_IDX].setVisibility(View.INVISIBLE);
			}
		});
		imgGroup[PC_IDX].startAnimation(pcAnim);
	}

	/**
	 * Only the piece animation is stopped; a running error flash is left to finish.
	 */
	public void stopAnim() {
		if (pcAnim != null) {
			pcAnim.cancel();
			pcAnim.reset();
		}
	}
}
