package com.misavio.callerlocation;

import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Closes the app: MainActivity and the Splash screen below it.
 */
class ExitClickListener implements View.OnClickListener {

	final MainActivity activity;

	ExitClickListener(MainActivity mainactivity) {
		this.activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		ActivityCompat.finishAffinity(activity);
	}
}
