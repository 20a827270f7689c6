/*
 * Hosts a ViewPager whose pages come from StatePagerAdapter, loads a banner ad, and asks the user
 * to rate the app during the early launches counted by Splash. The rating dialog's YES and NO
 * buttons go to listeners built with this activity.
 */
package com.misavio.callerlocation;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.callerlocation.StatePagerAdapter;

public class STDcodes extends FragmentActivity {

	AdView adView;
	SharedPreferences prefs;
	public void showRatingDialog() {
		
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle("Rate App");

		adb.setMessage("Love this App..?\nPlease rate it 5 stars.");

		adb.setPositiveButton("YES",
				new RateDialogClickListener(this));
		 
		adb.setNegativeButton("NO",
				new CancelDialogClickListener(this));

		adb.show();
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set first, since the pager and ad view are looked up inside it.
		setContentView(R.layout.activity_stdcodes);
		
		// Pager or ad failures are swallowed so the rating check below still runs.
		try{
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		pager.setAdapter(new StatePagerAdapter(fm));
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		adView.loadAd(adRequest);
		}
		catch (Exception e) {
			
		}
		
		// Splash.launchCount is "posi" as Splash read it, so the dialog appears on the first 26
		// starts, and no more once rating sets the count to 30.
		if(Splash.launchCount>=0&&Splash.launchCount<=25){

			showRatingDialog();
		}
	}
	
}
