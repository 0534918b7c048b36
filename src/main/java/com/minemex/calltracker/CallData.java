/*
 * Stores the four values handed to the constructor without checking or converting them, so nulls
 * pass straight through to the getters; there are no setters, and getCalldatetime returns the same
 * Date object the caller passed in.
 */
package com.minemex.calltracker;

import java.util.Date;

/**
 * One call-log entry as CallLogsActivity reads it: the type is "OUTGOING", "INCOMING", "MISSED"
 * or null for any other type.
 */
public class CallData {
	private String calltype;
	private String callnumber;
	private Date calldatetime;
	private String callduration;

	public CallData(String calltype, String callnumber, Date calldatetime, String callduration) {
		this.calltype = calltype;
		this.callnumber = callnumber;
		this.calldatetime = calldatetime;
		this.callduration = callduration;
	}

	public String getCalltype() {
		return calltype;
	}

	public String getCallnumber() {
		return callnumber;
	}

	public Date getCalldatetime() {
		return calldatetime;
	}

	public String getCallduration() {
		return callduration;
	}
}
