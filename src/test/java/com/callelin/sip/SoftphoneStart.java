/*
 * Runs the whole app start under Robolectric and prints what came of it. The test writes the
 * account and codec keys from system properties into the default preferences, wires the app's bind
 * to a real SipService, and then runs the main looper so that the bind, the registration and the
 * codec setup happen. It prints the registration state and the codec priorities, and when a call
 * property is given it places one call and prints it too.
 */
package com.callelin.sip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.callelin.sip.service.SipService;
import com.callelin.sip.sip.SipManager;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.SipUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as its host: -Daccount=sip:alice@example.org
 * -Dcodecs=PCMU/8000,PCMA/8000 -Dcall=sip:bob@example.org
 */
@RunWith(RobolectricTestRunner.class)
public class SoftphoneStart {

	/**
	 * The host's part that Robolectric leaves out: joins bindService to SipService.onBind. The
	 * binder is handed over before create(), which runs the main looper and so the app's bind.
	 */
	public static void bindService(final Application application) {
		final ServiceController<SipService> service = Robolectric.buildService(SipService.class);
		// The binder is matched only by component name, which works because SipManager.bind sets
		// SipService's class on its intent.
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, SipService.class), service.get().onBind(null));
		// create runs SipService.onCreate, which makes the service the stack's listener; without
		// it no broadcast would ever come back.
		service.create();
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		final Application application = RuntimeEnvironment.getApplication();
		final SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(application).edit();
		// An unset account is stored as the empty string, which the app then passes to register.
		settings.putString("settings_key_account", System.getProperty("account", ""));
		for (final String codec : System.getProperty("codecs", "").split(",")) {
			if (!codec.isEmpty()) {
				// Example: PCMU/8000 becomes settings_key_PCMU_8000; a dash also becomes an
				// underscore.
				settings.putBoolean("settings_key_" + codec.replace("/", "_").replace("-", "_"), true);
			}
		}
		// commit writes the values before returning, so they are in place before the app reads
		// them.
		settings.commit();
		bindService(application);
		// idle runs every queued main-looper task, including the posted bind and the broadcasts it
		// sets off.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Registration state: " + SipManager.getInstance().getRegistrationState());
		System.out.println("Codec priorities: " + PJSIPWrapper.codecPriorities);
		final String target = System.getProperty("call");
		if (target != null) {
			// The engine is reached through the application's static getter, so this relies on the
			// app's onCreate having run SipManager.start.
			final Call call = VippieApplication.getSipEngine().getCallsManager().makeCall(SipUri.parse(target), false);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Call: " + call);
		}
	}

}
