/*
 * Builds a CenteredArrayAdapter over the given strings with the simple_spinner_item layout, for
 * use on spinners.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SpinnerAdapterFactory {

    public ArrayAdapter createAdapter(String[] feedList, Context context) {
        CenteredArrayAdapter adapter = new CenteredArrayAdapter(this, context,
                R.layout.simple_spinner_item, feedList);
        return adapter;
    }
}
