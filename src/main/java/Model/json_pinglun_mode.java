/*
 * Holds one comment as three strings (its text, time and user) through getters and setters, with
 * no parsing or checks.
 */
package Model;

public class json_pinglun_mode {
    
	String distext;//评论内容
	String distime;//时间
	String disuser;//用户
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
