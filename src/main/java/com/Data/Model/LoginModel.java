/*
 * Holds two strings, an error message and a user number, each null until its setter runs.
 */
package com.Data.Model;

public class LoginModel {

	String errMsg;
	String userNo;
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	
}
