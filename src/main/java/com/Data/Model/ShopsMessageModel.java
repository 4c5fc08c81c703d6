/*
 * Mutable holder for one shop's display data: an int image ID, name, type, a URL, detail text,
 * spno and an image path. The fields are package-private, so code outside com.Data.Model reaches
 * them only through the paired getters and setters.
 */
package com.Data.Model;

public class ShopsMessageModel {

	/**
	 * Reads 0 until set, while every String field here reads null.
	 */
	int imageID;
	String shopsName;
	String shopsType;
	String URL;
	String shopsDetail,shopSpno,shopImgPath;
	
	
	public String getShopImgPath() {
		return shopImgPath;
	}
	public void setShopImgPath(String shopImgPath) {
		this.shopImgPath = shopImgPath;
	}
	public String getShopSpno() {
		return shopSpno;
	}
	public void setShopSpno(String shopSpno) {
		this.shopSpno = shopSpno;
	}
	public String getShopsDetail() {
		return shopsDetail;
	}
	public void setShopsDetail(String shopsDetail) {
		this.shopsDetail = shopsDetail;
	}
	public String getURL() {
		return URL;
	}
	/**
	 * The parameter name differs from the field's, so the assignment needs no this prefix.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	public int getImageID() {
		return imageID;
	}
	public void setImageID(int imageID) {
		this.imageID = imageID;
	}
	public String getShopsName() {
		return shopsName;
	}
	public void setShopsName(String shopsName) {
		this.shopsName = shopsName;
	}
	public String getShopsType() {
		return shopsType;
	}
	public void setShopsType(String shopsType) {
		this.shopsType = shopsType;
	}
	
	
	
}
