/*
 * Settings screen where the user turns the incoming and outgoing caller overlays on or off and
 * picks where the overlay sits, plus banner and interstitial ads. Current values come from the
 * default shared preferences 'inChecked', 'outChecked' and 'pos', the same keys
 * OutgoingCallReceiver reads, and are shown in the controls. Listeners built with this activity
 * are then attached to receive the user's changes.
 */
package com.misavio.callerlocation;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends ActionBarActivity {

	CheckBox incomingCheckBox;
	CheckBox outgoingCheckBox;
	Spinner positionSpinner;
	/**
	 * The spinner index is the stored 'pos' value: 0 top, 1 center, 2 bottom, matching the gravity
	 * OutgoingCallReceiver applies.
	 */
	String[] positions = {"TOP","CENTER","BOTTOM"};
	private boolean incomingChecked;
	private boolean outgoingChecked;
	int selectedPos;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private InterstitialAd interstitialAd;
	AdView adView;
	public void showInterstitial() {

		// Shows the interstitial only once it has finished loading.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);
		// One outer try covers all setup, so a failure anywhere before the listeners are attached
		// leaves the controls unwired.
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefsEditor = prefs.edit();
			incomingCheckBox = (CheckBox) findViewById(R.id.incoming);
			outgoingCheckBox = (CheckBox) findViewById(R.id.outgoing);
			incomingChecked = prefs.getBoolean("inChecked", true);
			outgoingChecked = prefs.getBoolean("outChecked", true);
			positionSpinner = (Spinner) findViewById(R.id.infoPos);
			// 'pos' is stored as a string, so it is parsed; a value that is not a number throws
			// into the outer catch and skips the rest of the setup.
			selectedPos = Integer.parseInt(prefs.getString("pos", "0"));

			incomingCheckBox.setChecked(incomingChecked);
			outgoingCheckBox.setChecked(outgoingChecked);

			try {
				android.support.v7.app.ActionBar actionBar = getSupportActionBar();
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#33b5e5")));

			} catch (Exception e) {
			}
			
			try {
				adView = (AdView) findViewById(R.id.adView);
			
			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
			} catch (Exception e) {
			}
			try{
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(("ca-app-pub-0000000000000000/0000000000"));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
			}
			catch(Exception e){}
			
			try{
			interstitialAd.setAdListener(new SettingAdListener(this));
			}
			catch(Exception e){}
			
			

			ArrayAdapter adapter = new SpinnerAdapterFactory()
					.createAdapter(positions, getApplicationContext());
			positionSpinner.setAdapter(adapter);
				
			positionSpinner
					.setOnItemSelectedListener(new SettingSpinnerListener(this));
			
			// Set after the adapter is attached, since the index refers to the adapter's items.
			positionSpinner.setSelection(selectedPos);
			
			incomingCheckBox.setOnClickListener(new InCallCheckListener(this));
			
			outgoingCheckBox.setOnClickListener(new OutCallCheckListener(this));
			
			
		} catch (Exception e) {
		}
	}
}
