/*
 * Fills the fake call log with four calls, opens the call-log screen once its background load
 * ends, and checks each row's text and call-type icon in newest-first order. It then drives the
 * row menus. The context menu's block entry writes to the blocked-contacts table, which is read
 * back through CallDao. A plain row click opens a menu whose entries start a dial or a message
 * activity.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {

	@Test
	public void listsCallsNewestFirstAndTheMenuActsOnTheRow() throws Exception {
		long now = System.currentTimeMillis();
		// Dates step a thousand seconds apart, so the list order is 121, 5550001111, 9160012345,
		// then Asha. The durations 65 and 3725 seconds show as 00:1:5 and 1:2:5 (3725 = 1 h, 2
		// min, 5 s).
		Host.phone().call("+919810012345", "Asha", 1, now - 3000000, 65)
				.call("9160012345", null, 2, now - 2000000, 3725)
				.call("5550001111", null, 3, now - 1000000, 0)
				.call("121", null, 1, now, 5);
		Host.copyDatabase();
		CallLogs logs = Robolectric.setupActivity(CallLogs.class);
		Host.await(() -> !logs.pd.isShowing());
		ListView list = logs.logList;
		shadowOf(list).populateItems();
		assertEquals(4, list.getCount());
		assertEquals("Number not found.", ContactsTest.text(list.getChildAt(0), R.id.tv5));
		assertEquals(R.drawable.miscall, icon(list.getChildAt(1)));
		View outgoing = list.getChildAt(2);
		assertEquals("1:2:5", ContactsTest.text(outgoing, R.id.tv6));
		assertEquals("Idea", ContactsTest.text(outgoing, R.id.tv5));
		assertEquals(R.drawable.out, icon(outgoing));
		View asha = list.getChildAt(3);
		assertEquals("Asha", ContactsTest.text(asha, R.id.tv1));
		assertEquals("Airtel", ContactsTest.text(asha, R.id.tv5));
		assertEquals("Delhi", ContactsTest.text(asha, R.id.tv3));
		assertEquals("00:1:5", ContactsTest.text(asha, R.id.tv6));
		assertEquals(R.drawable.in, icon(asha));

		// The listener returns false, so the long press is left unconsumed and the row's context
		// menu can still open.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, asha, 3, 3));
		asha.showContextMenu();
		pick("Add to Block list");
		Cursor blocked = new CallDao(Host.app()).open().queryBlockedContacts();
		assertTrue(blocked.moveToFirst());
		// Column 1 holds the stored name and column 2 the number exactly as it was logged, with
		// its +91 prefix.
		assertEquals("Asha", blocked.getString(1));
		assertEquals("+919810012345", blocked.getString(2));

		// Position 1 is the missed call to 5550001111, and the menu's entries act on that row's
		// number.
		shadowOf(list).performItemClick(1);
		pick("Call");
		assertEquals("tel:5550001111", shadowOf(logs).getNextStartedActivity().getDataString());
		shadowOf(list).performItemClick(1);
		pick("Message");
		assertEquals("5550001111", shadowOf(logs).getNextStartedActivity().getStringExtra("address"));
	}

	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.calltype)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Clicks every entry of the latest dialog whose text matches; with no match nothing is
	 * clicked. Idling the main looper then runs the work the click posted.
	 */
	static void pick(String title) {
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < menu.getListView().getCount(); i++)
			if (menu.getListView().getAdapter().getItem(i).toString().equals(title))
				shadowOf(menu).clickOnItem(i);
		Host.idle();
	}
}
