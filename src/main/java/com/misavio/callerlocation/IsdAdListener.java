package com.misavio.callerlocation;

/**
 * Calls ISDcodes.showInterstitial whenever the superclass invokes onAdLoaded().
 */
class IsdAdListener extends com.google.android.gms.ads.AdListener {

	final ISDcodes isdCodes;
	
	IsdAdListener(ISDcodes isdCodes){
		
		this.isdCodes=isdCodes;
	}

	@Override
	public void onAdLoaded() {

		isdCodes.showInterstitial();

	}

}
