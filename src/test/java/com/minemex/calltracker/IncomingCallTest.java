/*
 * Switches the overlay on in SearchActivity, then plays phone-state broadcasts to the app: ringing
 * adds one system overlay naming the number, stripped of +91 and dashes, with operator and circle;
 * idle, even through a new IncomingCall object, removes it; once the switch is clicked off,
 * ringing adds nothing.
 */
package com.minemex.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

	@Test
	public void overlayShowsWhileRingingOnlyWhenSwitchedOn() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View showbutton = activity.findViewById(R.id.showbutton);
		// Each click toggles the switch; the second click below turns it off.
		showbutton.performClick();
		Context app = activity.getApplicationContext();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The intent has no EXTRA_STATE, so the receiver takes ringing or idle from
		// TelephonyManager, whose shadow state is set before each delivery.
		Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+91-98200-12345");

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(phoneState);
		List<View> overlays = overlays(app);
		assertEquals(1, overlays.size());
		assertEquals("Mobile Number: 9820012345|Opearator: Vodafone IN|Circle: Mumbai", texts(overlays.get(0)));

		// Android hands IDLE to a new receiver object.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// A fresh object still removes the overlay, so the view to remove is kept in state shared
		// by receiver instances, not in the object that added it.
		new IncomingCall().onReceive(app, phoneState);
		assertTrue(overlays(app).isEmpty());

		showbutton.performClick();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(phoneState);
		assertTrue(overlays(app).isEmpty());
	}

	private static List<View> overlays(Context app) {
		// Broadcasts are delivered on the main looper; idling it makes sure the receiver has run
		// before the windows are read.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
		// Only system-overlay windows count, so the activity's own window is left out.
		return views.stream().filter(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
				== WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY)
				.collect(Collectors.toList());
	}

	private static String texts(View overlay) {
		return ((TextView) overlay.findViewById(R.id.textView_callnumber)).getText() + "|"
				+ ((TextView) overlay.findViewById(R.id.textView_callduration)).getText() + "|"
				+ ((TextView) overlay.findViewById(R.id.textView_calldate)).getText();
	}
}
