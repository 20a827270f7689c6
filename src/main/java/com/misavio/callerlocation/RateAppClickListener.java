package com.misavio.callerlocation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page, as the menu's like item does.
 */
class RateAppClickListener implements View.OnClickListener {

	final MainActivity activity;

	RateAppClickListener(MainActivity mainactivity) {
		this.activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.misavio.callerlocation")));
	}
}
