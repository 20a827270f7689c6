package com.misavio.callerlocation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

class RateDialogClickListener implements DialogInterface.OnClickListener {
    final STDcodes activity;

    RateDialogClickListener(STDcodes stdCodes) {
        this.activity = stdCodes;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SharedPreferences.Editor prefsEditor = this.activity.prefs.edit();
        prefsEditor.putInt("posi", 30);
        // Committed before the launch, so the value is saved even if no app can handle the intent.
        prefsEditor.commit();

        try {
            Intent rateIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(String.format("market://details?id=%1$s", "com.misavio.callerlocation")));
            this.activity.startActivity(rateIntent);
        } catch (Exception ex) {
            // Reached when the launch throws.
            Toast.makeText(this.activity, "Exception occured", Toast.LENGTH_SHORT).show();
        }
    }
}
