/*
 * Starts the system phone-number picker from the fragment that the add-contact listener holds, so
 * the picked number comes back to that fragment rather than to its activity.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the phone-number picker; BlockNumbersFragment.onActivityResult fills the dialog from the
 * pick.
 */
class ContactPickerClickListener implements View.OnClickListener {

	final AddContactClickListener addListener;

	ContactPickerClickListener(AddContactClickListener addContactClickListener) {
		this.addListener = addContactClickListener;
	}

	@Override
	public void onClick(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		// The fragment's own requestCode goes with the request, so its onActivityResult can tell
		// this pick apart from any other result it receives.
		addListener.fragment.startActivityForResult(pickIntent, addListener.fragment.requestCode);
	}
}
