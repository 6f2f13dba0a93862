package com.garrino.game.chess.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App-wide settings: the game server's address from the manifest, the pending push reward and the
 * score-point prices.
 */
public class Config {
	/** Points granted to a player who has none (SettleClickListener). */
	public static final int SEND_SCORE = 500;
	/** Score-point price of each payType (ActivityChess.startTransfer). */
	public static final int[] pay_prop_scores = { 500, 1500, 2500 };

	/** Base address of the game server, from the manifest meta-data "game_server". */
	public static String serverUrl;

	/** 0 none, 1 takeback, 2 hint, 3 takeback and hint, 4 challenge (MessageReceiver). */
	public static int pushType;
	public static int pushTakeback;
	public static int pushHint;
	public static int pushChallengeScore;

	public static void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				serverUrl = info.metaData.getString("game_server");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void loadPushData(int type, int takeback, int hint, int challengeScore) {
		pushType = type;
		pushTakeback = takeback;
		pushHint = hint;
		pushChallengeScore = challengeScore;
	}
}
