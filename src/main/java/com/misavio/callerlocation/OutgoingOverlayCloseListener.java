/*
 * Removes OutgoingCallReceiver's static overlay window when clicked and clears the reference, so
 * later teardown finds nothing to remove; if removal throws, the reference is left as it was.
 */
package com.misavio.callerlocation;

import android.view.View;

class OutgoingOverlayCloseListener implements android.view.View.OnClickListener{
final OutgoingCallReceiver receiver;

    OutgoingOverlayCloseListener(OutgoingCallReceiver outgoingcallreceiver)
    {
        receiver = outgoingcallreceiver;
    }

    public void onClick(View view)
    {
        try
        {
            OutgoingCallReceiver.windowManager.removeViewImmediate(OutgoingCallReceiver.overlayView);
            OutgoingCallReceiver.overlayView = null;
        }
        catch(Exception exception) {
            //exception while closing overlay
        }
    }

}
