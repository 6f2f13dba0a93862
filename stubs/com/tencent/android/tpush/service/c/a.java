/*
 * Stand-in for the push SDK service's message manager (SrvMessageManager, obfuscated
 * as service.c.a), written from its callers (ReportTask, XGPushBaseReceiver). There is no push
 * server: reports are written to the log under the tag "SrvMessageManager".
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a {
	private static final String TAG = "SrvMessageManager";
	private static a instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Ids of delivered messages not acknowledged yet. */
	private final List<Long> pending = new ArrayList<Long>();
	private long latestId = -1;
	private String latestEvent;

	public static synchronized a getInstance() {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/**
	 * A message reached the receiver (event "shown", "clicked", "cleared" or "text"): posts on the
	 * main thread a ReportTask of type 1 (ack) and one of type 2 (this message's report).
	 */
	public synchronized void delivered(Context context, long msgId, String event) {
		pending.add(msgId);
		latestId = msgId;
		latestEvent = event;
		handler.post(new ReportTask(this, context, 1));
		handler.post(new ReportTask(this, context, 2));
	}

	/** Report 1: logs "ack [ids]" for the given message ids, null meaning all pending ones. */
	static void access$1900(a manager, Context context, List<Long> msgIds) {
		synchronized (manager) {
			List<Long> acked = new ArrayList<Long>(msgIds == null ? manager.pending : msgIds);
			manager.pending.removeAll(acked);
			if (!acked.isEmpty()) {
				Log.i(TAG, "ack " + acked);
			}
		}
	}

	/**
	 * Report 2: logs "message <id> <event>" for the message with that id, -1 meaning the latest
	 * one; only the latest message is remembered, an older id logs a warning.
	 */
	static void access$2000(a manager, Context context, long msgId) {
		synchronized (manager) {
			if (manager.latestEvent != null && (msgId == -1 || msgId == manager.latestId)) {
				Log.i(TAG, "message " + manager.latestId + " " + manager.latestEvent);
			} else {
				Log.w(TAG, "no message " + msgId);
			}
		}
	}
}
