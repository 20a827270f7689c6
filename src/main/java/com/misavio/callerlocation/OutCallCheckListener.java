/*
 * On every click, saves the outgoing-call checkbox state under the "outChecked" preference and
 * commits it synchronously through the Setting activity's shared editor.
 */
package com.misavio.callerlocation;

import android.view.View;

class OutCallCheckListener implements View.OnClickListener
{

    final Setting activity;

    OutCallCheckListener(Setting setting)
    {
        this.activity = setting;

    }

    @Override
    public void onClick(View v)
    {
        // The checkbox has already toggled when onClick runs, so this reads the new state.
        if (this.activity.outgoingCheckBox.isChecked())
        {
            this.activity.prefsEditor.putBoolean("outChecked", true);
            this.activity.prefsEditor.commit();
        }
        else
        {
            this.activity.prefsEditor.putBoolean("outChecked", false);
            this.activity.prefsEditor.commit();
        }
    }
}
