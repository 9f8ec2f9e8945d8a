/*
 * Runs once per process before the app's other components: the logger is installed first so later
 * steps can log, then the settings and call log behind the static getters are built, and only then
 * is the SIP manager started, since SipManager.initService reads these settings.
 */
package com.callelin.sip;

import android.app.Application;

import com.callelin.sip.settings.Settings;
import com.callelin.sip.sip.SipManager;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.util.AppLogger;
import com.jalvatra.util.Logger;

/**
 * The app's start: sets up logging, the settings and the call log, and starts the SIP manager.
 */
public class VippieApplication extends Application {

	private static Settings settings;

	private static CallLog callLog;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.setLogger(new AppLogger());
		settings = new Settings(this);
		callLog = new CallLog(this);
		SipManager.getInstance().start(this);
	}

	public static Settings getSettings() {
		return settings;
	}

	public static CallLog getCallLog() {
		return callLog;
	}

	/**
	 * Asks SipManager each time, so this returns the engine made by the latest start.
	 */
	public static SipEngine getSipEngine() {
		return SipManager.getInstance().getEngine();
	}

}
