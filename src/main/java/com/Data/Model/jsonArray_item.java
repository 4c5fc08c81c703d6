/*
 * Holds one counter activity as public fields, each with a getter and a setter: two ints and five
 * strings. Because the fields are public, callers can also bypass the accessors.
 */
package com.Data.Model;

/**
 * 专柜的一条活动
 */
public class jsonArray_item {
	/**
	 * Unset ints read as 0 and unset strings as null, so callers need a null check before using
	 * any string.
	 */
	public int acdis;
	public int aclovein;
	public String acname;
	public String acno;
	public String acsimgpath;
	public String acsummary;
	public String actype;

	public int getAcdis() {
		return acdis;
	}

	public void setAcdis(int acdis) {
		this.acdis = acdis;
	}

	public int getAclovein() {
		return aclovein;
	}

	public void setAclovein(int aclovein) {
		this.aclovein = aclovein;
	}

	public String getAcname() {
		return acname;
	}

	public void setAcname(String acname) {
		this.acname = acname;
	}

	public String getAcno() {
		return acno;
	}

	public void setAcno(String acno) {
		this.acno = acno;
	}

	public String getAcsimgpath() {
		return acsimgpath;
	}

	public void setAcsimgpath(String acsimgpath) {
		this.acsimgpath = acsimgpath;
	}

	public String getAcsummary() {
		return acsummary;
	}

	public void setAcsummary(String acsummary) {
		this.acsummary = acsummary;
	}

	public String getActype() {
		return actype;
	}

	public void setActype(String actype) {
		this.actype = actype;
	}
}
