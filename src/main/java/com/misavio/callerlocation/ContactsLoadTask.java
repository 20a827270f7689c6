/*
 * Loads contacts off the UI thread and then shows them. onPreExecute shows a progress dialog that
 * cannot be cancelled. doInBackground clears the shared static contact list and has the activity
 * refill it. onPostExecute dismisses the dialog, then either shows a no-contacts message or
 * attaches a CallLogAdapter over that list.
 */
package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

class ContactsLoadTask extends AsyncTask {
	
	final Contacts contacts;
	
	ContactsLoadTask(Contacts contacts){
		
		this.contacts=contacts;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadContacts((String[]) params);
	}

	@Override
	protected  void onPostExecute(Object object) {
		showResult((String) object);

	}

	@Override
	protected void onPreExecute() {

		try {

			contacts.progressDialog = new ProgressDialog(contacts);
			contacts.progressDialog.setCancelable(false);
			contacts.progressDialog.setMessage("Please wait...");
			contacts.progressDialog.show();

		} catch (Exception e) {

		}

	}

	protected String loadContacts(String... args) {

		try {

			Contacts.contactList.clear();

		} catch (Exception e) {

		}

		try {

			contacts.fetchContacts();

		} catch (Exception e) {

		}

		// Returns whatever the activity left in its result field; showResult does not use this
		// value.
		return contacts.result;

	}

	protected void showResult(String param) {

		try {

			if (contacts.progressDialog.isShowing()) {

				contacts.progressDialog.dismiss();

			}

			// An empty list ends here with a visible message and no adapter.
			if (Contacts.contactList.size() <= 0) {

				contacts.messageView.setText("NO CONTACTS EXISTS.");
				contacts.messageView.setVisibility(View.VISIBLE);
				
				return;

			}

		} catch (Exception e) {

			return;

		}

		try {

			// If building or attaching the adapter throws, an error message is shown in its place.
			contacts.listView.setAdapter(new CallLogAdapter(contacts,contacts.context,
					Contacts.contactList));

		} catch (Exception e) {

			try {

				contacts.messageView.setText("Exception occured while retriving your contacts.");
				contacts.messageView.setVisibility(View.VISIBLE);
				
			} catch (Exception e1) {

			}

		}
	}

}
