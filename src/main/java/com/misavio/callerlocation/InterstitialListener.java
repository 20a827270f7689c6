package com.misavio.callerlocation;

class InterstitialListener extends com.google.android.gms.ads.a_2 {

	final CallBlock callBlock;

	InterstitialListener(CallBlock callBlock) {
		this.callBlock = callBlock;
	}

	/**
	 * Forwards a() to showInterstitial() on the owning CallBlock.
	 */
	@Override
	public void a() {
		callBlock.showInterstitial();
	}
}
