/*
 * Stores one row per call in a SQLite table named calls, which onCreate makes the first time the
 * database file is opened; addEntry turns the SipUri into its string form and the Date into epoch
 * milliseconds before inserting.
 */
package com.callelin.sip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvatra.sip.SipUri;

import java.util.Date;

/**
 * The call log: one row a call, type 0 incoming, 1 outgoing, 2 missed; duration in ms, date in ms.
 */
public final class CallLog extends SQLiteOpenHelper {

	public CallLog(final Context context) {
		super(context, "calllog.db", null, 1);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calls (uri TEXT, type INTEGER, duration INTEGER, date INTEGER)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

	public void addEntry(final SipUri uri, final int type, final long duration, final Date date) {
		// The values are bound as arguments, so quotes in a URI need no escaping; a null uri or
		// date throws before anything is written.
		getWritableDatabase().execSQL("INSERT INTO calls (uri, type, duration, date) VALUES (?, ?, ?, ?)",
				new Object[] { uri.toUriString(), type, duration, date.getTime() });
	}

}
