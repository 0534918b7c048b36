/*
 * Shows a caller-ID overlay while the phone rings, but only when the "showbutton" preference is
 * on. When ringing, onReceive inflates the mytest layout, copies the operator database out of the
 * assets and adds the layout to the window manager. It then fills the layout through isMobileCall
 * and closes the database. On idle or off-hook it removes the overlay again, and any exception in
 * this flow is only logged.
 */
package com.minemex.calltracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IncomingCall  extends BroadcastReceiver
{
	/**
	 * Context of the current broadcast. write and isMobileCall reach assets, paths and services
	 * through it, so onReceive sets it first.
	 */
	Context appContext;
	private String phoneNr;   
	// Static: Android makes a new receiver object for each broadcast, and IDLE or OFFHOOK must find
	// the overlay that RINGING added.
	private static RelativeLayout relativeLayout; 
	private LayoutParams params;
	private LayoutParams mWindowParams;
	private MyDataBaseHelper myDataBaseHelper = null;
	/**
	 * Handle to the freshly copied database. write opens it, and onReceive closes it right after
	 * the lookup.
	 */
	private SQLiteDatabase openDatabase;
	private Utils utils;

	@Override
	public void onReceive(Context context, Intent intent)
	{ 
		
		appContext=context; 
		

		try
		{
			TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// This is the same key as TelephonyManager.EXTRA_INCOMING_NUMBER. A withheld number
			// comes without it and is shown as empty.
			phoneNr = intent.getExtras().getString("incoming_number");
			// The overlay appears only when "showbutton" in the "CallTracker" preferences is true.
			// Its default is false, so nothing is shown until it is set.
			SharedPreferences pref = appContext.getSharedPreferences("CallTracker", Context.MODE_PRIVATE);
			boolean status = pref.getBoolean("showbutton", false);
			if (status)
			{
			
		 
				// The call state is read from TelephonyManager when the broadcast arrives, not
				// from the intent's extras.
				if (tmgr.getCallState() == TelephonyManager.CALL_STATE_RINGING)
				{
					
					// Utils.getInstance is called before isMobileCall reads Utils.Network and
					// Utils.ServArea.
					utils = Utils.getInstance(appContext);
					
					relativeLayout = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.mytest, null);

					WindowManager mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE); 

					// Full width and content height as a system overlay, with gravity centring it
					// on the screen.
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 
						    LayoutParams.TYPE_SYSTEM_OVERLAY, 
						    LayoutParams.FLAG_LAYOUT_IN_SCREEN, 
						    PixelFormat.TRANSLUCENT);
					params.gravity = Gravity.CENTER; 
		
					myDataBaseHelper = MyDataBaseHelper.getInstance(appContext);
					// Every ringing broadcast repeats the copy, overwriting the previous file. If
					// it throws, the exception is only printed and openDatabase stays null, so the
					// lookup below throws and the outer catch logs it after the overlay has been
					// added.
					try {
						write();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				    // The overlay is added before its text is filled, and the views are updated in
				    // place afterwards.
				    mWindowManager.addView(relativeLayout, params);  

					// isMobileCall calls replace on the number, so a null number is swapped for an
					// empty string first.
					if(phoneNr == null )
					{
						phoneNr = "";
					}
					isMobileCall(phoneNr,relativeLayout);
					// Closed right after the lookup. The next ringing broadcast copies and opens
					// the file again.
					openDatabase.close();
				} 
				else if ((tmgr.getCallState() == TelephonyManager.CALL_STATE_IDLE)) 
				{//phone was hung up

					WindowManager mWindowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
					if( relativeLayout != null)
					{
						// removeViewImmediate removes the view at once. Clearing the field stops a
						// later IDLE or OFFHOOK broadcast from removing it a second time.
						mWindowManager.removeViewImmediate( relativeLayout );			 
						relativeLayout = null;
					} 
				}
				else if(tmgr.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
				{ 
					// Answering the call removes the overlay the same way hanging up does.
					WindowManager mWindowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
					if( relativeLayout != null)
					{
						mWindowManager.removeViewImmediate( relativeLayout );			 
						relativeLayout = null; 
					} 

				}
		   
			}
		   
		} catch (Exception ex) 
		{
			// Every failure in this flow ends here and is only logged, from missing extras to
			// window errors.
			Log.e("Phone Receive Error"," " + ex);
		}  

	}
	
	// Copies the bundled operator database from the assets into the app's database folder and opens it
	public  void  write() throws IOException {

		InputStream mInput = appContext.getAssets().open("CallerTracker");
		String dirPath = appContext.getDatabasePath("CallerTracker").getParent();
		File dbDir = new File(dirPath);
		if(dbDir.exists() == false){
			dbDir.mkdir(); 
		}
		
		String outFileName = appContext.getDatabasePath("CallerTracker").getPath();
		
	    File dbFile = new File(outFileName);
	    if (!dbFile.exists()) dbFile.createNewFile();

	    OutputStream mOutput = new FileOutputStream(dbFile.getAbsolutePath());

	    byte[] mBuffer = new byte[1024];

	    int mLength;

	    while ((mLength = mInput.read(mBuffer)) > 0) mOutput.write(mBuffer, 0, mLength);

	    mOutput.flush();

	    mOutput.close();

	    mInput.close();
	    
	    myDataBaseHelper.getReadableDatabase();
	    openDatabase = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
	}

	 /**
	  * This uses the same normalisation and prefix lookup as CustomAdapter. A number shorter than
	  * five characters after stripping is looked up whole.
	  */
	 public boolean isMobileCall(String s,RelativeLayout layout)
	 {
		 String getNetwork = "";
			String getArea = "";
			boolean isExist = false;
			// Spaces inside the number are kept, since only the ends are trimmed. For example,
			// "+91 98765 43210" becomes "98765 43210", whose prefixes are still "9876" and
			// "98765".
			String number = s.replace("-", "").replace("+91", "").replace("+", "").trim();
		    
		    
			String mNetwork = "";
			String mServiceArea = ""; 

			// Looks up the number series by its 4- or 5-digit prefix
			Cursor cursor = openDatabase.rawQuery(
			    "SELECT * FROM mobile WHERE no = ? OR no = ? ORDER BY no",
			    new String[] { number.substring(0,Math.min(4, number.length())), number.substring(0,Math.min(5, number.length())) });
			
			cursor.moveToFirst();
			// Only the first row counts. isExist is true whenever a prefix matched, even if its
			// codes have no names in the maps.
			if (cursor.isAfterLast() == false) { 
				isExist = true; 
				mNetwork = cursor.getString(cursor.getColumnIndex("network"));
				mServiceArea = cursor.getString(cursor.getColumnIndex("servicearea"));
				// These names come from the maps in Utils, not from the ones CallLogsActivity
				// fills.
				getArea = (String) Utils.ServArea.get(mServiceArea);
				getNetwork = (String) Utils.Network.get(mNetwork);
						
				if (getArea == null)
				{
					getArea = "";
				}
				if (getNetwork == null)
				{
					getNetwork = "";
				}
					
				cursor.moveToNext();

			}
			cursor.close();
			
			
			
			TextView callnumber=layout.findViewById(R.id.textView_callnumber);
			TextView calldate = layout.findViewById(R.id.textView_calldate);
			TextView callduration =layout.findViewById(R.id.textView_callduration);
			ImageView operator = layout.findViewById(R.id.operator);
			
			// The logo branches compare display names, as in CustomAdapter. An empty or unlisted
			// name leaves the operator image as it was inflated.
			if (getNetwork.equalsIgnoreCase("Aircel"))
			{
				operator.setImageResource(R.drawable.aircel);
			}
			else if (getNetwork.equalsIgnoreCase("Airtel"))
			{
				operator.setImageResource(R.drawable.airtel);
			}
			else if (getNetwork.equalsIgnoreCase("BSNL Mobile"))
			{
				operator.setImageResource(R.drawable.bsnl);
			}
			else if (getNetwork.equalsIgnoreCase("BSNL (CDMA)"))
			{
				operator.setImageResource(R.drawable.bsnl);
			}
			else if (getNetwork.equalsIgnoreCase("BSNL"))
			{
				operator.setImageResource(R.drawable.bsnl);
			}
			
			else if (getNetwork.equalsIgnoreCase("Infotel"))
			{
				// no logo for this operator
			}
			
			else if (getNetwork.equalsIgnoreCase("!dea"))
			{
				operator.setImageResource(R.drawable.idea);
			}
			else if (getNetwork.equalsIgnoreCase("Reliance Jio"))
			{
				operator.setImageResource(R.drawable.reliancejio);
			}
			else if (getNetwork.equalsIgnoreCase("Ported Number (formerly Loop Mobile)"))
			{
				operator.setImageResource(R.drawable.loop);
			}
			else if (getNetwork.equalsIgnoreCase("MTNL"))
			{
				operator.setImageResource(R.drawable.mtnl);
			}
			else if (getNetwork.equalsIgnoreCase("MTS"))
			{
				operator.setImageResource(R.drawable.mts);
			}
			else if (getNetwork.equalsIgnoreCase("Quadrant Televentures Ltd"))
			{
				// no logo for this operator
			}
			else if (getNetwork.equalsIgnoreCase("Reliance"))
			{
				operator.setImageResource(R.drawable.reliance);
			}
			else if (getNetwork.equalsIgnoreCase("Reliance (GSM)"))
			{
				operator.setImageResource(R.drawable.reliance);
			}
			else if (getNetwork.equalsIgnoreCase("Reliance (CDMA)"))
			{
				operator.setImageResource(R.drawable.reliance);
			}
			
			else if (getNetwork.equalsIgnoreCase("Tata Docomo"))
			{
				operator.setImageResource(R.drawable.tatadocomo);
			}
			else if (getNetwork.equalsIgnoreCase("Tata Docomo (CDMA)"))
			{
				operator.setImageResource(R.drawable.tatadocomo);
			}
			else if (getNetwork.equalsIgnoreCase("Tata Docomo (GSM)"))
			{
				operator.setImageResource(R.drawable.tatadocomo);
			}
			else if (getNetwork.equalsIgnoreCase("Uninor"))
			{
				operator.setImageResource(R.drawable.uninor);
			}
			
			else if (getNetwork.equalsIgnoreCase("Vodafone IN"))
			{
				operator.setImageResource(R.drawable.vodafone);
			}
				
			// Shows the stripped number, for example "9876543210" for "+91-98765-43210". The
			// duration view carries the operator and the date view the circle.
			callnumber.setText("Mobile Number: "+number);
			callduration.setText("Opearator: "+getNetwork);
			calldate.setText("Circle: "+getArea);
		return isExist;
	 }
}
