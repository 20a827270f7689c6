/*
 * String array adapter for spinners that centers black text both in the closed spinner and in its
 * drop-down rows. Only the drop-down rows also get a white background. SpinnerAdapterFactory
 * creates it with a spinner item layout.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class CenteredArrayAdapter extends ArrayAdapter {

    CenteredArrayAdapter(SpinnerAdapterFactory spinnerAdapterFactory, Context context, int resource, String[] strings) {
        super(context, resource, strings);
        this.factory = spinnerAdapterFactory;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast assumes the item layout's root is a TextView; any other root type throws
        // ClassCastException.
        TextView tv = (TextView) view;
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView tv = (TextView) view;
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        return view;

    }

    final SpinnerAdapterFactory factory;

}
