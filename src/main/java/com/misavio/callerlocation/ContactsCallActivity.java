/*
 * Shows one contact's details by reading the map at Contacts.selectedPosition in the static
 * Contacts.contactList for its icon, name, number, operator and state. The date, duration and
 * call-type views of the shared call layout are hidden. Message and call buttons are handled by
 * listener objects that receive this activity. On every resume it checks for the operator database
 * file and opens Splash when the file is missing.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.HashMap;

public class ContactsCallActivity extends ActionBarActivity {

	TextView nameView, numberView, dateView, durationView, operatorView,
			stateView;
	Button messageButton, callButton;
	ImageView iconView, callTypeIcon;
	OperatorDatabase numberLookup;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);

		nameView = (TextView) findViewById(R.id.tv1);
		numberView = (TextView) findViewById(R.id.tv2);
		operatorView = (TextView) findViewById(R.id.tv3);
		stateView = (TextView) findViewById(R.id.tv4);
		durationView = (TextView) findViewById(R.id.tv5);
		dateView = (TextView) findViewById(R.id.tv6);
		messageButton = (Button) findViewById(R.id.msg);
		callButton = (Button) findViewById(R.id.call);
		iconView = (ImageView) findViewById(R.id.icon);
		callTypeIcon = (ImageView) findViewById(R.id.calltype);
		try {
			// All reads share one try block, so a missing key or bad position leaves the later
			// views unset and also skips the action bar styling.
			int valIcon = (Integer) ((HashMap) Contacts.contactList.get(Contacts.selectedPosition)).get(
					"icon");
			callTypeIcon.setVisibility(View.GONE);
			iconView.setImageDrawable(getResources().getDrawable(valIcon));
			nameView.setText(((HashMap) Contacts.contactList.get(Contacts.selectedPosition)).get("name")
					.toString());
			numberView.setText(((HashMap) Contacts.contactList.get(Contacts.selectedPosition)).get("no")
					.toString());
			dateView.setVisibility(View.GONE);
			durationView.setVisibility(View.GONE);
			operatorView.setText(((HashMap) Contacts.contactList.get(Contacts.selectedPosition)).get(
					"operator").toString());
			stateView.setText(((HashMap) Contacts.contactList.get(Contacts.selectedPosition)).get("state")
					.toString());

			// androidVersion is compared numerically against 3.1, so the action bar is styled only
			// above that value.
			if (Splash.androidVersion > 3.1) {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#33b5e5")));
			}
		} catch (Exception e) {
		}
		try {
			// Look up the AdView as a resource and load a request.
			adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{}
		// The shared counter is wrapped back to 0 once it reaches 4; it is not incremented in this
		// class.
		if (Contacts.viewCount == 4)
			Contacts.viewCount = 0;
		messageButton.setOnClickListener(new MessageClickListener(this));
		callButton.setOnClickListener(new CallClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contacts_call, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new OperatorDatabase is created on each resume, before the file check.
		numberLookup = new OperatorDatabase(this);
		 File databasePath = this.getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");
		 // When the database file is absent, Splash is started on top of this activity, which is
		 // not finished.
		 if(!databasePath.exists())
		 { 
        	 Intent subIntent = new Intent(ContactsCallActivity.this,Splash.class);
        	 startActivity(subIntent);
         }
	}
}
