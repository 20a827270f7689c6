/*
 * Dialog button handler that cancels whichever dialog invoked it, so the dialog closes with no
 * further action.
 */
package com.misavio.callerlocation;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final STDcodes activity;

    CancelDialogClickListener(STDcodes stdCodes) {
        this.activity = stdCodes;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
