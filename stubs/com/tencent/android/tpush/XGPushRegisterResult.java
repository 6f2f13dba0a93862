/*
 * Stand-in for the push SDK's XGPushRegisterResult, written from its callers
 * (receiver.MessageReceiver, which reads nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	XGPushRegisterResult() {
	}
}
