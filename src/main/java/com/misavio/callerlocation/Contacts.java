/*
 * Reads every phone number in the contacts provider and runs each one through the incoming-call
 * operator lookup. Each number becomes one map in the static contactList with the keys name, no,
 * operator, state and icon. onCreate wires the views and the row click listener, then starts
 * ContactsLoadTask.
 */
package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the phone's contacts with the operator and state of each number. A row opens
 * ContactsCallActivity on that entry.
 */
public class Contacts extends ActionBarActivity {

	/**
	 * This list is static, so it outlives any one activity, and fetchContacts only appends to it;
	 * rows from an earlier fill stay unless the list is cleared before fetchContacts runs.
	 */
	static ArrayList contactList = new ArrayList();
	static int selectedPosition, viewCount, clickCount;
	ProgressDialog progressDialog;
	String result;
	TextView messageView;
	ListView listView;
	Context context;

	/**
	 * Reads each contact's name and number, and finds the operator with the prefix rules of the
	 * caller display.
	 */
	void fetchContacts() {
		// The query asks for only the display name (column 0) and the number (column 1), and the
		// getString calls below read them by those positions.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		while (cursor.moveToNext()) {
			String number = cursor.getString(1);
			// A new lookup object is made for each number, so an operator or icon found for one
			// contact cannot carry over to the next.
			IncomingCallContactsDetails lookup = new IncomingCallContactsDetails();
			lookup.appContext = context;
			lookup.lookupOperator(number);
			HashMap<String, Object> contact = new HashMap<String, Object>();
			contact.put("name", cursor.getString(0));
			contact.put("no", number);
			// Gaps become display values so that every row fills all five keys. For example, a
			// number with no series match gets "Number not found.", an empty state and the
			// R.drawable.invalid icon, because its icon index is 0.
			contact.put("operator", lookup.operatorName == null ? "Number not found." : lookup.operatorName);
			contact.put("state", lookup.stateName == null ? "" : lookup.stateName);
			contact.put("icon", lookup.operatorIcon == 0 ? R.drawable.invalid : lookup.operatorIcon);
			contactList.add(contact);
		}
		cursor.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		// The activity is kept as context here so fetchContacts can give it to each lookup.
		context = this;
		messageView = (TextView) findViewById(R.id.info);
		listView = (ListView) findViewById(R.id.listView);
		// If styling the action bar fails, the exception is swallowed and the screen still opens.
		try {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
		} catch (Exception e) {
		}
		listView.setOnItemClickListener(new ContactsItemClickListener(this));
		new ContactsLoadTask(this).execute(new String[0]);
	}
}
