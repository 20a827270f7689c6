/*
 * Retrofit callback that reports through toasts on the receiver's context. A transport failure
 * shows "Failed" and a successful response shows "success", while a response that is not
 * successful shows nothing.
 */
package com.misavio.callerlocation;

import android.widget.Toast;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

class ReferrerCallback implements Callback {
    final InstallReferrerReceiver receiver;

    ReferrerCallback(InstallReferrerReceiver installreferrerreceiver)
    {
        receiver = installreferrerreceiver;
    }

    public void onFailure(Throwable throwable)
    {
        Toast.makeText(receiver.context, "Failed", 5000).show();
    }

    public void onResponse(Response response, Retrofit retrofit)
    {
        if(response.isSuccess())
            Toast.makeText(receiver.context, "success", 5000).show();
    }
}
