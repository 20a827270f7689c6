package com.misavio.callerlocation;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the app that AppLinksLoadTask picked (MainActivity.appDrawable4) over the whole screen;
 * a tap on it opens that app's store page (MainActivity.adInterval), and a button closes it.
 */
public class FullScreenAd extends Activity {

	ImageView adImage;
	Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.full_screen_ad);
		adImage = (ImageView) findViewById(R.id.adimage);
		if (MainActivity.appDrawable4 != null) {
			adImage.setImageDrawable(MainActivity.appDrawable4);
		}
		adImage.setOnClickListener(new AppClickListener(this, MainActivity.adInterval));
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(new FullScreenAdCloseListener(this));
	}
}
