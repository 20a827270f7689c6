package com.misavio.callerlocation;

class SettingAdListener extends com.google.android.gms.ads.AdListener {

    final Setting setting;

    SettingAdListener(Setting setting) {
        this.setting = setting;

    }

    /**
     * Forwards onAdLoaded() to showInterstitial() on the owning Setting.
     */
    @Override
    public void onAdLoaded() {
        this.setting.showInterstitial();
    }
}
