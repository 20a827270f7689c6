/*
 * Updates the Search number field's hint when a country is picked and clears any pending error.
 * USA, CANADA and PAKISTAN ask for three leading digits and all other entries ask for four,
 * matched by exact item text.
 */
package com.misavio.callerlocation;

import android.view.View;
import android.widget.AdapterView;

class SearchSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Search search;

    SearchSpinnerListener(Search search) {
        this.search = search;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String countryNameString = parent.getItemAtPosition(position).toString();
        if (countryNameString.equals("USA") || countryNameString.equals("CANADA") || countryNameString.equals("PAKISTAN")) {
            this.search.numberInput.setError(null);
            this.search.numberInput.setHint("First 3 or 10 digits.");
        } else {
            this.search.numberInput.setError(null);
            this.search.numberInput.setHint("First 4 or 10 digits.");
        }
    }

    /**
     * Leaves the hint unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
