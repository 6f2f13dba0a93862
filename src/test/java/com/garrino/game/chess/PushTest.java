package com.garrino.game.chess;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrino.game.chess.util.Config;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Push messages reaching MessageReceiver through the manifest, and the push dialog. */
public class PushTest extends AppTestBase {
	/** Sends a push broadcast of the given type (1 shown, 2 clicked, 3 text). */
	private static void push(int type, long msgId, int actionType, String custom) {
		Intent i = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("type", type).putExtra("msgId", msgId).putExtra("actionType", actionType)
				.putExtra("title", "T" + msgId).putExtra("content", "C" + msgId)
				.putExtra("activity", "ActivityChess").putExtra("custom_content", custom);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		idle(0);
	}

	/** Goes to the map and back, which builds the welcome screen again. */
	private void nextWelcome() {
		click(R.id.main_menu_btn_start);
		pressBack();
	}

	private static List<String> reports() {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SrvMessageManager")) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	@Test
	public void clickedRewardShowsPushDialogAndGetAddsCounts() {
		push(2, 1, 0, "{\"takeback\":\"2\",\"hint\":\"3\"}");
		nextWelcome();
		assertTrue(view(R.id.push_btn_get).isShown());
		click(R.id.push_btn_get);
		assertNull(view(R.id.push_btn_get));
		assertEquals(5, activity.prefs.getTackbackTimes());
		assertEquals(6, activity.prefs.getHintTimes());
		assertEquals(activity.getString(R.string.push_get_takeback_and_hint, 2, 3),
				ShadowToast.getTextOfLatestToast());
		nextWelcome(); // the offer was used up
		assertNull(view(R.id.push_btn_get));
	}

	@Test
	public void closeDropsOfferAndBackClosesDialog() {
		push(2, 2, 0, "{\"hint\":\"4\"}");
		nextWelcome();
		click(R.id.push_btn_close);
		assertNull(view(R.id.push_btn_close));
		assertEquals(3, activity.prefs.getHintTimes());
		assertEquals(0, Config.pushType);

		push(2, 3, 0, "{\"takeback\":\"1\"}");
		nextWelcome();
		pressBack();
		assertNull(view(R.id.push_btn_close));
		assertFalse(activity.isFinishing());
		assertEquals(3, activity.prefs.getTackbackTimes());
	}

	@Test
	public void shownNotificationIsStoredAndReported() {
		push(1, 42, 1, null);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				activity.getDatabasePath("notification.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT msg_id, title, content, activity, update_time"
				+ " FROM notification", null)) {
			assertTrue(c.moveToFirst());
			assertEquals(42, c.getLong(0));
			assertEquals("T42", c.getString(1));
			assertEquals("C42", c.getString(2));
			assertEquals("ActivityChess", c.getString(3));
			assertTrue(c.getString(4).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			assertFalse(c.moveToNext());
		} finally {
			db.close();
		}
		// ReportTask, posted by the push layer, acknowledges and reports the message
		assertTrue(reports().toString(), reports().contains("ack [42]"));
		assertTrue(reports().contains("message 42 shown"));
	}

	@Test
	public void messagesWithoutRewardChangeNothing() {
		push(2, 4, 0, "{\"takeback\":"); // malformed
		push(2, 5, 2, "{\"takeback\":\"2\"}"); // cleared, not clicked
		push(3, 6, 0, "{\"takeback\":\"2\",\"hint\":\"3\"}"); // text message: only logged
		assertEquals(0, Config.pushType);
		nextWelcome();
		assertNull(view(R.id.push_btn_get));
		assertTrue(reports().contains("message 6 text"));
	}
}
