/*
 * Plain holder pairing a display name with a district number, both strings that stay null until
 * set.
 */
package com.Data.Model;

public class CityQuModel {
	String DisName;
	String distNumber;
	public String getDisName() {
		return DisName;
	}

	public void setDisName(String disName) {
		DisName = disName;
	}

	public String getDistNumber() {
		return distNumber;
	}

	public void setDistNumber(String distNumber) {
		this.distNumber = distNumber;
	}

}
