/*
 * Stand-in for the push SDK's logger (obfuscated as com.tencent.android.tpush.a.a),
 * written from its caller (service.c.ReportTask).
 */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
	/** Logs a warning. */
	public static void h(String tag, String msg) {
		Log.w(tag, msg);
	}
}
