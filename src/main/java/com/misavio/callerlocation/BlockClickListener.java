package com.misavio.callerlocation;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Checks the menu dialog's name and number as SaveContactClickListener does, saves the contact
 * into dbs, then closes the dialog and refreshes the block list on the screen.
 */
class BlockClickListener implements View.OnClickListener {

	final CallBlock callBlock;
	private final Dialog dialog;

	BlockClickListener(CallBlock callBlock, Dialog dialog) {
		this.callBlock = callBlock;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = callBlock.nameInput.getText().toString().trim();
		String number = callBlock.numberInput.getText().toString().trim();
		if (name.length() == 0) {
			callBlock.nameInput.setError("Please enter name");
		} else if (number.length() == 0) {
			callBlock.numberInput.setError("Please enter number");
		} else if (number.length() < 10) {
			callBlock.numberInput.setError("Enter atleast 10 digits");
		} else {
			callBlock.dbs.insertBlockedContact(name, number);
			Toast.makeText(callBlock, "saved successfulluy", 3000).show();
			dialog.dismiss();
			for (Fragment page : callBlock.getSupportFragmentManager().getFragments())
				if (page instanceof BlockNumbersFragment) ((BlockNumbersFragment) page).refreshList();
		}
	}
}
