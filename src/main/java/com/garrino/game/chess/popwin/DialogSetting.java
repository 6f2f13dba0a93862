/*
 * Settings dialog with three switches (background music, game sound and animation), each shown by
 * an open or closed status image. When the layout is built, the values load from Prefs into three
 * booleans, and taps change only those booleans and images. Confirm writes them back to Prefs,
 * copies music and sound into AppStatic and asks the activity to reset music. Cancel and the back
 * key close the dialog without saving.
 */
package com.garrino.game.chess.popwin;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.garrino.game.chess.ActivityChess;
import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.AppUtil;
import com.garrino.game.chess.R;
import com.garrino.game.chess.util.Prefs;

/**
 * 设置
 *
 */
public class DialogSetting extends DialogBase {

	private ActivityChess activity;
	private Prefs prefs;
	/**
	 * These are pending values: they can differ from Prefs until confirm saves them, and cancel or
	 * back discards them.
	 */
	private boolean boolMusic, boolSound, boolAnimation;
	private ImageView musicStatus;
	private ImageView soundStatus;
	private ImageView animationStatus;

	public DialogSetting(Context context) {
		super(context, AppStatic.GAME_SETTING);
		// Prefs is built from the context, which must also be an ActivityChess for the cast below
		// to succeed.
		prefs = new Prefs(context);
		activity = (ActivityChess) context;
	}

	@Override
	protected View inflateLayout() {
		return this.getLayoutInflater().inflate(R.layout.setting, null);
	}

	@Override
	protected void initLayoutElements() {
		ClickListener listener = new ClickListener();
		// Loaded here rather than in the constructor, so the values reflect Prefs at the moment
		// onCreate builds the layout.
		boolMusic = prefs.getMusic();
		boolSound = prefs.getSound();
		boolAnimation = prefs.getAnimation();
		
		// 背景音乐
		AbsoluteLayout musicLayout = (AbsoluteLayout) layout
				.findViewById(R.id.layout_setting_music);
		AppUtil.setViewLayoutParams(musicLayout, AppStatic.SETTING_MUSIC, 0);
		// A tap anywhere on the row flips this switch. The left and right buttons inside the row
		// set it explicitly.
		musicLayout.setOnClickListener(listener);
		musicStatus = (ImageView) musicLayout
				.findViewById(R.id.setting_music_status);
		AppUtil.setViewLayoutParams(musicStatus, AppStatic.SETTING_STATUS, 0);
		initStatus(musicStatus, boolMusic);

		// 游戏音效
		AbsoluteLayout soundLayout = (AbsoluteLayout) layout
				.findViewById(R.id.layout_setting_sound);
		AppUtil.setViewLayoutParams(soundLayout, AppStatic.SETTING_SOUND, 0);
		soundLayout.setOnClickListener(listener);
		soundStatus = (ImageView) soundLayout
				.findViewById(R.id.setting_sound_status);
		AppUtil.setViewLayoutParams(soundStatus, AppStatic.SETTING_STATUS, 0);
		initStatus(soundStatus, boolSound);
		// 动画效果
		AbsoluteLayout animationLayout = (AbsoluteLayout) layout
				.findViewById(R.id.layout_setting_animation);
		AppUtil.setViewLayoutParams(animationLayout, AppStatic.SETTING_ANIMATION, 0);
		animationLayout.setOnClickListener(listener);
		animationStatus = (ImageView) animationLayout
				.findViewById(R.id.setting_animation_status);
		AppUtil.setViewLayoutParams(animationStatus, AppStatic.SETTING_STATUS, 0);
		initStatus(animationStatus, boolAnimation);

		
		// Each row's buttons are looked up inside that row's layout. The left button forces the
		// switch off and the right button forces it on.
		initBtns(musicLayout, R.id.setting_btn_music_left, AppStatic.SETTING_LEFT, listener);
		initBtns(musicLayout, R.id.setting_btn_music_right, AppStatic.SETTING_RIGHT, listener);
		
		initBtns(soundLayout, R.id.setting_btn_sound_left, AppStatic.SETTING_LEFT, listener);
		initBtns(soundLayout, R.id.setting_btn_sound_right, AppStatic.SETTING_RIGHT, listener);
		
		initBtns(animationLayout, R.id.setting_btn_animation_left, AppStatic.SETTING_LEFT, listener);
		initBtns(animationLayout, R.id.setting_btn_animation_right, AppStatic.SETTING_RIGHT, listener);
		
		initBtns(layout, R.id.setting_btn_cancel,
				AppStatic.SETTING_CANCEL, listener);
		initBtns(layout, R.id.setting_btn_confirm,
				AppStatic.SETTING_CONFIRM, listener);
	}

	/**
	 * Shows setting_open for true and setting_close for false. The open and close methods below
	 * each apply one of these images.
	 */
	private void initStatus(ImageView iv, boolean status) {
		iv.setBackgroundResource(status ? R.drawable.setting_open
				: R.drawable.setting_close);
	}

	private void initBtns(View parentLayout, int resId, int type, ClickListener listener) {
		Button btn = (Button) parentLayout.findViewById(resId);
		AppUtil.setViewLayoutParams(btn, type, 0);
		btn.setOnClickListener(listener);
	}

	private void close(ImageView iv) {
		iv.setBackgroundResource(R.drawable.setting_close);
	}

	private void open(ImageView iv) {
		iv.setBackgroundResource(R.drawable.setting_open);
	}

	/**
	 * Prefs is written first and then read back into AppStatic, so the statics match the stored
	 * values. Animation is only stored, not copied to AppStatic. resetMusic runs after the statics
	 * are updated.
	 */
	private void saveData() {
		prefs.setMusic(boolMusic);
		prefs.setSound(boolSound);
		prefs.setAnimation(boolAnimation);
		
		AppStatic.bgMusic = prefs.getMusic();
		AppStatic.gameSound = prefs.getSound();
		activity.resetMusic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog without calling saveData and returns true to consume the key. Any
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogSetting.this.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This listener dismisses only on cancel or confirm, so the dialog stays open while the
	 * switches are toggled.
	 */
	private class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_setting_music:
				// A row tap inverts the pending value. For example, with music on, one tap sets
				// boolMusic to false and shows the closed image, and a second tap restores true
				// and the open image.
				boolMusic = !boolMusic;
				if (boolMusic) {
					open(musicStatus);
				} else {
					close(musicStatus);
				}
				break;
			case R.id.layout_setting_sound:
				boolSound = !boolSound;
				if (boolSound) {
					open(soundStatus);
				} else {
					close(soundStatus);
				}
				break;
			case R.id.layout_setting_animation:
				boolAnimation = !boolAnimation;
				if (boolAnimation) {
					open(animationStatus);
				} else {
					close(animationStatus);
				}
				break;
			case R.id.setting_btn_cancel:
				DialogSetting.this.dismiss();
				break;
			case R.id.setting_btn_confirm:
				saveData();
				DialogSetting.this.dismiss();
				break;
				
				
				
			// Button taps set a fixed value, so repeated taps on the same side change nothing.
			case R.id.setting_btn_music_left:
				close(musicStatus);
				boolMusic = false;
				break;
			case R.id.setting_btn_music_right:
				open(musicStatus);
				boolMusic = true;
				break;
				
			case R.id.setting_btn_sound_left:
				close(soundStatus);
				boolSound = false;
				break;
			case R.id.setting_btn_sound_right:
				open(soundStatus);
				boolSound = true;
				break;
				
			case R.id.setting_btn_animation_left:
				close(animationStatus);
				boolAnimation = false;
				break;
			case R.id.setting_btn_animation_right:
				open(animationStatus);
				boolAnimation = true;
				break;
			}

		}
	}

}
