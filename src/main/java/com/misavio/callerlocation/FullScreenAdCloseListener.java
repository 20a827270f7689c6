/*
 * Closes the full-screen ad activity when clicked, ignoring any exception from finish().
 */
package com.misavio.callerlocation;

import android.view.View;

class FullScreenAdCloseListener implements View.OnClickListener {

	final FullScreenAd screen;
	
	FullScreenAdCloseListener(FullScreenAd screen){
		
		this.screen=screen;
		
	}
	@Override
	public void onClick(View v) {
		
		try {
			
			screen.finish();
		} catch (Exception e) {

		}

	}

}
