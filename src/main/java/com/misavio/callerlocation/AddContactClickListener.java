/*
 * Opens the add-blocked-contact dialog when clicked and wires its controls. The dialog's inputs
 * and buttons are stored on the owning BlockNumbersFragment, so the contact-picker result and
 * SaveContactClickListener read them from there. The save and cancel listeners receive the dialog
 * itself so they can dismiss it.
 */
package com.misavio.callerlocation;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

class AddContactClickListener implements View.OnClickListener {
    final BlockNumbersFragment fragment;

    AddContactClickListener(BlockNumbersFragment blocknumberfragment) {
        this.fragment = blocknumberfragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Dialog dialog = new Dialog(this.fragment.getActivity());
            dialog.setContentView(R.layout.activity_insert);
            dialog.setTitle("Add Blocked Contact");
            // Each click overwrites these fragment fields with the new dialog's views, so only the
            // latest dialog's inputs can be reached through the fragment.
            this.fragment.nameInput = (EditText) dialog.findViewById(R.id.pname);
            this.fragment.numberInput = (EditText) dialog.findViewById(R.id.pnumber);
            this.fragment.contactPickButton = (Button) dialog.findViewById(R.id.button1);
            this.fragment.contactPickButton.setOnClickListener(new ContactPickerClickListener(this));
            this.fragment.blockButton = (Button) dialog.findViewById(R.id.blockbutton);
            this.fragment.blockButton.setOnClickListener(new SaveContactClickListener(this, dialog));
            dialog.show();
            this.fragment.cancelButton = (Button) dialog.findViewById(R.id.cancelbutton);
            this.fragment.cancelButton.setOnClickListener(new CancelContactClickListener(this, dialog));
        } catch (Exception e) {
            // Any failure while building or wiring the dialog ends in a short toast rather than a
            // crash.
            Toast.makeText(this.fragment.getActivity(), "exception", 3000).show();
        }
    }
}
