/*
 * Reads and writes the player's counters, endgame progress and three on/off settings in one
 * private SharedPreferences file. Each setter commits its own edit at once. Unset values fall back
 * to defaults: 3 for takebacks and hints, true for the three flags, and 0 for the rest.
 */
package com.garrino.game.chess.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored values. Music, sound and animation share the file and keys of
 * AppUtil.loadUserPreference, so both read one stored value.
 */
public class Prefs {
	private final SharedPreferences sprefs;

	public Prefs(Context context) {
		sprefs = context.getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
	}

	private int getInt(String key, int def) {
		return sprefs.getInt(key, def);
	}

	private void putInt(String key, int value) {
		// commit writes to storage before it returns, so a getter called right after, or another
		// Prefs over the same file, sees the new value; putBoolean does the same.
		sprefs.edit().putInt(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		sprefs.edit().putBoolean(key, value).commit();
	}

	public int getScores() {
		return getInt("scores", 0);
	}

	public void setScores(int scores) {
		putInt("scores", scores);
	}

	public int getRank() {
		return getInt("rank", 0);
	}

	public void setRank(int rank) {
		putInt("rank", rank);
	}

	public int getTackbackTimes() {
		// Reads the key takebackTimes, the same one setTakebackTimes writes, so both methods
		// address one stored count.
		return getInt("takebackTimes", 3);
	}

	public void setTakebackTimes(int times) {
		putInt("takebackTimes", times);
	}

	public int getHintTimes() {
		return getInt("hintTimes", 3);
	}

	public void setHintTimes(int times) {
		putInt("hintTimes", times);
	}

	public int getGameTimes() {
		return getInt("gameTimes", 0);
	}

	public void setGameTimes(int times) {
		putInt("gameTimes", times);
	}

	public int getEgIdx() {
		return getInt("egIdx", 0);
	}

	public void setEgIdx(int egIdx) {
		putInt("egIdx", egIdx);
	}

	public int getEgSetIdx() {
		return getInt("egSetIdx", 0);
	}

	public void setEgSetIdx(int egSetIdx) {
		putInt("egSetIdx", egSetIdx);
	}

	public boolean getMusic() {
		return sprefs.getBoolean("bgMusic", true);
	}

	public void setMusic(boolean on) {
		putBoolean("bgMusic", on);
	}

	public boolean getSound() {
		return sprefs.getBoolean("gameSound", true);
	}

	public void setSound(boolean on) {
		putBoolean("gameSound", on);
	}

	public boolean getAnimation() {
		return sprefs.getBoolean("animation", true);
	}

	public void setAnimation(boolean on) {
		putBoolean("animation", on);
	}
}
