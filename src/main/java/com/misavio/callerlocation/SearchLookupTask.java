/*
 * Looks up a searched number's operator and city in the background and fills the Search screen
 * with the result. onPreExecute shows a blocking progress dialog, doInBackground queries
 * OperatorDatabase by the activity's prefix into activity.results, and onPostExecute dismisses the
 * dialog and renders. It reads and writes Search's fields directly, including the static latitude,
 * longitude and place name passed to showMap. Item id 3 on the country spinner skips the database
 * results and maps two-digit prefixes here.
 */
package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

class SearchLookupTask extends AsyncTask<String, Void, String> {

    final Search activity;

    /**
     * SearchClickListener2 creates a new instance for each search, since an AsyncTask can be
     * executed only once.
     */
    SearchLookupTask(Search search) {
        this.activity = search;

    }

    protected String lookupNumber(String... params) {
        try {
            OperatorDatabase lookup = new OperatorDatabase(this.activity);
            // If the query throws, results keeps its previous value.
            this.activity.results = lookup.findOperators(this.activity.prefix);
        } catch (Exception e) {
        }
        // The returned prefix reaches showResult as its argument, which reads the activity fields
        // instead.
        return this.activity.prefix;
    }

    protected void showResult(String number) {
        try {
            // Dismissed first, so the dialog closes whichever branch the rendering takes.
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            // Item id 3 is decided from the typed number alone, without the database results.
            if (this.activity.countrySpinner.getSelectedItemId() == 3L) {
                // The first two characters of number replace the prefix, for example "3451234567"
                // gives "34".
                this.activity.prefix = this.activity.number.substring(0, 2);
                // Only prefixes 30 to 35 are recognized; any other start shows "Phone number not
                // found."
                if ((this.activity.prefix.equals("31")) || (this.activity.prefix.equals("32")) || (this.activity.prefix.equals("33")) || (this.activity.prefix.equals("34")) || (this.activity.prefix.equals("35")) || (this.activity.prefix.equals("30"))) {
                    if (this.activity.prefix.equals("30")) {
                        this.activity.operatorView.setText("Mobilink");
                        // The pakistanIcons index does not follow the prefix order: 30→1, 31→5,
                        // 32→4, 33→3, 34→2, 35→0.
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.pakistanIcons[1]));
                    } else if (this.activity.prefix.equals("31")) {
                        this.activity.operatorView.setText("ZONG");
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.pakistanIcons[5]));
                    } else if (this.activity.prefix.equals("32")) {
                        this.activity.operatorView.setText("Warid");
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.pakistanIcons[4]));
                    } else if (this.activity.prefix.equals("33")) {
                        this.activity.operatorView.setText("Ufone");
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.pakistanIcons[3]));
                    } else if (this.activity.prefix.equals("34")) {
                        this.activity.operatorView.setText("Telenor");
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.pakistanIcons[2]));
                    } else if (this.activity.prefix.equals("35")) {
                        this.activity.operatorView.setText("SCOM");
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.pakistanIcons[0]));
                    }


                    // This branch hides the extra-info and carrier views and always passes the
                    // same fixed coordinates to the map.
                    this.activity.stateView.setText("Pakistan");

                    this.activity.extraInfoView.setVisibility(View.GONE);
                    this.activity.carrierView.setVisibility(View.GONE);
                    this.activity.detailsLayout.setVisibility(View.VISIBLE);
                    this.activity.saveLayout.setVisibility(View.VISIBLE);
                    Search.latitude="24.8600";
                    Search.longitude="67.0100";
                    Search.placeName="Pakistan";
                    this.activity.showMap(Search.latitude, Search.longitude, Search.placeName);
                } else {
                    this.activity.showMessage("Phone number not found.");
                }
            } else if (this.activity.results.size() > 0) {
                try {
                    this.activity.logoView.setVisibility(View.VISIBLE);
                    // Rows are cast to OperatorInfo; a row of another type throws and ends
                    // rendering with the "Exception at map" toast.
                    Iterator iterator = this.activity.results.iterator();
                    while (iterator.hasNext()) {
                        OperatorInfo operatorInfo = (OperatorInfo) iterator.next();
                        // Only used for the debug log below.
                        String summary = "" + operatorInfo.getOperatorName() + operatorInfo.getCityName() + operatorInfo.getIconIndex();
                        this.activity.stateView.setText("State: ");
                        this.activity.operatorView.setText(operatorInfo.getOperatorName());
                        this.activity.stateView.setText(operatorInfo.getCityName());

                        try {
                            // When extraInfo is non-null after this call, its text is shown and
                            // the carrier view is hidden; otherwise the carrier view shows the
                            // selected spinner item's text.
                            this.activity.updateExtraInfo();
                            if (this.activity.extraInfo != null) {
                                this.activity.extraInfoView.setVisibility(View.VISIBLE);
                                this.activity.extraInfoView.setText(this.activity.extraInfo.toString());
                                this.activity.carrierView.setVisibility(View.GONE);
                            } else {
                                this.activity.extraInfo = null;
                                this.activity.extraInfoView.setVisibility(View.GONE);
                                this.activity.carrierView.setText(this.activity.countrySpinner.getSelectedItem().toString());
                                this.activity.carrierView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }

                        this.activity.saveLayout.setVisibility(View.VISIBLE);
                        this.activity.detailsLayout.setVisibility(View.VISIBLE);
                        // iconIndex must be a valid index into indianIcons. Otherwise this throws,
                        // the remaining results are skipped and the "Exception at map" toast
                        // shows.
                        this.activity.logoView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.indianIcons[operatorInfo.getIconIndex()]));
                        Log.d("Name: ", summary);

                        // These statics carry the current row's coordinates and city to showMap.
                        Search.latitude = operatorInfo.getLatitude();
                        Search.longitude = operatorInfo.getLongitude();
                        Search.placeName = operatorInfo.getCityName();
                        this.activity.showMap(Search.latitude, Search.longitude, Search.placeName);
                    }
                } catch (Exception e) {
                    Toast.makeText(this.activity.getApplicationContext(), "Exception at map", Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when the database returned no rows for the prefix.
                this.activity.showMessage("Phone number not found.");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs off the main thread and touches no views; the UI work waits for onPostExecute.
        return lookupNumber(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so showResult may update views.
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Non-cancelable, so the user waits until showResult dismisses it.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Please wait...");
        this.activity.progressDialog.show();
    }

}
