/*
 * Stand-in for the phone's hidden telephony interface (a device part, not rebuilt here). It declares
 * only endCall(), which the call screens' reject paths call on the object the phone hands them.
 */
package com.android.internal.telephony;

public interface ITelephony {

	boolean endCall();
}
