// Stand-in for the device's internal telephony interface, which ends calls. It counts the calls
// it was asked to end.
package com.phone.telephony.internal;

public class TelephonyStub {

	public int endedCalls;

	public boolean endCall() {
		endedCalls++;
		return true;
	}
}
