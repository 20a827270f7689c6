/*
 * Validates the add-contact dialog's name and number. When they pass, it stores the contact,
 * closes the dialog and reloads the blocked list. The inputs are read through the fragment fields
 * that AddContactClickListener filled for the current dialog.
 */
package com.misavio.callerlocation;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class SaveContactClickListener implements View.OnClickListener {
    final AddContactClickListener addListener;
    private final Dialog dialog;

    SaveContactClickListener(AddContactClickListener addContactClickListener, Dialog dialog) {
        this.addListener = addContactClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String name = this.addListener.fragment.nameInput.getText().toString().trim();
            String number = this.addListener.fragment.numberInput.getText().toString().trim();
            if (name != null && name.length() > 0) {
                if (number != null && number.length() > 0) {
                    // Numbers shorter than 10 characters after trimming are rejected: "98765" gets
                    // an error, while "9876543210" or anything longer is saved. Length counts
                    // characters, so inner spaces or a plus sign count too.
                    if (number.length() > 0 && number.length() < 10) {
                        this.addListener.fragment.numberInput.setError("Enter atleast 10 digits");

                    } else {
                        this.addListener.fragment.database.insertBlockedContact(name, number);
                        Toast.makeText(this.addListener.fragment.getActivity(), "saved successfulluy", 3000).show();
                        dialog.dismiss();
                        this.addListener.fragment.refreshList();
                    }


                } else {
                    this.addListener.fragment.numberInput.setError("Please enter number");
                }
            } else {
                this.addListener.fragment.nameInput.setError("Please enter name");
            }
        } catch (Exception e) {
        }
    }
}
