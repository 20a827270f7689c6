/*
 * Persists the Setting spinner's selected position under "pos", committing on every selection.
 */
package com.misavio.callerlocation;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class SettingSpinnerListener implements AdapterView.OnItemSelectedListener
{

    final Setting activity;

    SettingSpinnerListener(Setting setting)
    {
        this.activity = setting;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        // Stored as text, so position 2 becomes "2" and readers must parse it back to a number.
        editor.putString("pos", String.valueOf(position));
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){}
}
