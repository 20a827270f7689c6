/*
 * Click listener that opens the Search screen, building the intent from MainActivity's application
 * context; exceptions from startActivity reach the caller.
 */
package com.misavio.callerlocation;

import android.content.Intent;
import android.view.View;

class SearchClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    SearchClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity.getApplicationContext(), com.misavio.callerlocation.Search.class));
    }
}
