/*
 * Loads one activity record over HTTP on a background thread and parses it into a JSon_xiangxi.
 * The record is a root JSON object with scalar fields and a "getlist" array of comments. The
 * constructor starts the worker, which parses a 200 response into DATA and then posts
 * XiangxiJsonListener to handler for every outcome. Network and parse failures reach handler as
 * codes 1 to 3, which it only prints. getData returns DATA, which is null until a 200 response
 * arrives.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.Data.Model.json_pinglun_mode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class json_huodongxiangxi {

	JSONListener jsonListener;
	JSon_xiangxi DATA;
	String jsonData = "";
	Activity activity;

	public json_huodongxiangxi(Activity activity, String jsonURL) {
		this.activity = activity;
		getJsonFile data = new getJsonFile(jsonURL);
		data.start();
	}

	/**
	 * Created by a field initializer, so it exists before the constructor starts the worker, and
	 * it is bound to the Looper of the thread building this object.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				System.out.println("活动详细json解析错误11");
				break;
			case 2:

				System.out.println("活动详细json解析错误22");
				break;
			case 3:

				System.out.println("活动详细json解析错误");
				break;

			}

		}

	};

	public JSon_xiangxi getData() {

		return DATA;
	}

	/**
	 * The getlist array is read before any root field. A missing "getlist" leaves an empty comment
	 * list and every root field at its default. A bad comment keeps the comments before it and
	 * also skips all root fields. After the loop, root fields are set in order and a failure stops
	 * at the first bad key. For example, a missing "lovein" keeps acno, aclimgpath and accont but
	 * leaves lovein and loveflag at 0 and the later strings null.
	 */
	public JSon_xiangxi getJsonData(String json) {
		JSon_xiangxi HDXX = new JSon_xiangxi();
		try {
			JSONObject rootObject = new JSONObject(json);
			JSONArray jsonarray = rootObject.getJSONArray("getlist");
			for (int i = 0; i < jsonarray.length(); i++) {
				json_pinglun_mode jsonITEM = new json_pinglun_mode();
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				jsonITEM.setDistext(jsonobject.getString("distext"));
				jsonITEM.setDistime(jsonobject.getString("distime"));
				jsonITEM.setDisuser(jsonobject.getString("disuser"));
				HDXX.json_data.add(jsonITEM);
			}
			HDXX.setAcno(rootObject.getString("acno"));
			HDXX.setAclimgpath(rootObject.getString("aclimgpath"));
			HDXX.setAccont(rootObject.getString("accont"));
			// getInt throws for a value that cannot be read as an int, which ends parsing here
			// just as a missing key would.
			HDXX.setLovein(rootObject.getInt("lovein"));
			HDXX.setLoveflag(rootObject.getInt("loveflag"));
			HDXX.setBgtime(rootObject.getString("bgtime"));
			HDXX.setShopname(rootObject.getString("shopname"));
			HDXX.setEdtime(rootObject.getString("edtime"));

			return HDXX;

		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		return HDXX;
	}

	public void setOnJSONListener(JSONListener jsonListener) {
		this.jsonListener = jsonListener;
	}

	public interface JSONListener {

		public void XiangxiJsonListener();
	}

	/**
	 * Public fields with matching accessors. json_data starts as an empty list, so even a failed
	 * or partial parse gives callers a list they can iterate without a null check.
	 */
	public class JSon_xiangxi {

		public String acno;
		public String aclimgpath;
		public String accont;
		public int lovein;
		public int loveflag;
		public String bgtime;
		public String shopname;
		public String edtime;
		public List<json_pinglun_mode> json_data = new ArrayList<json_pinglun_mode>();

		public String getAcno() {
			return acno;
		}

		public void setAcno(String acno) {
			this.acno = acno;
		}

		public String getAclimgpath() {
			return aclimgpath;
		}

		public void setAclimgpath(String aclimgpath) {
			this.aclimgpath = aclimgpath;
		}

		public String getAccont() {
			return accont;
		}

		public void setAccont(String accont) {
			this.accont = accont;
		}

		public int getLovein() {
			return lovein;
		}

		public void setLovein(int lovein) {
			this.lovein = lovein;
		}

		public int getLoveflag() {
			return loveflag;
		}

		public void setLoveflag(int loveflag) {
			this.loveflag = loveflag;
		}

		public String getBgtime() {
			return bgtime;
		}

		public void setBgtime(String bgtime) {
			this.bgtime = bgtime;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getEdtime() {
			return edtime;
		}

		public void setEdtime(String edtime) {
			this.edtime = edtime;
		}

		public List<json_pinglun_mode> getJson_data() {
			return json_data;
		}

		public void setJson_data(List<json_pinglun_mode> json_data) {
			this.json_data = json_data;
		}

	}

	private class getJsonFile extends Thread {
		HttpResponse httpResponse;
		HttpGet httpGet;

		public getJsonFile(String json) {
			httpGet = new HttpGet(json);
		}

		@Override
		public void run() {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					jsonData = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
					DATA = getJsonData(jsonData);
				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();
			// Called on handler's thread for every outcome, including failures, so a listener set
			// right after the constructor is called too.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != jsonListener) {
						jsonListener.XiangxiJsonListener();
					}
				}
			});

		}
	}

}
