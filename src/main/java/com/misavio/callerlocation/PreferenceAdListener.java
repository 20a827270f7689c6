package com.misavio.callerlocation;

class PreferenceAdListener extends com.google.android.gms.ads.AdListener {
	final PreferenceClass owner;

	PreferenceAdListener(PreferenceClass preferenceclass)
	{
		super();
		owner = preferenceclass;
	}

	/**
	 * Each onAdLoaded() callback shows the owner's interstitial through showInterstitial.
	 */
	@Override
	public void onAdLoaded()
	{
		owner.showInterstitial();
	}
}
