/*
 * query ignores its URI, projection, selection and sort order and always returns every row of
 * CALLS in array order; the write methods change nothing and report zero or null.
 */
package com.minemex.calltracker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

/**
 * The phone's call log, which the host (Robolectric) does not have: a few entries served for
 * CallLog's authority. Register it with Robolectric.buildContentProvider(...).create(CallLog.AUTHORITY).
 */
public class SampleCallLog extends ContentProvider {
	/**
	 * Each row holds number, type, date in milliseconds and duration, in the column order query
	 * declares; the rejected entry and the "-1" private number cover cases beyond the three plain
	 * types.
	 */
	static final Object[][] CALLS = {
			{ "9810012345", Calls.OUTGOING_TYPE, 1765843200000L, "65" },
			{ "+91-98200-12345", Calls.MISSED_TYPE, 1765846800000L, "0" },
			{ "9447012345", Calls.INCOMING_TYPE, 1765850400000L, "120" },
			{ "9911012345", Calls.REJECTED_TYPE, 1765854000000L, "0" },
			{ "-1", Calls.INCOMING_TYPE, 1765857600000L, "30" },
	};

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(
				new String[] { Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION });
		for (Object[] call : CALLS) {
			// addRow throws IllegalArgumentException unless a row has exactly four values.
			cursor.addRow(call);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
