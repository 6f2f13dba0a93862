/*
 * Stand-in for the push SDK's XGPushTextMessage (a message without notification),
 * written from its callers (receiver.MessageReceiver).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String customContent;

	XGPushTextMessage(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
