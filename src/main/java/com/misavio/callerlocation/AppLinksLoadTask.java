/*
 * Fetches a JSON list of apps on a background thread, turns each entry into a map of name, package
 * and image, and stores the maps in MainActivity's static moreAppsList. It then loads up to six
 * image drawables from the first list positions. It also picks one further app, the first not
 * installed from a short run of later positions, for appDrawable4 and adInterval. Back on the UI
 * thread it opens the full-screen ad and shows the first three images. All results pass through
 * MainActivity statics and the activity's appsJson and appsArray fields, so each run overwrites
 * them.
 */
package com.misavio.callerlocation;

import android.os.AsyncTask;
import android.util.Log;

import com.misavio.callerlocation.http.JsonFetcher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Raw AsyncTask: doInBackground and onPostExecute only cast and forward, so the real work lives in
 * loadAppLinks and showAppImages.
 */
class AppLinksLoadTask extends AsyncTask {
	final MainActivity activity;

	AppLinksLoadTask(MainActivity mainactivity)
	{
		super();
		this.activity = mainactivity;
	}



	/**
	 * Always returns null; every result is a side effect on MainActivity. Each stage is caught on
	 * its own, so a failed fetch still reaches the drawable stages, which then fail on the empty
	 * list.
	 */
	protected Void loadAppLinks(Void params[])
	{
        int i;
        try {
            i = 0;
            // A fresh list on each run, so entries from an earlier run never linger; if the fetch
            // below fails it stays empty.
            MainActivity.moreAppsList = new ArrayList();
            // The system property "applinks.url" overrides the default address. appsJson first
            // holds the whole document and is then reused for each entry.
            activity.appsJson = JsonFetcher.fetchJson(System.getProperty("applinks.url", "http://applinks.example/applinks/inspireappslink/applinksfile.php"));
            try {
                activity.appsArray = activity.appsJson.getJSONArray("Apps");
                for (; i < activity.appsArray.length(); i++) {
                    HashMap hashmap = new HashMap();
                    activity.appsJson = activity.appsArray.getJSONObject(i);
                    hashmap.put("appname", activity.appsJson.getString("appname"));
                    hashmap.put("apppackage", activity.appsJson.getString("apppackage"));
                    hashmap.put("appimage", activity.appsJson.getString("appimage"));
                    // Only the first six entries, i from 0 to 5, are checked against this app's
                    // own package; a match is dropped and sets adsLoaded. Example: if entry 2 is
                    // this app, positions 0 to 4 hold entries 0, 1, 3, 4 and 5, and every later
                    // entry sits one position below its index.
                    if (i <= 5) {
                        if (!activity.appsJson.getString("apppackage").equals(activity.getPackageName()))
                            MainActivity.moreAppsList.add(hashmap); //add to appslist if  not this application
                        else
                            MainActivity.adsLoaded = true;
                    } else
                        MainActivity.moreAppsList.add(hashmap);
                }
            } catch (JSONException e) {
                // A missing key or a malformed entry ends the loop here, keeping the entries
                // already added.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            // exception at moreAppsJson
        }
		try{
            // Positions 0 to 5 feed appDrawable1, 2, 3, 5, 6 and 7; appDrawable4 is chosen below.
            // If the list is shorter, the first missing position throws, and that drawable and
            // every one after it keep what they held before.
            MainActivity.appDrawable1 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(0)).get(MainActivity.appImageUrlKey));
            MainActivity.appDrawable2 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(1)).get(MainActivity.appImageUrlKey));
            MainActivity.appDrawable3 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(2)).get(MainActivity.appImageUrlKey));
            MainActivity.appDrawable5 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(3)).get(MainActivity.appImageUrlKey));
            MainActivity.appDrawable6 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(4)).get(MainActivity.appImageUrlKey));
            MainActivity.appDrawable7 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(5)).get(MainActivity.appImageUrlKey));
		}catch (Exception e){
            e.printStackTrace();
		}
        // Position 6 when this app was dropped and position 7 when it was not both point at source
        // entry 7, because dropping one of the first six shifts every later entry down by one.
        String appPackage = "";
        int index = 6;
        try {
            if (MainActivity.adsLoaded) {
                index = 6;
                appPackage = (String) ((HashMap) MainActivity.moreAppsList.get(index)).get(MainActivity.appPackageKey);
            } else {
                index = 7;
                appPackage = (String) ((HashMap) MainActivity.moreAppsList.get(index)).get(MainActivity.appPackageKey);
            }
            // When this one package is not installed, no drawable is set, but adInterval still
            // records the chosen position.
            if (appPackage.equals("com.misavio.gpsroutefinder") && !activity.isPackageInstalled(appPackage, activity.getApplicationContext())) {
                MainActivity.appDrawable4 = null;
                MainActivity.adInterval = index;
            } else {
                // show the first app from the list that is not installed yet
                try {
                    // Checks positions index to index+2 in turn and takes the first whose package
                    // is not installed; if all three are installed, index+3 is taken without a
                    // check. A list too short for the position reached throws, and appDrawable4
                    // and adInterval keep their old values.
                    if (!activity.isPackageInstalled(appPackage, activity.getApplicationContext())) {
                        MainActivity.appDrawable4 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(index)).get(MainActivity.appImageUrlKey));
                        MainActivity.adInterval = index;
                    } else {
                        if (!activity.isPackageInstalled((String) ((HashMap) MainActivity.moreAppsList.get(index + 1)).get(MainActivity.appPackageKey), activity.getApplicationContext())) {
                            MainActivity.appDrawable4 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(index + 1)).get(MainActivity.appImageUrlKey));
                            MainActivity.adInterval = index + 1;
                        } else {
                            if (!activity.isPackageInstalled((String) ((HashMap) MainActivity.moreAppsList.get(index + 2)).get(MainActivity.appPackageKey), activity.getApplicationContext())) {
                                MainActivity.appDrawable4 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(index + 2)).get(MainActivity.appImageUrlKey));
                                MainActivity.adInterval = index + 2;
                            } else {
                                MainActivity.appDrawable4 = MainActivity.loadDrawable((String) ((HashMap) MainActivity.moreAppsList.get(index + 3)).get(MainActivity.appImageUrlKey));
                                MainActivity.adInterval = index + 3;
                            }
                        }
                    }
                } catch (Exception e) {
                    // exception at loading drawables
                }
            }
        }catch(Exception e){
            // Reached when position 6 or 7 is missing, as after a failed fetch; no app is chosen.
            e.printStackTrace();
            return null;
        }
        return null;
	}
	
	/**
	 * Runs on the UI thread. openFullScreenAd comes first, so if it throws the three images are
	 * not set; any failure here is swallowed.
	 */
	protected void showAppImages(Void result)
    {
        try{
        activity.openFullScreenAd();
        activity.bottomApp1Image.setImageDrawable(MainActivity.appDrawable1);
        activity.bottomApp2Image.setImageDrawable(MainActivity.appDrawable2);
        activity.bottomApp3Image.setImageDrawable(MainActivity.appDrawable3);
        }catch(Exception e){

        }
    }

	@Override
	protected Object doInBackground(Object[] params) {
		// Background-thread entry; its null result is what onPostExecute receives.
		return loadAppLinks((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showAppImages((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
