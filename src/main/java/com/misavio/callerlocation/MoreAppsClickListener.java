package com.misavio.callerlocation;

import android.view.View;

/**
 * Opens the publisher's store page, as the more-apps link does.
 */
class MoreAppsClickListener implements View.OnClickListener {

	final MainActivity activity;

	MoreAppsClickListener(MainActivity mainactivity) {
		this.activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		activity.clickMore(view);
	}
}
