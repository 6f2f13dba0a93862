/*
 * Keeps a single SQLiteOpenHelper per application context and stores each shown push notification
 * as a row. getInstance builds the helper, and onCreate makes the table the first time the
 * database is opened. save then copies each notification field into the column of the same name
 * and inserts one row, letting AUTOINCREMENT assign _id.
 */
package com.garrino.game.chess.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores shown push notifications in the table "notification" of the database "notification.db".
 */
public class NotificationService extends SQLiteOpenHelper {
	private static NotificationService instance;
	private final Context app;

	private NotificationService(Context app) {
		super(app, "notification.db", null, 1);
		this.app = app;
	}

	/** One instance per application (a test's new application gets a new one). */
	public static synchronized NotificationService getInstance(Context context) {
		// The application context is used when it exists, so the helper never holds on to an
		// activity.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different context object replaces the instance.
		if (instance == null || instance.app != app) {
			instance = new NotificationService(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " msg_id INTEGER, title TEXT, content TEXT, notification_action_type INTEGER,"
				+ " activity TEXT, update_time TEXT)");
	}

	/**
	 * Only version 1 exists, so there is nothing to upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(PushNotification notification) {
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.msg_id);
		values.put("title", notification.title);
		values.put("content", notification.content);
		values.put("notification_action_type", notification.notificationActionType);
		values.put("activity", notification.activity);
		values.put("update_time", notification.update_time);
		// The row id that insert returns is not used.
		getWritableDatabase().insert("notification", null, values);
	}
}
