/*
 * Shows the preference screen from the settings XML and starts loading an interstitial ad when
 * created, then attaches an ad listener built with this activity. showInterstitial shows the ad
 * only once it has finished loading.
 */
package com.misavio.callerlocation;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreferenceClass extends PreferenceActivity {
	
	private InterstitialAd interstitialAd;
	
	
	public void showInterstitial() {
		
    	try {
		// isLoaded keeps the ad from showing before it arrives; any exception, such as when ad
		// setup failed in onCreate, is swallowed.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}}
    	catch(Exception e){}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
		addPreferencesFromResource(R.xml.settings);}
		catch(Exception e){}
		
		
		try{
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(("ca-app-pub-0000000000000000/0000000000"));
	AdRequest adRequest = new AdRequest.Builder().build();
	interstitialAd.loadAd(adRequest);
		}
		catch(Exception e){}
		
		try{
		interstitialAd.setAdListener(new PreferenceAdListener(this));
		}
		catch(Exception e){}

	}
	

}
