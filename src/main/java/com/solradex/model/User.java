/*
 * Mutable data holder for a subscriber account: channel, SIM and IMSI identifiers, password,
 * xcode, data allowance and usage counts, and an expiry date, each exposed through a plain getter
 * and setter pair.
 */
package com.solradex.model;

import java.util.Date;

public class User {
	private String channelId;
	/**
	 * The counts default to 0, and the strings and deadline to null, until set; no setter checks
	 * its input, so dataUsed can exceed dataPack or be negative.
	 */
	private int dataPack;
	private int dataUsed;
	private Date deadline;
	private String imsi;
	private String password;
	private String simNo;
	private String xcode;
	
	public String getChannelId() {
		return channelId;
	}
	public int getDataPack() {
		return dataPack;
	}
	public int getDataUsed() {
		return dataUsed;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this user's
	 * deadline.
	 */
	public Date getDeadline() {
		return deadline;
	}
	public String getImsi() {
		return imsi;
	}
	public String getPassword() {
		return password;
	}
	public String getSimNo() {
		return simNo;
	}
	public String getXcode() {
		return xcode;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setDataPack(int dataPack) {
		this.dataPack = dataPack;
	}
	public void setDataUsed(int dataUsed) {
		this.dataUsed = dataUsed;
	}
	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSimNo(String simNo) {
		this.simNo = simNo;
	}
	public void setXcode(String xcode) {
		this.xcode = xcode;
	}
	
	
}
