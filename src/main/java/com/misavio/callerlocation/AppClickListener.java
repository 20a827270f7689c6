package com.misavio.callerlocation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

/**
 * Opens the store page of the app that MainActivity.moreAppsList holds at position. An image
 * with no listed app (no entry there, or offline) opens the publisher's page instead.
 */
class AppClickListener implements View.OnClickListener {

	final MainActivity activity;
	final int position;

	AppClickListener(MainActivity mainactivity, int position) {
		this.activity = mainactivity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		String appPackage;
		try {
			appPackage = (String) ((HashMap) MainActivity.moreAppsList.get(position)).get(MainActivity.appPackageKey);
		} catch (Exception e) {
			activity.clickMore(view);
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
	}
}
