/*
 * Lazily created singleton whose constructor fills two static maps: operator codes to operator
 * names, and circle codes to region names. The keys and values are the same as the maps
 * SearchActivity fills into its own static fields. Because the maps are static, they can be read
 * as Utils.Network or Utils.ServArea without an instance, but they stay empty until the first
 * construction. getInstance builds one instance on its first call and returns it after that, and
 * the context argument plays no part in the shown code.
 */
package com.minemex.calltracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Utils {
	private static Utils instance;
	/**
	 * Shared by all instances; repeated construction re-puts the same keys, so the sizes do not
	 * grow.
	 */
	public static Map Network = new HashMap(), SMSPref = new HashMap(), ServArea = new HashMap();
	/**
	 * Creates the instance on the first call, which fills the maps, and returns the same object
	 * afterwards.
	 */
	public static Utils getInstance(Context context) {
		if(instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * Public, so calling new Utils() directly also refills the maps, overwriting the same values.
	 */
	public Utils() {

		// Several codes map to the same name, for example "D" and "AC", or "B" and "BG".
		Network.put("D","Aircel");
		Network.put("AC","Aircel");

		Network.put("A","Airtel");
		Network.put("AT","Airtel");

		Network.put("B","BSNL Mobile");
		Network.put("BG","BSNL Mobile");

		Network.put("BC","BSNL (CDMA)");

		Network.put("BL","BSNL");

		Network.put("H","Infotel");

		Network.put("I","!dea");
		Network.put("ID","!dea");

		Network.put("J","Reliance Jio");
		Network.put("RJ","Reliance Jio");

		Network.put("L","Ported Number (formerly Loop Mobile)");
		Network.put("LM","Ported Number (formerly Loop Mobile)");

		Network.put("M","MTNL");
		Network.put("ML","MTNL");

		Network.put("Y","MTS");
		Network.put("MS","MTS");

		Network.put("QT","Quadrant Televentures Ltd");


		Network.put("E","Reliance");
		Network.put("R","Reliance");
		Network.put("RN","Reliance");
		Network.put("RG","Reliance (GSM)");
		Network.put("RC","Reliance (CDMA)");

		Network.put("T","Tata Docomo");
		Network.put("TT","Tata Docomo");
		Network.put("TC","Tata Docomo (CDMA)");
		Network.put("TG","Tata Docomo (GSM)");
		Network.put("TW","Tata Docomo Walky");

		Network.put("U","Uninor");
		Network.put("UR","Uninor");

		Network.put("VF","Vodafone IN");

		Network.put("C","Videocon");
		Network.put("VC","Videocon");

		Network.put("V","Vodafone IN");

		// Two-letter state codes; no key here repeats one in the single-letter group below.
		ServArea.put("AN","Andaman & Nicobar Islands");
		ServArea.put("AP","Andhra Pradesh");
		ServArea.put("AR","Arunachal Pradesh");
		ServArea.put("AS","Assam");
		ServArea.put("BR","Bihar");
		ServArea.put("CG","Chhattisgarh");
		ServArea.put("CH","Chandigarh");
		ServArea.put("DD","Daman & Diu");
		ServArea.put("DL","Delhi");
		ServArea.put("DN","Dadra & Nagar Haveli");
		ServArea.put("GA","Goa");
		ServArea.put("GJ","Gujarat");
		ServArea.put("HP","Himachal Pradesh");
		ServArea.put("HR","Haryana");
		ServArea.put("JH","Jharkhand");
		ServArea.put("JK","Jammu & Kashmir");
		ServArea.put("KA","Karnataka");
		ServArea.put("KL","Kerala");
		ServArea.put("LD","Lakshadweep Islands");
		ServArea.put("MH","Maharashtra");
		ServArea.put("MP","Madhya Pradesh");
		ServArea.put("ML","Meghalaya");
		ServArea.put("MN","Manipur");
		ServArea.put("MZ","Mizoram");
		ServArea.put("NL","Nagaland");
		ServArea.put("OD","Odisha");
		ServArea.put("PB","Punjab");
		ServArea.put("PY","Puducherry");
		ServArea.put("RJ","Rajasthan");
		ServArea.put("SK","Sikkim");
		ServArea.put("TG","Telangana");
		ServArea.put("TN","Tamil Nadu");
		ServArea.put("TR","Tripura");
		ServArea.put("UK","Uttarakhand");
		ServArea.put("UP","Uttar Pradesh");
		ServArea.put("WB","West Bengal");

		/*Second Criteria*/
		ServArea.put("A","Andhra Pradesh & Telangana");
		// Single-letter circle codes plus "CN" and "TC", held in the same map as the state codes.
		ServArea.put("B","Bihar & Jharkhand");
		ServArea.put("CN","Chennai");
		ServArea.put("D","Delhi");
		ServArea.put("E","Uttar Pradesh (East)");
		ServArea.put("G","Gujarat (incl Daman & Diu, Dadra & Nagar Haveli)");
		ServArea.put("H","Haryana");
		ServArea.put("I","Himachal Pradesh");
		ServArea.put("J","Jammu & Kashmir");
		ServArea.put("K","Kolkata");
		ServArea.put("L","Kerala (incl. Lakshadweep & Mahe)");
		ServArea.put("M","Mumbai");
		ServArea.put("N","North East India");
		ServArea.put("O","Odisha");
		ServArea.put("P","Punjab");
		ServArea.put("R","Rajasthan");
		ServArea.put("S","Assam");
		ServArea.put("T","Tamilnadu");
		ServArea.put("TC","Tamilnadu & Chennai");
		ServArea.put("V","West Bengal (incl. Andaman & Nicobar & Sikkim)");
		ServArea.put("W","Uttar Pradesh (West) & Uttarakhand");
		ServArea.put("X","Karnataka");
		ServArea.put("Y","Madhya Pradesh & Chhattisgarh");
		ServArea.put("Z","Maharashtra & Goa");
	}


}
