/*
 * Click listener that dismisses the dialog passed to its constructor whenever its view is clicked;
 * which view was clicked makes no difference.
 */
package com.misavio.callerlocation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
	final Activity activity;
	private final Dialog dialog;

	DialogDismissListener(Activity mainactivity, Dialog dialog)
	{
		this.activity = mainactivity;
		this.dialog = dialog;
	}

	public void onClick(View view)
	{
		this.dialog.dismiss();
	}
}
