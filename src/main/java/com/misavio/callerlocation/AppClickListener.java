package com.misavio.callerlocation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

/**
 * Opens the store page of the app that MainActivity.moreAppsList holds at position. An image
 * with no listed app (no entry there, or offline) opens the publisher's page instead, as
 * MainActivity.clickMore does.
 */
class AppClickListener implements View.OnClickListener {

	final Activity activity;
	final int position;

	AppClickListener(Activity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		String appPackage;
		try {
			appPackage = (String) ((HashMap) MainActivity.moreAppsList.get(position)).get(MainActivity.appPackageKey);
		} catch (Exception e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Apps")));
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
	}
}
