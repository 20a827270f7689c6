/*
 * Prepares the app database behind the splash screen, then opens MainActivity. onPreExecute shows
 * a non-cancelable progress dialog, doInBackground copies the database when needed and waits two
 * seconds, and onPostExecute dismisses the dialog and starts the main screen.
 */
package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;

class SplashLoadTask extends AsyncTask<String, Void, String> {

    final Splash splash;

    SplashLoadTask(Splash splash) {
        this.splash = splash;

    }

    protected String prepareData(String... params) {
        try {
            File databasepath2 = this.splash.getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");

            // Both branches record "isOlddata2" as true before any copying.
            if (databasepath2.exists()) {
                SharedPreferences.Editor editor = this.splash.myPrefs.edit();
                editor.putBoolean("isOlddata2", true);
                editor.commit();
                // replace a database left over from an older version
                if (this.splash.isOldData != true) {
                    databasepath2.delete();
                    new DatabaseCopier(this.splash.getApplicationContext())
                            .copyDatabase();
                }
            } else {
                SharedPreferences.Editor editor = this.splash.myPrefs.edit();
                editor.putBoolean("isOlddata2", true);
                editor.commit();

                new DatabaseCopier(this.splash.getApplicationContext())
                        .copyDatabase();
            }
        } catch (Exception e) {
        }
        try {
            // Keeps the splash visible for at least two seconds, even when no copy was needed.
            Thread.sleep(2000L);
        } catch (Exception e) {
        }

        return null;
    }

    protected void openMain(String result) {
        // The dialog was created in onPreExecute, which runs before this.
        if (this.splash.progressDialog.isShowing()) {
            this.splash.progressDialog.dismiss();
        }

        try {

            Intent mainIntent = new Intent(this.splash, MainActivity.class);
            this.splash.startActivity(mainIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return prepareData(params);
    }

    @Override
    protected void onPostExecute(String result) {
        openMain(result);
    }

    @Override
    protected void onPreExecute() {
        this.splash.progressDialog = new ProgressDialog(this.splash);
        this.splash.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.splash.progressDialog.setMessage("Please wait...");
        this.splash.progressDialog.setCancelable(false);
        this.splash.progressDialog.show();
    }

}
