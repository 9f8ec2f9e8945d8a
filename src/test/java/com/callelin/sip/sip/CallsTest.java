/*
 * Robolectric tests that run the app against PJSIPWrapper's static calls incomingCall, offerVideo
 * and mwi and its recorded codec and DTMF maps. They check call states, call-log rows,
 * registration, codec priorities, message waiting and bind retries. Most tests begin with start,
 * which stores preferences, binds SipService, runs the main looper and then turns on a
 * SipCallsManagerStateHolder. Its callback counts changes and keeps the latest call array, and
 * each assertion reads them after idle has delivered the broadcasts.
 */
package com.callelin.sip.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.callelin.sip.SoftphoneStart;
import com.callelin.sip.VippieApplication;
import com.callelin.sip.service.SipService;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.AbstractCall;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.CallsManagerException;
import com.jalvatra.sip.MwiHandler;
import com.jalvatra.sip.SipUri;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private int changes;

	private Call[] heard;

	/**
	 * changes counts every callback and heard keeps the latest array, which incoming and the
	 * assertions read.
	 */
	private final SipCallsManagerStateHolder holder = new SipCallsManagerStateHolder() {
		@Override
		protected void onCallsChanged(final Call[] calls, final Call activeCall) {
			changes++;
			heard = calls;
		}
	};

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start() {
		// The DTMF duration is stored as a string, so dtmfUsesSetDuration also covers Settings
		// parsing it; everything is committed before the bind so that the service's start sees it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("settings_key_account", "sip:alice@example.org")
				.putBoolean("settings_key_PCMU_8000", true).putBoolean("settings_key_H264_117", true)
				.putString("settings_key_dtmf_duration", "200").commit();
		SoftphoneStart.bindService(app);
		idle();
		// Listening starts only after startup has settled, so listenerHearsEachChange counts from
		// this point.
		holder.setListening(true);
	}

	private SipCall incoming(final boolean accept) throws CallException {
		PJSIPWrapper.incomingCall("sip:carol@example.org", false);
		idle();
		// The newest call is last in the array, and the last call is also the active one.
		final SipCall call = (SipCall) heard[heard.length - 1];
		// State 1 is INCOMING in AbstractCall's state names.
		assertEquals(1, call.getState());
		if (accept) {
			call.accept(false);
			idle();
		}
		return call;
	}

	private String lastLogRow() {
		final Cursor row = VippieApplication.getCallLog().getReadableDatabase()
				.rawQuery("SELECT uri, type, duration FROM calls ORDER BY rowid DESC LIMIT 1", null);
		row.moveToFirst();
		final String text = row.getString(0) + " " + row.getInt(1) + " " + row.getLong(2);
		row.close();
		return text;
	}

	@Test
	public void startRegistersAndSetsCodecs() {
		start();
		// 200 is the code that SipManager.onRegistrationState kept.
		assertEquals(200, SipManager.getInstance().getRegistrationState());
		// An enabled key gives a non-zero priority, here 12; G729 has no key and stays at 0.
		assertEquals(12, (int) PJSIPWrapper.codecPriorities.get("PCMU/8000"));
		assertEquals(0, (int) PJSIPWrapper.codecPriorities.get("H264/117"));
		assertEquals(0, (int) PJSIPWrapper.codecPriorities.get("G729"));
	}

	@Test
	public void incompleteAccountIsRefused() {
		// "alice" has no scheme and no host, and its registration comes back with 400.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("settings_key_account", "alice").commit();
		SoftphoneStart.bindService(app);
		idle();
		assertEquals(400, SipManager.getInstance().getRegistrationState());
	}

	@Test
	public void outgoingCallEndsIntoCallLog() throws Exception {
		start();
		final Call call = VippieApplication.getSipEngine().getCallsManager()
				.makeCall(SipUri.parse("sip:bob@example.org"), false);
		idle();
		// State 2 is CALLING.
		assertEquals(2, call.getState());
		call.end();
		idle();
		assertEquals(AbstractCall.ENDED, call.getState());
		// Type 1 is outgoing, and the duration is 0 because the call was never answered.
		assertEquals("sip:bob@example.org 1 0", lastLogRow());
		holder.requestCalls();
		idle();
		// The ended call was removed by callsChanged, so the replay holds no calls.
		assertEquals(0, heard.length);
	}

	@Test
	public void incomingCallIsAnsweredOnce() throws Exception {
		start();
		final SipCall call = incoming(true);
		assertEquals(AbstractCall.ESTABLISHED, call.getState());
		assertTrue(call.isAudioActive());
		try {
			// A second accept on an established call must throw.
			call.accept(false);
			fail();
		} catch (final CallException expected) {
		}
		// idleFor moves the clock forward 3 s, and the call's monotonic stamps read it, giving
		// 3000 ms in the log row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		call.end();
		idle();
		assertEquals("sip:carol@example.org 0 3000", lastLogRow());
	}

	@Test
	public void rejectIsMissedAndRedirectGoesToTarget() throws Exception {
		start();
		incoming(false).end();
		idle();
		// Ending an incoming call that was never answered writes type 2, missed.
		assertEquals("sip:carol@example.org 2 0", lastLogRow());
		incoming(false).redirect(SipUri.parse("sip:dave@example.org"));
		// Broadcasts are recorded when they are sent, so the 302 status carrying the target as
		// info can be read without idling.
		final List<Intent> sent = shadowOf(app).getBroadcastIntents();
		final Intent last = sent.get(sent.size() - 1);
		assertEquals(302, last.getIntExtra("EXTRA_STATUS", 0));
		assertEquals("sip:dave@example.org", last.getStringExtra("EXTRA_STATUS_INFO"));
	}

	@Test
	public void holdAndVideo() throws Exception {
		start();
		final SipCall call = incoming(true);
		call.toggleHold();
		idle();
		// Audio state 2 is LOCAL_HOLD and 1 is ACTIVE in AbstractCall's media state list.
		assertEquals(2, call.getAudioState());
		call.toggleHold();
		idle();
		assertEquals(1, call.getAudioState());
		call.setVideoEnabled(true);
		idle();
		assertEquals(1, call.getVideoState());
		call.setVideoEnabled(false);
		// Video is switched off and then the peer offers it; accepting the offer brings the state
		// back to 1, and that update clears the offer flag.
		PJSIPWrapper.offerVideo(call.getId());
		idle();
		assertTrue(call.hasVideoOffer());
		call.acceptVideoOffer();
		idle();
		assertEquals(1, call.getVideoState());
		assertFalse(call.hasVideoOffer());
	}

	@Test
	public void dtmfUsesSetDuration() throws Exception {
		start();
		final SipCall call = incoming(true);
		call.sendDtmf("12#");
		assertEquals("12#", PJSIPWrapper.dtmfDigits.get(call.getId()));
		// 200 comes from the stored "200" through Settings.getDtmfDuration, not from the default
		// 160.
		assertEquals(200, (int) PJSIPWrapper.dtmfDurations.get(call.getId()));
		try {
			// "x" is not a DTMF character and is refused.
			call.sendDtmf("x");
			fail();
		} catch (final CallException expected) {
		}
		try {
			// A call that was built but never placed cannot be ended.
			new SipCall(SipUri.parse("sip:bob@example.org"), 1, false).end();
			fail();
		} catch (final CallException expected) {
		}
	}

	@Test
	public void messageWaiting() {
		start();
		final MwiHandler mwi = VippieApplication.getSipEngine().getMwiHandler();
		// "2/8" gives 2 new messages; the bracketed part is ignored.
		PJSIPWrapper.mwi("Messages-Waiting: yes\r\nVoice-Message: 2/8 (0/0)");
		idle();
		assertTrue(mwi.isMessageWaiting());
		assertEquals(2, mwi.getNewMessages());
		// A body with no Voice-Message line resets the count to 0.
		PJSIPWrapper.mwi("Messages-Waiting: no");
		idle();
		assertFalse(mwi.isMessageWaiting());
		assertEquals(0, mwi.getNewMessages());
	}

	@Test
	public void listenerHearsEachChange() throws Exception {
		try {
			// Before start the manager is not started, so requestCalls throws.
			holder.requestCalls();
			fail();
		} catch (final CallsManagerException expected) {
		}
		start();
		VippieApplication.getSipEngine().getCallsManager().makeCall(SipUri.parse("sip:bob@example.org"), false);
		idle();
		// A single makeCall leads to two changes, one of them from addCall.
		assertEquals(2, changes);
		holder.requestCalls();
		idle();
		// The replay also reaches the callback, which raises the count to 3 and hands it the one
		// live call.
		assertEquals(3, changes);
		assertEquals(1, heard.length);
	}

	@Test
	public void bindIsRetriedAfterASecond() {
		// Makes every bind to the service action fail, so SipManager has to retry.
		shadowOf(app).declareActionUnbindable(SipService.ACTION_SERVICE);
		SoftphoneStart.bindService(app);
		idle();
		assertNull(SipManager.sipService);
		// One more second lets the retry posted 1000 ms later run; each attempt logs under the tag
		// Softphone, so two attempts are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int tries = 0;
		for (final ShadowLog.LogItem log : ShadowLog.getLogsForTag("Softphone")) {
			tries += log.msg.startsWith("SipManager bind interrupted") ? 1 : 0;
		}
		assertEquals(2, tries);
	}

}
