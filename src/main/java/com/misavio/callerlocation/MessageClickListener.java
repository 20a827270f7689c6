/*
 * Opens the platform's SMS compose screen for the number shown in numberView, with an empty
 * message body. If no app can take the intent, or anything else throws, a short toast appears
 * instead of a crash.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Opens a new message to the number in numberView. Any failure only shows a toast.
 */
class MessageClickListener implements View.OnClickListener {

	final ContactsCallActivity activity;

	MessageClickListener(ContactsCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// The empty body and the trimmed address go in as extras that the messaging app reads,
			// not as a data URI.
			sendIntent.putExtra("sms_body", "");
			sendIntent.putExtra("address", activity.numberView.getText().toString().trim());
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(activity, "Sorry, Exception Occured", Toast.LENGTH_SHORT).show();
		}
	}
}
