package com.misavio.callerlocation;

import android.telephony.PhoneStateListener;

 class OutgoingCallStateListener extends PhoneStateListener{
     final OutgoingCallReceiver receiver;
     OutgoingCallStateListener(OutgoingCallReceiver outgoingcallreceiver)
     {
         super();
         receiver = outgoingcallreceiver;
     }

     /**
      * Idle (0) or any state from 3 up removes the outgoing overlay if present and clears it.
      * Ringing and offhook leave it in place.
      */
     public void onCallStateChanged(int state, String s1)
     {
         if(state >= 3 || state == 0)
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
