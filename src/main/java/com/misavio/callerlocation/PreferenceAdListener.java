package com.misavio.callerlocation;

class PreferenceAdListener extends com.google.android.gms.ads.a_2 {
	final PreferenceClass owner;

	PreferenceAdListener(PreferenceClass preferenceclass)
	{
		super();
		owner = preferenceclass;
	}

	/**
	 * Each a() callback shows the owner's interstitial through showInterstitial.
	 */
	@Override
	public void a()
	{
		owner.showInterstitial();
	}
}
