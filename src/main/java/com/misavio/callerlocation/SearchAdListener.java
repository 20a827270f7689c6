package com.misavio.callerlocation;

class SearchAdListener extends com.google.android.gms.ads.a_2 {
    final Search search;

    SearchAdListener(Search search) {
        this.search = search;
    }

    /**
     * Forwards a() to showAd() on the owning Search.
     */
    @Override
    public void a() {
        search.showAd();
    }
}
