/*
 * Mutable record for one shop entry: floors, spno, shop name, shop type, an int splovin, an image
 * path and a summary. Every field is public and also has a getter and setter. Callers may read or
 * write a field directly or through its accessor, with the same effect.
 */
package com.Data.Model;

public class DaogouModel {
	public String floors;
	public String spno;
	public String shopname;
	public String shoptype;
	/**
	 * This is the only numeric field, so it reads 0 when never set, while the String fields read
	 * null.
	 */
	public int splovin;
	public String spsimgpath;
	public String spsummary;
	
	public String getFloors() {
		return floors;
	}
	public void setFloors(String floors) {
		this.floors = floors;
	}
	public String getSpno() {
		return spno;
	}
	public void setSpno(String spno) {
		this.spno = spno;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShoptype() {
		return shoptype;
	}
	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}
	public int getSplovin() {
		return splovin;
	}
	public void setSplovin(int splovin) {
		this.splovin = splovin;
	}
	public String getSpsimgpath() {
		return spsimgpath;
	}
	public void setSpsimgpath(String spsimgpath) {
		this.spsimgpath = spsimgpath;
	}
	public String getSpsummary() {
		return spsummary;
	}
	public void setSpsummary(String spsummary) {
		this.spsummary = spsummary;
	}


}
