/*
 * Holds one shop's data as plain fields with getters and setters: number, name, type, detail text,
 * an int image id, a network image path and a URL. Nothing is validated, and each setter simply
 * overwrites its field.
 */
package Model;

public class ShopsMessageModel {
	String shopSpno;//商铺编号
	String shopsDetail;//商铺的信息
	 int imageID;//商铺图片
     String  shopsName;//商铺名称
     String shopImgPath;//商铺图片（网络Path）
     String URL;
     String shopsType;//商铺类型
     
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
	 * The parameter differs from the field URL only by case, so the assignment needs no this
	 * qualifier.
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
