/*
 * Lets the user look up a city by STD code. onCreateView binds the input, result views and search
 * button, loads the codes from OperatorDatabase as auto-complete suggestions, and hands clicks to
 * StdCodeSearchClickListener, which reads and writes this fragment's fields. showError puts a red
 * message on the code input.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class StdCodeFragment extends android.support.v4.app.Fragment {

    TextView codeView, cityView;
    /**
     * Starts at 3 and is incremented by StdCodeSearchClickListener on each click.
     */
    int searchCount=3;
    OperatorDatabase stdDb;
    List results;
    AutoCompleteTextView codeInput;
    /**
     * Starts empty so the adapter still has an array if the code lookup fails.
     */
    String[] codes = {};
    Button searchButton;
    RelativeLayout resultLayout;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.stdcode_fragment, container, false);
        try {
            searchButton = (Button) rootView.findViewById(R.id.search1);
            resultLayout = (RelativeLayout) rootView.findViewById(R.id.rellayout2);

            cityView = (TextView) rootView
                    .findViewById(R.id.cityname1Val);
            codeView = (TextView) rootView
                    .findViewById(R.id.stdcode1Val);
            codeInput = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTvStdCode);
        } catch (Exception e) {
        }

        try {
            // Kept on the fragment; StdCodeSearchClickListener replaces it with a new instance on
            // each search.
            this.stdDb = new OperatorDatabase(context);
            // Suggestion list for the input; if the lookup throws, codes stays empty.
            codes = stdDb.getCodes();
        } catch (Exception e) {

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.single_item, codes);

        codeInput.setAdapter(adapter);
        searchButton.setOnClickListener(new StdCodeSearchClickListener(this));
        return rootView;
    }

    protected void showError(boolean isTextField, String msg) {
        try {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);

            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);

            // The span runs from index 0 to the message length, so the whole message is red.
            ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);

            // With isTextField false the message is built but not shown.
            if (isTextField) {
                this.codeInput.setError(ssbuilder);
            }
        } catch (Exception e) {
        }
    }
}
