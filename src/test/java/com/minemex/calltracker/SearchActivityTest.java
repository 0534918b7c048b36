/*
 * Drives SearchActivity as a user would: typing a number and pressing track, answering the rating
 * dialog shown at start, and calling SearchCountry on the database file that start put in place;
 * preferences and connectivity persist within one test, so a later start sees what an earlier one
 * saved.
 */
package com.minemex.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private SearchActivity start() {
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/**
	 * Returns the number, operator and circle lines joined by |, so one assertion checks all
	 * three.
	 */
	private String track(SearchActivity activity, String number) {
		((EditText) activity.findViewById(R.id.editText1)).setText(number);
		activity.findViewById(R.id.button1).performClick();
		return text(activity, R.id.textView_callnumber) + "|" + text(activity, R.id.textView_callduration)
				+ "|" + text(activity, R.id.textView_calldate);
	}

	private static String text(SearchActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tracksOperatorAndCircleByTheFourDigitSeriesFirst() {
		SearchActivity activity = start();
		// 9810 (Airtel) and 98100 (Vodafone) both match: the four-digit series wins.
		assertEquals("Mobile Number: 9810012345|Opearator: Airtel|Circle: Delhi", track(activity, "9810012345"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tracklay1).getVisibility());
		assertEquals(R.drawable.airtel, shadowOf(((ImageView) activity.findViewById(R.id.operator))
				.getDrawable()).getCreatedFromResId());
		// A series starting with 7 resolves too, so lookup is not limited to numbers beginning
		// with 9.
		assertEquals("Mobile Number: 7021012345|Opearator: Reliance Jio|Circle: Maharashtra",
				track(activity, "7021012345"));
		// An unknown series still shows the panel text, with empty names and no error.
		assertEquals("Mobile Number: 1234567890|Opearator: |Circle: ", track(activity, "1234567890"));
		// The previous lookup's logo is cleared rather than kept.
		assertNull(((ImageView) activity.findViewById(R.id.operator)).getDrawable());
	}

	@Test
	public void shortNumberShowsErrorAndKeepsResultHidden() {
		SearchActivity activity = start();
		// Ten characters with the spaces but only eight digits: the error shows the spaces are
		// dropped before the length is checked.
		track(activity, " 98100123 ");
		assertEquals("Please enter valid 10 digit mobile number",
				((EditText) activity.findViewById(R.id.editText1)).getError().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.tracklay1).getVisibility());
	}

	@Test
	public void rateOpensStorePageAndStopsAsking() {
		SearchActivity activity = start();
		// The dialog appears unprompted because the saved flag defaults to true and Robolectric
		// reports an active network by default.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.imageView2).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.minemex.calltracker",
				browser.getDataString());
		assertFalse(dialog.isShowing());
		ShadowDialog.reset();
		start();
		// Rating saved the flag as false, so this start skips the dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelClosesAndAsksAgainAtNextStartWhileOnline() {
		SearchActivity activity = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This button closes the dialog without changing the saved flag, so the next start asks
		// again.
		dialog.findViewById(R.id.imageView3).performClick();
		assertFalse(dialog.isShowing());
		ShadowDialog.reset();
		start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.reset();
		// With no active network the dialog is skipped although the flag is still true.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void searchesIsdCodesByNameOrByNumberPrefix() {
		SearchActivity activity = start();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("CallerTracker").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Names match regardless of case, and results come flat as code, then name.
		assertEquals(Arrays.asList("+91", "India"), activity.SearchCountry("indi", db));
		// A number matches every code that is a prefix of it; here the longer code comes first.
		assertEquals(Arrays.asList("+1242", "Bahamas", "+1", "United States"),
				activity.SearchCountry("12425550100", db));
		// No match gives an empty list, not null.
		assertTrue(activity.SearchCountry("Atlantis", db).isEmpty());
		db.close();
	}
}
