package com.misavio.callerlocation;

class SearchAdListener extends com.google.android.gms.ads.AdListener {
    final Search search;

    SearchAdListener(Search search) {
        this.search = search;
    }

    /**
     * Forwards onAdLoaded() to showAd() on the owning Search.
     */
    @Override
    public void onAdLoaded() {
        search.showAd();
    }
}
