package com.misavio.callerlocation;

import android.view.View;

import java.util.Iterator;

/**
 * Searches the typed STD code and shows the matching city, or an error on the input.
 */
class StdCodeSearchClickListener implements View.OnClickListener {

    final StdCodeFragment activity;

    StdCodeSearchClickListener(StdCodeFragment fragment) {
        this.activity = fragment;

    }

    @Override
    public void onClick(View v) {
        try {
            // Hidden first so an empty or failed search never leaves the previous result on
            // screen.
            this.activity.resultLayout.setVisibility(View.GONE);
            this.activity.searchCount++;
            String stdCode = this.activity.codeInput.getText().toString().trim();
            if (stdCode.length() > 0) {
                {
                    // A new lookup per click, built on the fragment's application context.
                    this.activity.stdDb = new OperatorDatabase(this.activity.context);
                    this.activity.results = this.activity.stdDb
                            .findByStdCode(stdCode);

                    if (this.activity.results.size() > 0) {
                        Iterator iterator = this.activity.results.iterator();
                        // Every match overwrites the same views, so the last one is what stays
                        // visible.
                        while (iterator.hasNext()) {
                            OperatorInfo operatorInfo = (OperatorInfo) iterator
                                    .next();
                            this.activity.cityView.setText(operatorInfo
                                    .getCityName());
                            this.activity.codeView.setText(stdCode);
                            this.activity.resultLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                            this.activity.showError(true, "Invalid STD code.");


                    }
                }
            }
            else
            {
                // Empty input; trim() makes whitespace-only text count as empty.
                this.activity.showError(true, "Enter any STD code.");
            }
        } catch (Exception e) {
        }
    }
}
