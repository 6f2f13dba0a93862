/*
 * Stand-in for the push SDK's XGPushConfig, written from its callers (receiver.Push).
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static boolean debug;

	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}
}
