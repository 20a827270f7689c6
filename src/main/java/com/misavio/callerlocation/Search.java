package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Finds the operator and place of a number of the selected country. SearchClickListener2 checks
 * the input and SearchLookupTask fills the result views.
 */
public class Search extends ActionBarActivity {

	EditText numberInput;
	Spinner countrySpinner;
	Button searchButton;
	LinearLayout detailsLayout, saveLayout;
	TextView operatorView, stateView, extraInfoView, carrierView, mapView;
	ImageView logoView;
	AdView adView;
	private InterstitialAd interstitialAd;
	ProgressDialog progressDialog;

	String number, prefix, extraInfo;
	int firstDigit;
	List results;
	static String latitude, longitude, placeName;

	/**
	 * Spinner ids follow this order: 0 is INDIA, 3 is PAKISTAN.
	 */
	String[] countries = {"INDIA", "USA", "CANADA", "PAKISTAN"};

	// The incoming-call toast's icon arrays: the Pakistani operators, and the prefix lookup's icon
	// indexes (0–24).
	Integer[] pakistanIcons = new IncomingCallReceiver().pakistanIcons;
	Integer[] indianIcons = new IncomingCallReceiver().indianIcons;

	void showMessage(String message) {
		numberInput.setError(message);
	}

	/**
	 * No map library is at hand, so the place and its coordinates stand where the map would.
	 */
	void showMap(String latitude, String longitude, String place) {
		mapView.setText(place + "\n" + latitude + ", " + longitude);
	}

	/**
	 * Indian numbers starting with 6 to 9 are mobile numbers; other digits say nothing more.
	 */
	void updateExtraInfo() {
		extraInfo = countrySpinner.getSelectedItemId() == 0 && firstDigit >= 6 ? "Mobile number, India" : null;
	}

	public void showAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		numberInput = (EditText) findViewById(R.id.numberInput);
		countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
		searchButton = (Button) findViewById(R.id.searchButton);
		detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
		saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		operatorView = (TextView) findViewById(R.id.operatorView);
		stateView = (TextView) findViewById(R.id.stateView);
		extraInfoView = (TextView) findViewById(R.id.extraInfoView);
		carrierView = (TextView) findViewById(R.id.carrierView);
		mapView = (TextView) findViewById(R.id.mapView);
		logoView = (ImageView) findViewById(R.id.logoView);
		try {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
		} catch (Exception e) {
		}

		countrySpinner.setAdapter(new SpinnerAdapterFactory().createAdapter(countries, getApplicationContext()));
		countrySpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
		searchButton.setOnClickListener(new SearchClickListener2(this));

		try {
			adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new SearchAdListener(this));
		} catch (Exception e) {
		}
	}
}
