/*
 * Holds one district's name and number as plain strings through getters and setters, with no
 * checks.
 */
package Model;

public class CityQuModel {
	String DisName;//区域名称
	String distNumber;//区域编号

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
