/*
 * One boolean in private preferences: getRatingRequest reads it with true as the default, so a
 * fresh install asks, and SaveRatingRequest overwrites it; every instance reads the same file, so
 * a value saved through one is seen by the next.
 */
package com.minemex.calltracker.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the app should still ask for a rating, in the "CallTracker" preferences.
 */
public class SavePreference {
	private static final String RATING_REQUEST = "ratingrequest";
	private SharedPreferences pref;

	public SavePreference(Context context) {
		pref = context.getSharedPreferences("CallTracker", Context.MODE_PRIVATE);
	}

	public boolean getRatingRequest() {
		return pref.getBoolean(RATING_REQUEST, true);
	}

	public void SaveRatingRequest(boolean ask) {
		pref.edit().putBoolean(RATING_REQUEST, ask).commit();
	}
}
