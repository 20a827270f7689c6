/*
 * Click listener that opens the CallBlock screen, using MainActivity itself as the intent's
 * context; if starting it throws, the click does nothing.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.view.View;

class CallBlockClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    CallBlockClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        try
        {
            activity.startActivity(new Intent(activity, com.misavio.callerlocation.CallBlock.class));
        }
        catch(Exception exception)
        {
            ;
        }
    }
}
