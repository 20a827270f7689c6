/*
 * Feeds contacts through the fake provider and opens the contacts screen once its progress dialog
 * closes. It checks each row's operator and state text, then follows a row into the call screen,
 * whose buttons start a dial or a message. An empty provider shows the no-contacts message
 * instead.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * Copies the database before the screen opens, then polls until the progress dialog hides,
	 * which marks the background load as finished.
	 */
	Contacts open() throws InterruptedException {
		Host.copyDatabase();
		Contacts contacts = Robolectric.setupActivity(Contacts.class);
		Host.await(() -> !contacts.progressDialog.isShowing());
		return contacts;
	}

	@Test
	public void listsContactsWithOperatorAndARowOpensCallAndMessage() throws Exception {
		Host.phone().contact("Asha", "9810012345").contact("Nobody", "5550001111").contact("Imran", "+923451234567");
		Contacts contacts = open();
		ListView list = contacts.listView;
		shadowOf(list).populateItems();
		// Rows keep insertion order, and the number with no match shows "Number not found." in the
		// operator column.
		assertEquals(3, list.getCount());
		assertEquals("Airtel", text(list.getChildAt(0), R.id.tv5));
		assertEquals("Delhi", text(list.getChildAt(0), R.id.tv3));
		assertEquals("Number not found.", text(list.getChildAt(1), R.id.tv5));
		assertEquals("Telenor", text(list.getChildAt(2), R.id.tv5));
		assertEquals("Pakistan", text(list.getChildAt(2), R.id.tv3));

		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ContactsCallActivity.class.getName(), detail.getComponent().getClassName());
		// The started intent is reused to build the call screen, so it shows the tapped row's
		// contact.
		ContactsCallActivity call = Robolectric.buildActivity(ContactsCallActivity.class, detail).setup().get();
		assertEquals("Asha", call.nameView.getText().toString());
		call.callButton.performClick();
		assertEquals("tel:9810012345", shadowOf(call).getNextStartedActivity().getDataString());
		call.messageButton.performClick();
		assertEquals("9810012345", shadowOf(call).getNextStartedActivity().getStringExtra("address"));
	}

	@Test
	public void noContactsShowsTheMessage() throws Exception {
		Host.phone();
		Contacts contacts = open();
		assertEquals(View.VISIBLE, contacts.messageView.getVisibility());
		assertEquals("NO CONTACTS EXISTS.", contacts.messageView.getText().toString());
	}

	/**
	 * Shared with the other tests to read a text view in a list row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
