/*
 * Opens a settings screen from MainActivity: the Setting activity when Splash.androidVersion is
 * below 3.2, otherwise PreferenceClass. Any exception while starting it is swallowed.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.view.View;

class SettingsClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    SettingsClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        try
        {
            // Example: a value of 3.0 opens Setting, while 4.1 opens PreferenceClass.
            if(Splash.androidVersion < 3.2)
                activity.startActivity(new Intent(activity, com.misavio.callerlocation.Setting.class));
            else
            	activity.startActivity(new Intent(activity.getApplicationContext(), com.misavio.callerlocation.PreferenceClass.class));
        }
        catch(Exception exception)
        {
            ;
        }
    }
}
