/*
 * Click listener that opens the CallLogs screen, building the intent from MainActivity's
 * application context; exceptions from startActivity reach the caller.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.view.View;

class CallLogsClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    CallLogsClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity.getApplicationContext(), com.misavio.callerlocation.CallLogs.class));
    }
}
