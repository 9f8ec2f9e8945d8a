/*
 * Robolectric tests that log through Logger, schedule timers through TimerWrapper and parse SipUri
 * values, then check what reaches Android's log, the PJSIPWrapper stub's list of fired timers, or
 * the parsed and parceled URI. A service is bound before every test. The stub's static state
 * outlives each test, so the timer test clears it before it starts.
 */
package com.jalvatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.callelin.sip.SoftphoneStart;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipUri;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.ParseException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The Robolectric runner supplies Log, Parcel and Looper, and lets ShadowLog and shadowOf inspect
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Before
	public void bindService() {
		SoftphoneStart.bindService(RuntimeEnvironment.getApplication());
	}

	@Test
	public void logsReachAndroidLogWithLevelAndThrowable() {
		Logger.setLogger(new AppLogger());
		Logger.warn("warned");
		Logger.trace("failed", new IllegalStateException("boom"));
		final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Softphone");
		// Only the last two entries are read, so anything logged earlier under this tag does not
		// matter. The two entries must be the warn and then the trace, in call order.
		final ShadowLog.LogItem warn = logs.get(logs.size() - 2), trace = logs.get(logs.size() - 1);
		assertEquals(Log.WARN, warn.type);
		assertEquals("warned", warn.msg);
		assertEquals(Log.VERBOSE, trace.type);
		// Trace logs at VERBOSE and appends the throwable as " e: " followed by its toString.
		assertEquals("failed e: java.lang.IllegalStateException: boom", trace.msg);
	}

	@Test
	public void timerFiresOnceAfterItsDelayUnlessCancelled() {
		// firedTimers is static in the stub and keeps its entries between tests, so it is emptied
		// here.
		PJSIPWrapper.firedTimers.clear();
		final TimerWrapper timers = new TimerWrapper();
		timers.schedule(7, 100);
		timers.schedule(8, 100);
		timers.cancel(8);
		// 99 ms is one short of the 100 ms delay, so no timer may fire yet. The next second passes
		// the delay, and the exact list [7] shows that 7 fired once and the cancelled 8 never
		// fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
		assertTrue(PJSIPWrapper.firedTimers.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(7), PJSIPWrapper.firedTimers);
	}

	@Test
	public void sipAddressesParse() {
		final SipUri uri = SipUri.parse("sip:alice@example.org");
		assertEquals("alice", uri.getUser());
		assertEquals("example.org", uri.getHost());
		assertEquals("sip:alice@example.org", uri.getFullUri());
		assertEquals("sip:alice@example.org", uri.toUriString());
		assertEquals("alice@example.org", uri.getAddress());
		final SipUri user = SipUri.parse("alice");
		assertEquals("alice", user.getUser());
		assertNull(user.getHost());
		assertFalse(user.isComplete());
		try {
			SipUri.parse("");
			// An AssertionError is not a ParseException, so it escapes the catch and fails the
			// test if parsing the empty string succeeds.
			throw new AssertionError("no ParseException");
		} catch (final ParseException expected) {
		}
		final SipUri port = SipUri.parse("sip:alice@example.org:5060");
		assertEquals("alice", port.getUser());
		assertEquals("sip:alice@example.org:5060", port.getFullUri());
		final SipUri noScheme = SipUri.parse("alice@example.org:5060");
		assertEquals("alice", noScheme.getUser());
		// Without a scheme, the port stays part of the host.
		assertEquals("example.org:5060", noScheme.getHost());
		final SipUri hostOnly = SipUri.parse("sip:example.org");
		assertNull(hostOnly.getUser());
		// Putting a SipUri with a null user in a HashSet checks that its hashing and equality
		// still work without a user.
		assertTrue(new HashSet<Uri>(Arrays.asList(hostOnly)).contains(hostOnly));
		final SipUri dirty = SipUri.parse("sip:al!i$ce@example.org");
		dirty.sanitizeUser();
		// sanitizeUser drops the "!" and "$" from "al!i$ce", which leaves "alice".
		assertEquals("alice", dirty.getUser());
	}

	@Test
	public void sipUriParcelsAsPlainUriAndIsRecycled() {
		final SipUri uri = SipUri.parse("sip:alice@example.org");
		final Parcel parcel = Parcel.obtain();
		uri.writeToParcel(parcel, 0);
		// Rewinds the parcel, because reading from the write position would find no data.
		parcel.setDataPosition(0);
		final Uri copy = Uri.CREATOR.createFromParcel(parcel);
		// The copy comes back as Uri itself, not SipUri, so parceling drops the subclass.
		assertEquals(Uri.class, copy.getClass());
		assertEquals("alice", copy.getUser());
		assertEquals("example.org", copy.getHost());
		uri.recycle();
		final SipUri reused = SipUri.parse("sip:bob@example.com");
		// After recycle, the next parse hands back the same instance filled with the new address,
		// so a recycled SipUri must not be kept or used.
		assertSame(uri, reused);
		assertEquals("sip:bob@example.com", reused.toUriString());
	}

}
