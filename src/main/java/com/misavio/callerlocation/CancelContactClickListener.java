/*
 * Dismisses the add-blocked-contact dialog it was built with, leaving the inputs and the blocked
 * list unchanged.
 */
package com.misavio.callerlocation;

import android.app.Dialog;
import android.view.View;

class CancelContactClickListener implements View.OnClickListener {
    final AddContactClickListener addListener;
    private final Dialog dialog;

    CancelContactClickListener(AddContactClickListener addContactClickListener, Dialog dialog) {
        addListener = addContactClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
