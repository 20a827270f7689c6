/*
 * Handles the app-store install-referrer broadcast. It URL-decodes the "referrer" extra, splits it
 * into key/value pairs and saves the UTM fields to a private preferences file. It then posts four
 * other fields to a web service through Retrofit with a Gson converter. The post is asynchronous,
 * and its result goes to ReferrerCallback, which is given this receiver.
 */
package com.misavio.callerlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class InstallReferrerReceiver extends BroadcastReceiver {

    /**
     * Service root; the "referrer.url" system property can replace the built-in default.
     */
    String baseUrl = System.getProperty("referrer.url", "https://referrer.sampleapps.example/");
    /**
     * saveReferrerParams persists only these keys; other parsed keys, including the four posted to
     * the server, are not saved.
     */
    private static final String[] referrerKeys = { "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign" };
    Context context;

    /**
     * Writes each listed key that has a value and leaves earlier stored values for absent keys
     * untouched; commit writes synchronously. A value that is not a String makes the cast throw.
     */
    public static void saveReferrerParams(Context context, Map params) {

        SharedPreferences prefs = context.getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : referrerKeys) {
            String value = (String) params.get(key);
            if (value != null) {
                editor.putString(key, value);
            }
        }
        editor.commit();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        try {
            // Reading a key forces the extras bundle to unpack; if that throws, the broadcast is
            // ignored.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.containsKey(null);
            }
        } catch (Exception e) {
            return;
        }
        Map referrerParams = new HashMap();

        String action = intent.getAction();
        if (action.equals("com.android.vending.INSTALL_REFERRER")) {

            String referrer = intent.getStringExtra("referrer");
            if ((referrer != null) && (referrer.length() != 0)) {
                String decodedReferrer = null;

                try {
                    decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
                    Toast.makeText(ctx, "Referrer=====>" + decodedReferrer, Toast.LENGTH_LONG).show();
                } catch (UnsupportedEncodingException e) {
                    return;
                }

                // Example: "utm_source={abc}&userid=7" yields utm_source=abc and userid=7. A pair
                // without "=" throws on index 1 and is skipped; for "a=b=c" only "b" is kept.
                String[] paramPairs = decodedReferrer.split("&");
                for (String pair : paramPairs) {
                    try {
                        String[] keyValuePair = pair.split("=");
                        String value = keyValuePair[1].replace("{", "").replace("}", "");
                        referrerParams.put(keyValuePair[0], value);
                    } catch (Exception e) {
                    }

                }

                saveReferrerParams(ctx, referrerParams);

                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                Retrofit r = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).build();
                GitApi api = r.create(GitApi.class);

                // Keys absent from the referrer are passed as null.
                api.postInstallReferrer((String) referrerParams.get("userid"), (String) referrerParams.get("installation"), (String) referrerParams.get("condition"), (String) referrerParams.get("deviceid"))
                        .enqueue(new ReferrerCallback(this));
            }
        }
    }

}
