/*
 * Holds three strings, disuser, distext and distime, each package-private and null until set, and
 * read and written through paired accessors.
 */
package com.Data.Model;

public class json_pinglun_mode {

	String disuser;
	String distext;
	String distime;
	public String getDistext() {
		return distext;
	}
	public void setDistext(String distext) {
		this.distext = distext;
	}
	public String getDistime() {
		return distime;
	}
	public void setDistime(String distime) {
		this.distime = distime;
	}
	public String getDisuser() {
		return disuser;
	}
	public void setDisuser(String disuser) {
		this.disuser = disuser;
	}
	
}
