/*
 * On every click, saves the incoming-call checkbox state under the "inChecked" preference and
 * commits it synchronously through the Setting activity's shared editor.
 */
package com.misavio.callerlocation;

import android.view.View;

class InCallCheckListener implements View.OnClickListener {

    final Setting activity;

    InCallCheckListener(Setting setting) {
        this.activity = setting;

    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled when onClick runs, so this reads the new state.
        if (this.activity.incomingCheckBox.isChecked()) {
            this.activity.prefsEditor.putBoolean("inChecked", true);
            this.activity.prefsEditor.commit();
        } else {
            this.activity.prefsEditor.putBoolean("inChecked", false);
            this.activity.prefsEditor.commit();
        }
    }
}
