package com.misavio.callerlocation;

class SettingAdListener extends com.google.android.gms.ads.a_2 {

    final Setting setting;

    SettingAdListener(Setting setting) {
        this.setting = setting;

    }

    /**
     * Forwards a() to showInterstitial() on the owning Setting.
     */
    @Override
    public void a() {
        this.setting.showInterstitial();
    }
}
