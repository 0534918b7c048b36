/*
 * Serves SampleCallLog as the call log, starts CallLogsActivity and checks its list: one row per
 * entry, each with the number as logged, "operator, circle" in the second text field, a call-type
 * icon and an operator logo, found even for a number written with +91 and dashes.
 */
package com.minemex.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogsActivityTest {

	@Test
	public void listsEachCallWithTypeIconOperatorAndCircle() {
		// Must come before the activity is built, as the list is already filled when setup()
		// returns.
		Robolectric.buildContentProvider(SampleCallLog.class).create(CallLog.AUTHORITY);
		CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView_calldata);
		// Five rows for five entries: the rejected call and the private number are kept, not
		// filtered out.
		assertEquals(5, list.getAdapter().getCount());

		String[] numbers = { "9810012345", "+91-98200-12345", "9447012345", "9911012345" };
		String[] operators = { "Airtel, Delhi", "Vodafone IN, Mumbai", "BSNL Mobile, Kerala (incl. Lakshadweep & Mahe)",
				"!dea, Delhi" };
		int[] types = { R.drawable.outgoing, R.drawable.missed, R.drawable.incoming, R.drawable.cancelled };
		int[] logos = { R.drawable.airtel, R.drawable.vodafone, R.drawable.bsnl, R.drawable.idea };
		for (int i = 0; i < numbers.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(numbers[i], ((TextView) row.findViewById(R.id.textView_callnumber)).getText().toString());
			assertEquals(operators[i], ((TextView) row.findViewById(R.id.textView_callduration)).getText().toString());
			assertEquals(types[i], resId(row, R.id.calltype));
			assertEquals(logos[i], resId(row, R.id.operator));
		}

		// A private number, bound to a recycled row: no series, so no logo and empty names.
		View row = list.getAdapter().getView(4, list.getAdapter().getView(0, null, list), list);
		// The recycled row still held the first entry's logo, so null here shows the adapter
		// clears the image instead of leaving it.
		assertNull(((ImageView) row.findViewById(R.id.operator)).getDrawable());
		// Empty operator and circle joined by the separator leave only the comma and space.
		assertEquals(", ", ((TextView) row.findViewById(R.id.textView_callduration)).getText().toString());

		assertTrue(activity.isMobileCall("9868012345"));
		assertFalse(activity.isMobileCall("1234567890"));
	}

	private static int resId(View row, int id) {
		// Robolectric's drawable shadow tells which resource an image was loaded from, so icons
		// compare by id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
