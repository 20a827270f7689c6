/*
 * Starts a phone call to the number typed in the activity's number field when clicked; any
 * exception shows a short toast instead.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class CallClickListener implements View.OnClickListener {

	final ContactsCallActivity activity;

	CallClickListener(ContactsCallActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		try {
			Intent i = new Intent(Intent.ACTION_CALL);
			// Surrounding whitespace is trimmed before the number goes after the tel: scheme.
			i.setData(Uri.parse("tel:"
					+ activity.numberView.getText().toString().trim()));
			activity.startActivity(i);
		} catch (Exception e) {

			Toast.makeText(activity, "Sorry, Exception Occured",
					Toast.LENGTH_SHORT).show();
		}

	}

}
