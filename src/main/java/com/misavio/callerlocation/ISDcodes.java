/*
 * Hosts a view pager backed by IsdPagerAdapter with a banner ad and an interstitial ad loaded in
 * onCreate. showInterstitial shows the interstitial only once it has loaded.
 */
package com.misavio.callerlocation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.callerlocation.IsdPagerAdapter;

public class ISDcodes extends FragmentActivity {
	
	AdView adView; 
	private InterstitialAd interstitialAd;
    /**
     * Any exception, such as interstitialAd not yet created, is swallowed, so callers need no
     * guard.
     */
    public void showInterstitial() {
        try {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		} catch (Exception e) {
		}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stdcodes);
		// The pager and the banner share one try block, so a failure setting up the pager also
		// skips the banner.
		try{
		final ViewPager vp = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		vp.setAdapter(new IsdPagerAdapter(fm));
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);}
		catch (Exception e) {
			
		}
		try {
			interstitialAd = new InterstitialAd(ISDcodes.this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			
		}
		// This call sits outside any try, so it runs only if interstitialAd was created above.
		interstitialAd.setAdListener(new IsdAdListener(this));
	}
}
