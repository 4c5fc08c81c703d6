/*
 * Holds a login result's three strings; it has setters only, so nothing here reads them back.
 */
package com.Data.Model;

/**
 * 登陆结果
 */
public class dengruModel {
	String existcode;
	String username;
	String userno;

	public void setExistcode(String existcode) {
		this.existcode = existcode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}
}
