package com.misavio.callerlocation;

import android.view.View;

class OverlayCloseListener implements android.view.View.OnClickListener {
    final CallOverlayListener owner;

    OverlayCloseListener(CallOverlayListener calloverlaylistener)
    {
        owner = calloverlaylistener;
    }

    /**
     * Removes the incoming-call overlay and clears overlayView so the next ringing call builds a
     * new one. Errors are swallowed.
     */
    public void onClick(View view)
    {
        try
        {
            owner.details.windowManager.removeViewImmediate(owner.details.overlayView);
            owner.details.overlayView = null;
        }
        catch(Exception exception)
        {
            // exception while destroying overlay
        }
    }
}
