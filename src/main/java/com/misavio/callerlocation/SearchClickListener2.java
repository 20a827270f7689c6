/*
 * Validates the number typed on Search and starts a SearchLookupTask. It takes the first three
 * characters as the lookup prefix when the country spinner's item id is 1 or more, and the first
 * four when it is 0. A bare three- or four-character entry is padded with X characters to ten. The
 * details and save panels and any input error are cleared before each search.
 */
package com.misavio.callerlocation;

import android.view.View;
import android.widget.Toast;

class SearchClickListener2 implements View.OnClickListener {

    final Search activity;

    SearchClickListener2(Search search) {
        this.activity = search;

    }

    @Override
    public void onClick(View v) {
        try {
            this.activity.detailsLayout.setVisibility(View.GONE);
            this.activity.saveLayout.setVisibility(View.GONE);
            this.activity.numberInput.setError(null);
            this.activity.number = this.activity.numberInput.getText().toString().trim();
            if ((this.activity.number != null) && (this.activity.number.length() > 0)) {
                // For example, with item id 2 the entry "98" fails this check, and with item id 0
                // the entry "987" fails the next one.
                if ((this.activity.countrySpinner.getSelectedItemId() >= 1L) && (this.activity.number.length() > 0) && (this.activity.number.length() < 3)) {
                    this.activity.showMessage("Please enter atlest 3 numbers.");
                } else if ((this.activity.countrySpinner.getSelectedItemId() < 1L) && (this.activity.number.length() > 0) && (this.activity.number.length() < 4)) {
                    this.activity.showMessage("Please enter atlest 4 numbers.");
                } else {
                    if ((this.activity.countrySpinner.getSelectedItemId() >= 1L) && (this.activity.number.length() >= 3)) {
                        this.activity.prefix = this.activity.number.substring(0, 3);
                        // parseInt throws on a non-digit first character; the outer catch swallows
                        // it, so no search starts.
                        this.activity.firstDigit = Integer.parseInt(this.activity.number.substring(0, 1));
                    } else if ((this.activity.countrySpinner.getSelectedItemId() < 1L) && (this.activity.number.length() >= 4)) {
                        this.activity.prefix = this.activity.number.substring(0, 4);
                        this.activity.firstDigit = Integer.parseInt(this.activity.number.substring(0, 1));
                    }
                    // pad a bare prefix to a full 10-digit number
                    if (this.activity.number.length() == 3) {
                        // For example "987" becomes "987XXXXXXX"; that is now ten characters, so
                        // the four-character check below does not add more.
                        this.activity.number += "XXXXXXX";
                    }
                    if (this.activity.number.length() == 4) {
                        this.activity.number += "XXXXXX";
                    }
                    try {
                        // The task reads prefix and number from the activity fields set above.
                        new SearchLookupTask(this.activity).execute(new String[0]);
                    } catch (Exception e) {
                        Toast.makeText(this.activity.getApplicationContext(), "exeption at g", 3000).show();
                    }
                }
            } else {
                this.activity.showMessage("Please enter any number.");
            }
        } catch (Exception e) {
        }
    }
}
