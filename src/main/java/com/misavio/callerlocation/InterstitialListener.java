package com.misavio.callerlocation;

class InterstitialListener extends com.google.android.gms.ads.AdListener {

	final CallBlock callBlock;

	InterstitialListener(CallBlock callBlock) {
		this.callBlock = callBlock;
	}

	/**
	 * Forwards onAdLoaded() to showInterstitial() on the owning CallBlock.
	 */
	@Override
	public void onAdLoaded() {
		callBlock.showInterstitial();
	}
}
