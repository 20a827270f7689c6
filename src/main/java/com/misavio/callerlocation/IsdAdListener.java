package com.misavio.callerlocation;

/**
 * Calls ISDcodes.showInterstitial whenever the superclass invokes a().
 */
class IsdAdListener extends com.google.android.gms.ads.a_2 {

	final ISDcodes isdCodes;
	
	IsdAdListener(ISDcodes isdCodes){
		
		this.isdCodes=isdCodes;
	}

	@Override
	public void a() {

		isdCodes.showInterstitial();

	}

}
