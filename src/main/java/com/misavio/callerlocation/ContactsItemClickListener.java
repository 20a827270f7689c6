/*
 * Handles a tap on a row of the Contacts list by storing the tapped position and bumping a click
 * count in static fields of Contacts, then starting ContactsCallActivity.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {

	final Contacts contacts;

	ContactsItemClickListener(final Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1,
			final int position, final long arg3) {
		try {
			contacts.listView.getItemAtPosition(position);
			// The intent below carries no extras; the selection is passed only through this static
			// field.
			Contacts.selectedPosition = position;
			Contacts.clickCount++;
			Intent intent = new Intent(
					contacts.getApplicationContext(),
					ContactsCallActivity.class);
			contacts.startActivity(intent);
		} catch (Exception e) {}
	}
}
