/*
 * Holds one notification, filled through its setters. The fields are package-private, so
 * NotificationService.save reads them directly, mapping notificationActionType to
 * notification_action_type.
 */
package com.garrino.game.chess.receiver;

/**
 * A shown push notification, filled by MessageReceiver and stored by NotificationService.
 */
public class PushNotification {
	long msg_id;
	String title;
	String content;
	int notificationActionType;
	String activity;
	String update_time;

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
