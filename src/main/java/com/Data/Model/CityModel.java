/*
 * Holds a city or city area; cityid has no accessors, only the name and number do.
 */
package com.Data.Model;

/**
 * 城市(或城市区): 编号ID、名称、编号
 */
public class CityModel {
	public int cityid;
	public String cityname;
	public String cityno;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCityno() {
		return cityno;
	}

	public void setCityno(String cityno) {
		this.cityno = cityno;
	}
}
