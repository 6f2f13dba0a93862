/*
 * Stand-in for the push SDK's XGPushClickedResult (a notification was clicked or
 * cleared), written from its callers (receiver.MessageReceiver).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final long actionType;
	private final String customContent;

	XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	/** 0 clicked, 2 cleared. */
	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}
