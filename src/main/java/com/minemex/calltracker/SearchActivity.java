/*
 * Activity that looks up which operator and circle a typed mobile number belongs to. onCreate
 * loads a banner ad and may show a rating dialog. It then fills the static code maps, copies a
 * bundled SQLite asset into the app's databases folder, opens it into openDatabase, and wires the
 * overlay checkbox and the track button. A tap with at least ten characters calls isMobileCall,
 * which queries the mobile table by prefix, turns the stored codes into display names through the
 * maps, fills the result views and operator logo, then loads an interstitial ad. write() must
 * finish before any lookup, because openDatabase stays null until then. SearchCountry works on
 * whatever database it is handed and returns code and country strings in pairs.
 */
package com.minemex.calltracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.minemex.calltracker.ads.ConnectionDetector;
import com.minemex.calltracker.ads.SavePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity {
	private static final String DB_NAME = "db.db";
	private InputStream is;
	private String DB_PATH = "/data/data/com.minemex.callertracker/databases/" + DB_NAME;
	private TextView result;
	private RelativeLayout result_layout;
	/**
	 * Static, so every instance shares them; each onCreate re-puts the same keys, which overwrite
	 * instead of adding entries.
	 */
	public static Map Network = new HashMap(), SMSPref = new HashMap(),
			ServArea = new HashMap();
	ConnectionDetector detect_connection;
	SavePreference mPreference;
	Dialog raterequest;
	/**
	 * Assigned at the end of write(), read by isMobileCall and closed in onDestroy; null until
	 * write() succeeds.
	 */
	private SQLiteDatabase openDatabase;

	private MyDataBaseHelper myDataBaseHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_screen);
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		mPreference = new SavePreference(SearchActivity.this);
		detect_connection = new ConnectionDetector(SearchActivity.this);
		// The dialog appears only when online and while the saved rating flag is still true; the
		// rate image clears the flag, while cancel only dismisses, so the dialog returns on the
		// next onCreate.
		if (detect_connection.isConnectingToInternet()&&mPreference.getRatingRequest()) {
			raterequest = new Dialog(SearchActivity.this);
			raterequest.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// requestFeature has to run before setContentView on the dialog, or the window rejects
			// it.
			raterequest.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			raterequest.setContentView(R.layout.alert);
			ImageView rate = raterequest
					.findViewById(R.id.imageView2);
			ImageView cancel = raterequest
					.findViewById(R.id.imageView3);
			rate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.minemex.calltracker"));
					startActivity(browserIntent);
					mPreference.SaveRatingRequest(false);
					raterequest.dismiss();
				}
			});


			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					raterequest.dismiss();
				}
			});
			// Back and outside taps are ignored, so only the two images close the dialog.
			raterequest.setCancelable(false);
			raterequest.show();
		}
		// Keys are the one- or two-letter codes stored in the database's network column; several
		// codes share one name (for example "D" and "AC"), and isMobileCall matches these names to
		// pick a logo.
		Network.put("D", "Aircel");
		Network.put("AC", "Aircel");
		Network.put("A", "Airtel");
		Network.put("AT", "Airtel");
		Network.put("B", "BSNL Mobile");
		Network.put("BG", "BSNL Mobile");
		Network.put("BC", "BSNL (CDMA)");
		Network.put("BL", "BSNL");
		Network.put("H", "Infotel");
		Network.put("I", "!dea");
		Network.put("ID", "!dea");
		Network.put("J", "Reliance Jio");
		Network.put("RJ", "Reliance Jio");
		Network.put("L", "Ported Number (formerly Loop Mobile)");
		Network.put("LM", "Ported Number (formerly Loop Mobile)");
		Network.put("M", "MTNL");
		Network.put("ML", "MTNL");
		Network.put("Y", "MTS");
		Network.put("MS", "MTS");
		Network.put("QT", "Quadrant Televentures Ltd");
		Network.put("E", "Reliance");
		Network.put("R", "Reliance");
		Network.put("RN", "Reliance");
		Network.put("RG", "Reliance (GSM)");
		Network.put("RC", "Reliance (CDMA)");
		Network.put("T", "Tata Docomo");
		Network.put("TT", "Tata Docomo");
		Network.put("TC", "Tata Docomo (CDMA)");
		Network.put("TG", "Tata Docomo (GSM)");
		Network.put("TW", "Tata Docomo Walky");
		Network.put("U", "Uninor");
		Network.put("UR", "Uninor");
		Network.put("VF", "Vodafone IN");
		Network.put("C", "Videocon");
		Network.put("VC", "Videocon");
		Network.put("V", "Vodafone IN");

		// Keys are the codes from the servicearea column; two-letter state codes come first, and
		// no key below repeats one above, so none is overwritten.
		ServArea.put("AN", "Andaman & Nicobar Islands");
		ServArea.put("AP", "Andhra Pradesh");
		ServArea.put("AR", "Arunachal Pradesh");
		ServArea.put("AS", "Assam");
		ServArea.put("BR", "Bihar");
		ServArea.put("CG", "Chhattisgarh");
		ServArea.put("CH", "Chandigarh");
		ServArea.put("DD", "Daman & Diu");
		ServArea.put("DL", "Delhi");
		ServArea.put("DN", "Dadra & Nagar Haveli");
		ServArea.put("GA", "Goa");
		ServArea.put("GJ", "Gujarat");
		ServArea.put("HP", "Himachal Pradesh");
		ServArea.put("HR", "Haryana");
		ServArea.put("JH", "Jharkhand");
		ServArea.put("JK", "Jammu & Kashmir");
		ServArea.put("KA", "Karnataka");
		ServArea.put("KL", "Kerala");
		ServArea.put("LD", "Lakshadweep Islands");
		ServArea.put("MH", "Maharashtra");
		ServArea.put("MP", "Madhya Pradesh");
		ServArea.put("ML", "Meghalaya");
		ServArea.put("MN", "Manipur");
		ServArea.put("MZ", "Mizoram");
		ServArea.put("NL", "Nagaland");
		ServArea.put("OD", "Odisha");
		ServArea.put("PB", "Punjab");
		ServArea.put("PY", "Puducherry");
		ServArea.put("RJ", "Rajasthan");
		ServArea.put("SK", "Sikkim");
		ServArea.put("TG", "Telangana");
		ServArea.put("TN", "Tamil Nadu");
		ServArea.put("TR", "Tripura");
		ServArea.put("UK", "Uttarakhand");
		ServArea.put("UP", "Uttar Pradesh");
		ServArea.put("WB", "West Bengal");

		/* Second Criteria */
		ServArea.put("A", "Andhra Pradesh & Telangana");
		// Single-letter circle codes plus "CN" and "TC"; they live in the same map as the state
		// codes, since no key collides.
		ServArea.put("B", "Bihar & Jharkhand");
		ServArea.put("CN", "Chennai");
		ServArea.put("D", "Delhi");
		ServArea.put("E", "Uttar Pradesh (East)");
		ServArea.put("G", "Gujarat (incl Daman & Diu, Dadra & Nagar Haveli)");
		ServArea.put("H", "Haryana");
		ServArea.put("I", "Himachal Pradesh");
		ServArea.put("J", "Jammu & Kashmir");
		ServArea.put("K", "Kolkata");
		ServArea.put("L", "Kerala (incl. Lakshadweep & Mahe)");
		ServArea.put("M", "Mumbai");
		ServArea.put("N", "North East India");
		ServArea.put("O", "Odisha");
		ServArea.put("P", "Punjab");
		ServArea.put("R", "Rajasthan");
		ServArea.put("S", "Assam");
		ServArea.put("T", "Tamilnadu");
		ServArea.put("TC", "Tamilnadu & Chennai");
		ServArea.put("V", "West Bengal (incl. Andaman & Nicobar & Sikkim)");
		ServArea.put("W", "Uttar Pradesh (West) & Uttarakhand");
		ServArea.put("X", "Karnataka");
		ServArea.put("Y", "Madhya Pradesh & Chhattisgarh");
		ServArea.put("Z", "Maharashtra & Goa");

		// The helper must exist before write(), which calls it just before opening the copied
		// file.
		myDataBaseHelper = MyDataBaseHelper.getInstance(this);
		// If the copy fails, the stack trace is printed and onCreate carries on with openDatabase
		// unset.
		try {
			write();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The incoming-call overlay shows only while "showbutton" is on; this box is its switch.
		final SharedPreferences pref = getSharedPreferences("CallTracker", MODE_PRIVATE);
		CheckBox showbutton = findViewById(R.id.showbutton);
		showbutton.setChecked(pref.getBoolean("showbutton", false));
		showbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Absent key reads as false; commit writes synchronously, so the value is stored
				// before the listener returns.
				pref.edit().putBoolean("showbutton", isChecked).commit();
			}
		});

		EditText editText = findViewById(R.id.editText1);

		result_layout = findViewById(R.id.tracklay1);
		// Hidden until the first search with a valid-length number.
		result_layout.setVisibility(View.GONE);
		ImageView track = findViewById(R.id.button1);
		track.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(SearchActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				// Only the trimmed length is checked, not the characters: "9876543210" passes,
				// "987654321" gets the error, and at least five characters are guaranteed for the
				// prefix substrings in isMobileCall.
				if (editText.getText().toString().trim().length() < 10) {
					editText.setError("Please enter valid 10 digit mobile number");
				} else {
					result_layout.setVisibility(View.VISIBLE);
					isMobileCall(editText.getText().toString().trim());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		openDatabase.close();
	}

	/**
	 * Copies the asset "CallerTracker" into the app's database path on every call, overwriting the
	 * earlier copy, and then opens that file read-write into openDatabase.
	 */
	public void write() throws IOException {

		InputStream mInput = getApplicationContext().getAssets().open(
				"CallerTracker");

		String outFileName = getDatabasePath("CallerTracker").getPath();

		String parentPath = getDatabasePath("CallerTracker").getParent(); // /data/data/pkg_name/databases/
		File file = new File(parentPath);
		// mkdir creates only this last directory level.
		if (!file.exists()) {
			file.mkdir();
		}

		File outputFile = new File(outFileName);
		if (!outputFile.exists()) {
			outputFile.createNewFile();
		}

		OutputStream mOutput = new FileOutputStream(
				outputFile.getAbsolutePath());
		byte[] mBuffer = new byte[1024];
		int mLength;
		// Copies in 1024-byte chunks until read returns -1 at end of stream.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();


		myDataBaseHelper.getReadableDatabase();
		openDatabase = SQLiteDatabase.openDatabase(outFileName, null,
				SQLiteDatabase.OPEN_READWRITE);
	}


	// Look up operator and circle by the number's 4- or 5-digit prefix
	public boolean isMobileCall(String phoneNumber) {
		boolean isExist = false;
		String circle = "", provider = "";
		Cursor dbCursor;
		String searchQuery;
		searchQuery = "SELECT * FROM mobile WHERE no = ? OR ";
		searchQuery += "no = ? ORDER BY no";
		// substring needs at least five characters, which the caller's length check ensures.
		dbCursor = openDatabase.rawQuery(searchQuery, new String[] {
				phoneNumber.substring(0, 4), phoneNumber.substring(0, 5) });
		dbCursor.moveToFirst();
		// Only the first matching row is used
		if (!dbCursor.isAfterLast()) {
			isExist = true;
			provider = dbCursor.getString(dbCursor.getColumnIndex("network"));
			circle = dbCursor
					.getString(dbCursor.getColumnIndex("servicearea"));
			// A code missing from the map, or a null column, gives null here, which is then turned
			// into an empty string so the later equalsIgnoreCase calls and labels never see null.
			circle = (String) ServArea.get(circle);
			provider = (String) Network.get(provider);
			if (circle == null)
				circle = "";
			if (provider == null)
				provider = "";
			dbCursor.moveToNext();
		}
		dbCursor.close();
		// Updating the TextViews with the necessary details
		TextView callnumber, calldate, callduration;
		callnumber = findViewById(R.id.textView_callnumber);
		calldate = findViewById(R.id.textView_calldate);
		callduration = findViewById(R.id.textView_callduration);
		// Only a matching branch sets the image. Otherwise the view shows none.
		ImageView operator = findViewById(R.id.operator);
		operator.setImageDrawable(null);
		// Names are compared without case against the values from Network, and several names share
		// one drawable. An empty name, or one with no branch or an empty branch, leaves the view
		// cleared.
		if (provider.equalsIgnoreCase("Aircel")) {
			operator.setImageResource(R.drawable.aircel);

		} else if (provider.equalsIgnoreCase("Airtel")) {
			operator.setImageResource(R.drawable.airtel);

		} else if (provider.equalsIgnoreCase("BSNL Mobile")) {
			operator.setImageResource(R.drawable.bsnl);

		} else if (provider.equalsIgnoreCase("BSNL (CDMA)")) {
			operator.setImageResource(R.drawable.bsnl);

		} else if (provider.equalsIgnoreCase("BSNL")) {
			operator.setImageResource(R.drawable.bsnl);

		} else if (provider.equalsIgnoreCase("Infotel")) {


		} else if (provider.equalsIgnoreCase("!dea")) {
			operator.setImageResource(R.drawable.idea);

		} else if (provider.equalsIgnoreCase("Reliance Jio")) {
			operator.setImageResource(R.drawable.reliancejio);

		} else if (provider
				.equalsIgnoreCase("Ported Number (formerly Loop Mobile)")) {
			operator.setImageResource(R.drawable.loop);

		} else if (provider.equalsIgnoreCase("MTNL")) {
			operator.setImageResource(R.drawable.mtnl);

		} else if (provider.equalsIgnoreCase("MTS")) {
			operator.setImageResource(R.drawable.mts);

		} else if (provider.equalsIgnoreCase("Quadrant Televentures Ltd")) {


		} else if (provider.equalsIgnoreCase("Reliance")) {
			operator.setImageResource(R.drawable.reliance);

		} else if (provider.equalsIgnoreCase("Reliance (GSM)")) {
			operator.setImageResource(R.drawable.reliance);

		} else if (provider.equalsIgnoreCase("Reliance (CDMA)")) {
			operator.setImageResource(R.drawable.reliance);

		} else if (provider.equalsIgnoreCase("Tata Docomo")) {
			operator.setImageResource(R.drawable.tatadocomo);

		} else if (provider.equalsIgnoreCase("Tata Docomo (CDMA)")) {
			operator.setImageResource(R.drawable.tatadocomo);

		} else if (provider.equalsIgnoreCase("Tata Docomo (GSM)")) {
			operator.setImageResource(R.drawable.tatadocomo);

		} else if (provider.equalsIgnoreCase("Uninor")) {
			operator.setImageResource(R.drawable.uninor);

		} else if (provider.equalsIgnoreCase("Vodafone IN")) {
			operator.setImageResource(R.drawable.vodafone);

		}
		callnumber.setText("Mobile Number: " + phoneNumber);
		// callduration holds the operator and calldate holds the circle, whatever their ids
		// suggest.
		callduration.setText("Opearator: " + provider);
		calldate.setText("Circle: " + circle);

		// A new interstitial is built for every search. The listener shows it as soon as it loads,
		// so each successful track shows an ad.
		final InterstitialAd mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

			}
		});
		mInterstitial.loadAd(new AdRequest.Builder().build());

		return isExist;
	}

	// Search the ISD table by country name or by number prefix
	public List SearchCountry(String query, SQLiteDatabase db) {
		ArrayList SearchList = new ArrayList();
		String searchQuery;
		Cursor dbCursor;
		if (query.matches(".*[a-zA-Z]+.*")) {
			searchQuery = "SELECT * FROM isd WHERE country LIKE '%' || ?"
					+ " || '%' ORDER BY country";

		} else {
			searchQuery = "SELECT * FROM isd WHERE ?"
					+ " LIKE isdcode || '%' ORDER BY isdcode DESC";
		}

		// The query is bound as a parameter, so its text is never spliced into the SQL, though "%"
		// and "_" inside it still act as LIKE wildcards.
		dbCursor = db.rawQuery(searchQuery, new String[] { query });
		dbCursor.moveToFirst();
		// Each row adds two items, "+code" then country name, so the list size is twice the row
		// count and an empty result gives an empty list.
		while (!dbCursor.isAfterLast()) {
			SearchList.add("+"
					+ dbCursor.getString(dbCursor.getColumnIndex("isdcode")));
			SearchList.add(dbCursor.getString(dbCursor
					.getColumnIndex("country")));
			dbCursor.moveToNext();
		}
		dbCursor.close();
		return SearchList;
	}
}
