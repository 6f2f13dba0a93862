/*
 * Stand-in for the push SDK's XGPushBaseReceiver, written from its callers
 * (receiver.MessageReceiver). It turns the stand-in's broadcasts into the result objects.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.service.c.a;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	/** Action of messages: TYPE_SHOWED, TYPE_CLICKED, TYPE_TEXT. */
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	/** Action of feedback: TYPE_REGISTER, TYPE_UNREGISTER, TYPE_SET_TAG, TYPE_DELETE_TAG. */
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	/** int extra selecting the callback. */
	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_SHOWED = 1;
	public static final int TYPE_CLICKED = 2;
	public static final int TYPE_TEXT = 3;
	public static final int TYPE_REGISTER = 4;
	public static final int TYPE_UNREGISTER = 5;
	public static final int TYPE_SET_TAG = 6;
	public static final int TYPE_DELETE_TAG = 7;

	/** long extra. */
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_ACTIVITY = "activity";
	/** int extra: the notification action type when shown; 0 clicked or 2 cleared when clicked. */
	public static final String EXTRA_ACTION_TYPE = "actionType";
	/** int extra of feedback, 0 for success. */
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TAG = "tag";

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!ACTION_PUSH_MESSAGE.equals(action) && !ACTION_FEEDBACK.equals(action)) {
			return;
		}
		int type = intent.getIntExtra(EXTRA_TYPE, 0);
		long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
		int actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		String event;
		switch (type) {
		case TYPE_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(msgId,
					intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
					actionType, intent.getStringExtra(EXTRA_ACTIVITY)));
			event = "shown";
			break;
		case TYPE_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(actionType, customContent));
			event = actionType == 2 ? "cleared" : "clicked";
			break;
		case TYPE_TEXT:
			onTextMessage(context, new XGPushTextMessage(customContent));
			event = "text";
			break;
		case TYPE_REGISTER:
			onRegisterResult(context, errorCode, new XGPushRegisterResult());
			return;
		case TYPE_UNREGISTER:
			onUnregisterResult(context, errorCode);
			return;
		case TYPE_SET_TAG:
			onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
			return;
		case TYPE_DELETE_TAG:
			onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
			return;
		default:
			return;
		}
		a.getInstance().delivered(context, msgId, event);
	}
}
