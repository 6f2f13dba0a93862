/*
 * Receives push library callbacks for this app. A shown notification is copied into a
 * PushNotification, stamped with the local time and saved through NotificationService. A click
 * with action type 0 parses the custom JSON into a type code and three integers and passes them to
 * Config.loadPushData. Text messages are parsed and only printed. The unregister and tag callbacks
 * print at most a label, and the register callback does nothing.
 */
package com.garrino.game.chess.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garrino.game.chess.util.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送的自定义消息广播接收器
 */

public class MessageReceiver extends XGPushBaseReceiver {
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		// Either argument being null ends the callback without saving anything.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// 收到通知
		PushNotification notific = new PushNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());

		Calendar mCalendar = Calendar.getInstance();
		// The pattern uses 24-hour time, and SimpleDateFormat formats in the device's default time
		// zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter.format(mCalendar.getTime());
		notific.setUpdate_time(time);

		NotificationService.getInstance(context).save(notific);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Null or empty custom content is ignored with no output.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// org.json's isNull is true both for a missing key and for an explicit JSON null,
				// so either case skips that branch.
				if (!obj.isNull("takeback")) {
					String value = obj.getString("takeback");
					print("takeback value = " + value);

				} else if (!obj.isNull("hint")) {
					String value = obj.getString("hint");
					print("hint value = " + value);
				} else if (!obj.isNull("takeback") && !obj.isNull("hint")) {
					String tbvalue = obj.getString("takeback");
					String htvalue = obj.getString("hint");
					print("takeback value = " + tbvalue + " ;hintvalue = " + htvalue);
				}
				// 新格局出现, 玩家针对此开启一个新格局
				else if (!obj.isNull("fen")) {
					print("开启一个新残局,输赢1000分");
				} else {
					print("没有透传任何消息");
				}

			} catch (JSONException e) {
				// Malformed JSON only prints a stack trace, and the message is dropped.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUnregisterResult(Context context, int i) {
		print("反注册结果");
	}

	@Override
	public void onSetTagResult(Context context, int i, String s) {
		print("onSetTagResult");
	}

	@Override
	public void onDeleteTagResult(Context context, int i, String s) {
	}

	@Override
	public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}

		// The action type is compared as a long, and any type other than 0 or 2 does nothing.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			// 获取自定义key-value
			handleCustomContent(message.getCustomContent());

		} else if (message.getActionType() == 2L) {
			// 通知被清除
			print("通知被清除:" + message);
		}

	}

	private void handleCustomContent(String customContent) {
		if (customContent != null && customContent.length() != 0) {
			try {

				JSONObject obj = new JSONObject(customContent);

				boolean cantakeback = !obj.isNull("takeback");
				boolean canhint = !obj.isNull("hint");
				boolean canFen = !obj.isNull("fen");

				// pushType records which keys were present: 3 for takeback and hint, 1 for
				// takeback only, 2 for hint only, 4 for fen, 0 for none. fen is read only when
				// neither of the other two is present.
				int pushType = 0;

				// Values whose keys were not read keep "0", so they reach Config as 0. For
				// example, {"hint":"5"} gives loadPushData(2, 0, 5, 0).
				String tbvalue = "0";
				String htvalue = "0";
				String challenge_score = "0";

				if (cantakeback && canhint) {
					tbvalue = obj.getString("takeback");
					htvalue = obj.getString("hint");
					pushType = 3;
				} else if (cantakeback) {
					tbvalue = obj.getString("takeback");
					pushType = 1;
				} else if (canhint) {
					htvalue = obj.getString("hint");
					pushType = 2;
				} else if (canFen) {
					challenge_score = obj.getString("fen");
					pushType = 4;
				}

				// This is also reached when none of the three keys is present, giving
				// loadPushData(0, 0, 0, 0).
				Config.loadPushData(pushType, convertToInt(tbvalue), convertToInt(htvalue),
						convertToInt(challenge_score));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A value that does not parse returns 0 after printing the exception. For example, "abc",
	 * "3.5" or a number beyond the int range all become 0.
	 */
	private int convertToInt(String str) {
		int t = 0;
		try {
			t = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return t;
	}

	// 测试
	private void print(String str) {
		// Writes to standard output with a class prefix.
		System.out.println("MessageReceiver: " + str);
	}
}
