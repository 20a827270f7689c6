package com.misavio.callerlocation;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

 class OutgoingCallStateListener extends PhoneStateListener{
     final OutgoingCallReceiver receiver;
     OutgoingCallStateListener(OutgoingCallReceiver outgoingcallreceiver)
     {
         super();
         receiver = outgoingcallreceiver;
     }

     /**
      * Idle or any state from 3 up removes the outgoing overlay if present and clears it.
      * Ringing and offhook leave it in place.
      */
     public void onCallStateChanged(int state, String phoneNumber)
     {
         if(state >= 3 || state == TelephonyManager.CALL_STATE_IDLE)
         {
             try
             {
                 if(OutgoingCallReceiver.overlayView != null)
                 {
                     OutgoingCallReceiver.windowManager.removeViewImmediate(OutgoingCallReceiver.overlayView);
                     OutgoingCallReceiver.overlayView = null;
                 }
             }
             catch(Exception exception)
             {
             }
         }
     }
}
