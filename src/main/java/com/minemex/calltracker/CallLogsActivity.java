/*
 * Shows the phone's call log as a list, each row tagged with the mobile operator and service area
 * of its number. onCreate fills the shared Network and ServArea code-to-name maps, copies the
 * bundled operator database out of the assets and opens it, reads every call-log row into list,
 * then hands the list, the open database and both maps to CustomAdapter, which does the per-row
 * lookup. The database handle belongs to this activity: write opens it and onDestroy closes it, so
 * the adapter can query it only while the activity lives.
 */
package com.minemex.calltracker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogsActivity extends Activity 
{
	/**
	 * Maps the operator codes stored in the database's network column to display names. It is
	 * public and static, so all instances and other classes share one map; onCreate refills it
	 * each time, and because put overwrites, a rerun leaves the same contents.
	 */
	public static   Map Network = new HashMap<>();
	public static   Map SMSPref = new HashMap<>();
	/**
	 * Maps service-area codes to names. This map is separate from Network, so one code can mean
	 * two things: "RJ" is Reliance Jio in Network but Rajasthan here.
	 */
	public static   Map ServArea = new HashMap<>();
	  
	private ListView listview = null; 
	/**
	 * These are scratch values for the call-log row being read in getCallDetails. Each row
	 * overwrites them, and afterwards they hold the last row's values.
	 */
	private String callType = null; 
	private String phoneNumber = null;
	private String callDate = null;
	private String callDuration = null; 
	private Date callDateTime = null; 
	private InputStream is;
	/**
	 * Handle to the copied operator database, set by write and passed to CustomAdapter. onDestroy
	 * closes it.
	 */
	private SQLiteDatabase openDatabase; 
	private String DB_PATH ="/data/data/com.minemex.callertracker/databases/db.db";
	/**
	 * Call-log entries in the order the provider returns them. CustomAdapter keeps this same list
	 * object and reads it by position.
	 */
	private List<CallData> list = new ArrayList<CallData>(); 
	private MyDataBaseHelper myDataBaseHelper = null;
	private Context context = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_logs); 
		context = this;
		
		// Requests a banner ad for the adView in the call_logs layout.
		AdView adView = this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		listview = findViewById(R.id.listView_calldata);

		    // Codes map to display names, and CustomAdapter picks a logo by comparing those names,
		    // so renaming a value here also needs the matching logo branch changed.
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
	        // Single-letter codes, plus CN and TC, stand for circles, some of which span several
	        // states. For example, "Y" is Madhya Pradesh & Chhattisgarh, while "MP" alone is
	        // Madhya Pradesh.
	        ServArea.put("A", "Andhra Pradesh & Telangana");  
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
	       
	        // The helper is a shared instance from getInstance. write calls getReadableDatabase on
	        // it after the copy.
	        myDataBaseHelper = MyDataBaseHelper.getInstance(this);
	

				// The copy must finish before the adapter is built, because the adapter receives
				// openDatabase. An IOException is only printed, and openDatabase then stays unset.
				try {
					write();
				} catch (IOException e) {
					e.printStackTrace();
				}

		// Fills list before the adapter is created, so the adapter starts with every call-log row.
		getCallDetails();
		CustomAdapter adapter = new CustomAdapter(this, list, openDatabase, Network, ServArea); 
		listview.setAdapter(adapter); 

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the handle the adapter has been querying, so rows can no longer be looked up
		// after this.
		openDatabase.close();
	}
	
	 // Copies the bundled operator database from the assets into the app's database folder and opens it
	 public void  write() throws IOException {

         InputStream mInput = getApplicationContext().getAssets().open("CallerTracker");
     	// The folder is the parent of the path Android gives for a database named CallerTracker,
     	// which is also the file written below.
     	String dirPath = this.getDatabasePath("CallerTracker").getParent();
  		File dbDir = new File(dirPath);
  		if(dbDir.exists() == false){
  			// mkdir makes only the last folder level.
  			dbDir.mkdir(); //创建目录
  		}
  		
  		String outFileName = this.getDatabasePath("CallerTracker").getPath();
  		
         File dbFile = new File(outFileName);
         if (!dbFile.exists()) dbFile.createNewFile();

         // FileOutputStream truncates the file, so every onCreate copies the asset over any
         // earlier copy, and changes made to the database do not survive a restart.
         OutputStream mOutput = new FileOutputStream(dbFile.getAbsolutePath());

         byte[] mBuffer = new byte[1024];

         // read returns -1 at end of stream, which ends the loop. Each pass writes only the
         // mLength bytes actually read, so a 300-byte final chunk writes 300 bytes, not 1024.
         int mLength;

         while ((mLength = mInput.read(mBuffer)) > 0) mOutput.write(mBuffer, 0, mLength);

         mOutput.flush();

         mOutput.close();

         mInput.close();
         // Asks the helper for its database, then opens the copied file directly by path.
         // openDatabase is a separate handle on that file.
         myDataBaseHelper.getReadableDatabase();
         openDatabase = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
    }
	  
	 /**
	  * Returns true when the first 4 or 5 characters of s match an entry in the mobile table. s is
	  * used as given, with no stripping of "+91" or dashes, and must have at least five characters
	  * or substring throws.
	  */
	 public boolean isMobileCall(String s)
	 {
			boolean isExist = false;

			// Looks up the number series by its 4- or 5-digit prefix
			Cursor cursor = openDatabase.rawQuery(
			    "SELECT * FROM mobile WHERE no = ? OR no = ? ORDER BY no",
			    new String[] { s.substring(0,4), s.substring(0,5) });
			
			// moveToFirst on an empty result leaves the cursor past the last row, so isAfterLast
			// serves as the no-match test.
			cursor.moveToFirst();
			if (cursor.isAfterLast() == false) {
				isExist = true; 
				String mNetwork = cursor.getString(cursor.getColumnIndex("network"));
				String mServiceArea = cursor.getString(cursor.getColumnIndex("servicearea"));
				mServiceArea = (String) ServArea.get(mServiceArea);
				mNetwork = (String) Network.get(mNetwork);
				cursor.moveToNext();
			}
			cursor.close();
			
		return isExist;
	 }
	 
	 	public void getCallDetails() { 

			// Queries every call-log entry with all columns, no filter and the provider's default
			// order. managedQuery ties the cursor to the activity's lifecycle.
			Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI,null, null, null, null); 
			// Column indexes are looked up once and reused for each row.
			int number = managedCursor.getColumnIndex( CallLog.Calls.NUMBER ); 
			int type = managedCursor.getColumnIndex( CallLog.Calls.TYPE ); 
			int date = managedCursor.getColumnIndex( CallLog.Calls.DATE); 
			int duration = managedCursor.getColumnIndex( CallLog.Calls.DURATION); 
			
			while ( managedCursor.moveToNext() ) { 
			phoneNumber = managedCursor.getString( number ); 
			callType = managedCursor.getString( type ); 
			callDate = managedCursor.getString( date ); 
			// DATE is read as a string of epoch milliseconds, so it is parsed to a long before
			// building the Date.
			callDateTime = new Date(Long.valueOf(callDate));
			// DURATION is a count of seconds kept as text, for example "65" for a call of one
			// minute five seconds.
			callDuration = managedCursor.getString( duration ); 
			String dir = null;
			int dircode = Integer.parseInt( callType );
			
			
			// Any other type code leaves dir null, for example a rejected or voicemail entry.
			// CustomAdapter shows a null type with the rejected icon.
			switch( dircode ) {
				case CallLog.Calls.OUTGOING_TYPE:
					dir = "OUTGOING";
					break;
				case CallLog.Calls.INCOMING_TYPE:
					dir = "INCOMING";
					break;
				case CallLog.Calls.MISSED_TYPE:
					dir = "MISSED"; 
					break;
			}

			CallData calldata = new CallData(dir,phoneNumber,callDateTime,callDuration ); 
			list.add(calldata);
			}
			
			// The activity would requery a managed cursor at restart, so it must stop managing it
			// before closing it.
			stopManagingCursor(managedCursor);
			managedCursor.close(); 
			}
		 

}
