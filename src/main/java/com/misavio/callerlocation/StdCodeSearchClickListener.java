/*
 * Runs an STD-code search from StdCodeFragment's input and shows the matching city, or puts an
 * error on the input field. The result panel is hidden first, so a failed search leaves no earlier
 * result on screen.
 */
package com.misavio.callerlocation;

import android.view.View;

import java.util.Iterator;

class StdCodeSearchClickListener implements View.OnClickListener {

    final StdCodeFragment fragment;

    StdCodeSearchClickListener(StdCodeFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        try {
            this.fragment.resultLayout.setVisibility(View.GONE);
            this.fragment.searchCount++;
            String stdCode = this.fragment.codeInput.getText().toString().trim();
            // The text is trimmed first, so input made only of whitespace counts as empty.
            if (stdCode.length() > 0) {
                {
                    // A fresh OperatorDatabase replaces the fragment's instance on every search.
                    this.fragment.stdDb = new OperatorDatabase(this.fragment.context);
                    this.fragment.results = this.fragment.stdDb
                            .findByStdCode(stdCode);

                    if (this.fragment.results.size() > 0) {
                        Iterator iterator = this.fragment.results.iterator();
                        // With several matches each one overwrites the city view, so the last
                        // match is displayed; the code shown is the typed text, not a stored
                        // value.
                        while (iterator.hasNext()) {
                            OperatorInfo operatorInfo = (OperatorInfo) iterator
                                    .next();
                            this.fragment.cityView.setText(operatorInfo
                                    .getCityName());
                            this.fragment.codeView.setText(stdCode);
                            this.fragment.resultLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                            this.fragment.showError(true, "Invalid STD code.");


                    }
                }
            }
            else
            {
                this.fragment.showError(true, "Enter any STD code.");
            }
        } catch (Exception e) {
        }
    }
}
