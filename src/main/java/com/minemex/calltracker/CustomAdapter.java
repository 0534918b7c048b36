/*
 * Binds each CallData in the shared list to a list_row view, showing the number, a call-type icon,
 * the date, and the operator and area found for the number. getView strips the number and queries
 * the mobile table of the database handed in by CallLogsActivity with its first four and five
 * digits. It then turns the stored codes into names through the Network and ServArea maps, and the
 * network name into a logo. Rows are recycled through a ViewHolder kept in the view's tag, and the
 * adapter never opens or closes the database itself.
 */
package com.minemex.calltracker;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CustomAdapter extends ArrayAdapter<CallData>
{ 

	private List<CallData> listdata = null; 
	 /**
	  * Code-to-name maps supplied by the caller. Lookups read them and never change them.
	  */
	 Map Network;
	 Map ServArea;
	 
	private LayoutInflater mInflater = null;  
	/**
	 * Open database owned by the caller. Every getView call runs one query on it.
	 */
	private SQLiteDatabase db =null;
	public CustomAdapter(Activity context, List<CallData> calldata, SQLiteDatabase db, Map Network, Map ServArea) { 
	// The base ArrayAdapter is given no items, so getCount is overridden to report listdata's
	// size, and getView reads listdata by position.
	super(context,0);
	this.Network = Network;
	this.ServArea = ServArea;
	this.db = db;
	listdata = calldata;
	mInflater = context.getLayoutInflater();

	}
	@Override
	public int getCount() {
	return listdata.size();
	}
	@Override
	public View getView(int i, View row, ViewGroup parent) { 
		ViewHolder holder=null;
		// A recycled row without a holder tag is handled like a missing row and inflated anew.
		if (row!=null && row.getTag()!=null)
		{
		holder = (ViewHolder)row.getTag(); 
		}
		else
		{
		holder = new ViewHolder();
		row = mInflater.inflate(R.layout.list_row, null); 
		holder.callnumber=row.findViewById(R.id.textView_callnumber);
		holder.calldate = row.findViewById(R.id.textView_calldate);
		holder.callduration =row.findViewById(R.id.textView_callduration);
		holder.operator = row.findViewById(R.id.operator);
		holder.callType=row.findViewById(R.id.calltype);
		
		row.setTag(holder);
		}
		
		
		CallData calldata = listdata.get(i);
		String callnumber = calldata.getCallnumber(); 
		String calltype = calldata.getCalltype();
		Date calldate = calldata.getCalldatetime();
		String callduration = calldata.getCallduration();
		// Appending "" turns a null number into the text "null" instead of passing null.
		holder.callnumber.setText(callnumber+"");
	
		
		// CallLogsActivity leaves the type null for call-log types other than outgoing, incoming
		// and missed, so all of those get the rejected icon.
		if (calltype == null)
		{
			calltype = "REJECTED";
		}
		
		
		if(calltype.equalsIgnoreCase("MISSED"))
		{
			holder.callType.setImageResource(R.drawable.missed);
		}
		else if(calltype.equalsIgnoreCase("OUTGOING"))
		{
			holder.callType.setImageResource(R.drawable.outgoing);
		}
		else if(calltype.equalsIgnoreCase("INCOMING"))
		{
			holder.callType.setImageResource(R.drawable.incoming);
		}
		else if(calltype.equalsIgnoreCase("REJECTED"))
		{
			holder.callType.setImageResource(R.drawable.cancelled);
		}
		
		// Shows the Date in its default toString form, in the device's time zone.
		holder.calldate.setText(calldate+""); 
		holder.callduration.setText("Duration: "+callduration);
		
		
		String getNetwork ="";
		String getArea ="";
	    // Example: "+91-98765-43210" becomes "9876543210", giving the prefixes "9876" and "98765".
	    // Every "+91" is removed, not only a leading one. A shorter number, such as a private "-1",
	    // is looked up whole.
	    String number = callnumber.replace("-", "").replace("+91", "").replace("+", "").trim();
	    
	    
		String mNetwork = "";
		String mServiceArea = "";
		// A recycled row still shows its last logo until a branch below sets one.
		holder.operator.setImageDrawable(null);
		 
		// Looks up the number series by its 4- or 5-digit prefix
		Cursor cursor = db.rawQuery(
		    "SELECT * FROM mobile WHERE no = ? OR no = ? ORDER BY no",
		    new String[] { number.substring(0,Math.min(4, number.length())), number.substring(0,Math.min(5, number.length())) });
		// Only the first row is read. With ORDER BY no, a 4-digit entry such as 9876 sorts ahead
		// of 98765 and wins when both exist.
		cursor.moveToFirst();
		if (cursor.isAfterLast() == false) { 
			    mNetwork = cursor.getString(cursor.getColumnIndex("network"));
			    mServiceArea = cursor.getString(cursor.getColumnIndex("servicearea"));
				// The columns hold codes such as "AT", which the maps turn into names like
				// "Airtel". A code missing from a map yields null, which is replaced by an empty
				// string below.
				getArea = (String) ServArea.get(mServiceArea);
				getNetwork = (String) Network.get(mNetwork);
				if (getArea == null)
				{
					getArea = "";
				}
				if (getNetwork == null)
				{
					getNetwork = "";
				}
				else
				{
					// Branches match the display names in Network. A name with no branch, such as
					// "Videocon", shows no logo.
					if (getNetwork.equalsIgnoreCase("Aircel"))
					{
						holder.operator.setImageResource(R.drawable.aircel);
					}
					else if (getNetwork.equalsIgnoreCase("Airtel"))
					{
						holder.operator.setImageResource(R.drawable.airtel);
					}
					else if (getNetwork.equalsIgnoreCase("BSNL Mobile"))
					{
						holder.operator.setImageResource(R.drawable.bsnl);
					}
					else if (getNetwork.equalsIgnoreCase("BSNL (CDMA)"))
					{
						holder.operator.setImageResource(R.drawable.bsnl);
					}
					else if (getNetwork.equalsIgnoreCase("BSNL"))
					{
						holder.operator.setImageResource(R.drawable.bsnl);
					}
					
					else if (getNetwork.equalsIgnoreCase("Infotel"))
					{
						// no logo for this operator
					}
					
					else if (getNetwork.equalsIgnoreCase("!dea"))
					{
						holder.operator.setImageResource(R.drawable.idea);
					}
					else if (getNetwork.equalsIgnoreCase("Reliance Jio"))
					{
						holder.operator.setImageResource(R.drawable.reliancejio);
					}
					else if (getNetwork.equalsIgnoreCase("Ported Number (formerly Loop Mobile)"))
					{
						holder.operator.setImageResource(R.drawable.loop);
					}
					else if (getNetwork.equalsIgnoreCase("MTNL"))
					{
						holder.operator.setImageResource(R.drawable.mtnl);
					}
					else if (getNetwork.equalsIgnoreCase("MTS"))
					{
						holder.operator.setImageResource(R.drawable.mts);
					}
					else if (getNetwork.equalsIgnoreCase("Quadrant Televentures Ltd"))
					{
						// no logo for this operator
					}
					else if (getNetwork.equalsIgnoreCase("Reliance"))
					{
						holder.operator.setImageResource(R.drawable.reliance);
					}
					else if (getNetwork.equalsIgnoreCase("Reliance (GSM)"))
					{
						holder.operator.setImageResource(R.drawable.reliance);
					}
					else if (getNetwork.equalsIgnoreCase("Reliance (CDMA)"))
					{
						holder.operator.setImageResource(R.drawable.reliance);
					}
					
					else if (getNetwork.equalsIgnoreCase("Tata Docomo"))
					{
						holder.operator.setImageResource(R.drawable.tatadocomo);
					}
					else if (getNetwork.equalsIgnoreCase("Tata Docomo (CDMA)"))
					{
						holder.operator.setImageResource(R.drawable.tatadocomo);
					}
					else if (getNetwork.equalsIgnoreCase("Tata Docomo (GSM)"))
					{
						holder.operator.setImageResource(R.drawable.tatadocomo);
					}
					else if (getNetwork.equalsIgnoreCase("Uninor"))
					{
						holder.operator.setImageResource(R.drawable.uninor);
					}
					
					else if (getNetwork.equalsIgnoreCase("Vodafone IN"))
					{
						holder.operator.setImageResource(R.drawable.vodafone);
					}
				}
				   
				cursor.moveToNext();

			}
			cursor.close();
		
		
		// Replaces the duration text set earlier, so that field ends up as "network, area". For
		// example, it shows "Airtel, Delhi", or just ", " when nothing matched.
		holder.callduration.setText(getNetwork+", "+getArea);
		
		return row;

	}
	
	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		TextView  callnumber;
		TextView calldate;
		TextView callduration; 
		ImageView operator;
		ImageView callType;
	}
}
