package com.misavio.callerlocation;

/**
 * Shows the toast that showCallerInfo built, and dismisses it after DISPLAY_TIME.
 */
class DismissTimerThread extends Thread {

	static final long DISPLAY_TIME = 3000L;
	final IncomingCallReceiver receiver;

	DismissTimerThread(IncomingCallReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.toast.show();
		try {
			sleep(DISPLAY_TIME);
		} catch (InterruptedException e) {
		}
		receiver.toast.cancel();
	}
}
