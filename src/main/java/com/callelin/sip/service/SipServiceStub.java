/*
 * asInterface is a plain cast, so it works only on a binder from this process; a binder of any
 * other class throws ClassCastException.
 */
package com.callelin.sip.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder SipService hands out; the service runs in the app's process, so the binder is the
 * interface itself.
 */
public abstract class SipServiceStub extends Binder implements ISipService {

	public static ISipService asInterface(final IBinder binder) {
		return (ISipService) binder;
	}

}
