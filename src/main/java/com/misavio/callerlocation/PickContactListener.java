/*
 * Starts the phone-number picker from CallBlock under its contactPickRequest code, so CallBlock's
 * onActivityResult can recognise the result of this pick.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the phone-number picker; CallBlock.onActivityResult fills the dialog from the pick.
 */
class PickContactListener implements View.OnClickListener {

	final CallBlock callBlock;

	PickContactListener(CallBlock callBlock) {
		this.callBlock = callBlock;
	}

	@Override
	public void onClick(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		callBlock.startActivityForResult(pickIntent, callBlock.contactPickRequest);
	}
}
