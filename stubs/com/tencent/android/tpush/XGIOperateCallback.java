/*
 * Stand-in for the push SDK's XGIOperateCallback, written from its callers
 * (receiver.Push).
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
