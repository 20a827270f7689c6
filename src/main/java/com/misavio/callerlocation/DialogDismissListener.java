package com.misavio.callerlocation;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
	final MainActivity activity;
	private final Dialog unusedDialog;

	DialogDismissListener(MainActivity mainactivity, Dialog dialog)
	{
		this.activity = mainactivity;
		this.unusedDialog = dialog;
	}

	/**
	 * Dismisses only the dialog passed in at construction; the activity is kept beside it.
	 */
	public void onClick(View view)
	{
		this.unusedDialog.dismiss();
	}
}
