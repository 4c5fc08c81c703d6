/*
 * Downloads one JSON object on a background thread, builds a JSon_xiangxi from it in getJsonData,
 * and stores the result in DATA before calling the listener on the constructing thread's looper.
 * The request starts in the constructor, so the listener is set before that thread returns to its
 * looper, and getData is read inside the callback. Handler codes 1 and 2 only print.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.Data.Model.jsonArray_item;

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

/**
 * Fetches one JSON object holding a "getlist" array plus shop-level fields, parses it into
 * JSon_xiangxi, then calls XiangxiJsonListener.
 */
public class json_zhuanguixiangxi {
	Activity activity;
	String jsonData="";
	JSONListener jsonListener;
	/**
	 * Null until a 200 response body is read. After that it is non-null even if parsing failed
	 * part way, so null means the request did not return a readable 200 reply.
	 */
	JSon_xiangxi DATA;
	public json_zhuanguixiangxi(Activity activity,String url)
	{
		this.activity=activity;
		getJsonFile data=new getJsonFile(url);
		data.start();
	}
	public JSon_xiangxi getData() {
		return DATA;
	}
	
	/**
	 * Parses the getlist items first and the five shop-level fields after. A JSONException
	 * anywhere skips every later step: if getlist has two items and the second lacks acno, the
	 * result holds one item, lovein and loveflag stay 0, and the three strings stay null. A
	 * missing getlist leaves the object fully empty.
	 */
	public JSon_xiangxi getJsonData(String jsonText)
	{
		JSon_xiangxi xiangxi=new JSon_xiangxi();
		try {
			JSONObject rootObject = new JSONObject(jsonText);
			/* 取出 getlist JSONArray */
			JSONArray jsonarray=rootObject.getJSONArray("getlist");
			for (int i = 0; i < jsonarray.length(); i++){
				jsonArray_item jsonITEM = new jsonArray_item();
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				jsonITEM.setAcdis(jsonobject.getInt("acdis"));
				jsonITEM.setAclovein(jsonobject.getInt("aclovein"));
				jsonITEM.setAcname(jsonobject.getString("acname"));
				jsonITEM.setActype(jsonobject.getString("actype"));
				jsonITEM.setAcno(jsonobject.getString("acno"));
				jsonITEM.setAcsimgpath(jsonobject.getString("acsimgpath"));
				jsonITEM.setAcsummary(jsonobject.getString("acsummary"));
				// Prints each item's image path to standard output.
				System.out.println("11---->:"+jsonobject.getString("acsimgpath"));
				// Adds through the getter to the list the holder creates at construction, so
				// json_data is never replaced here.
				xiangxi.getJson_data().add(jsonITEM);
				}
			
			xiangxi.setLovein(rootObject.getInt("lovein"));
			xiangxi.setSpcont(rootObject.getString("spcont"));
			xiangxi.setShopno(rootObject.getString("shopno"));
			xiangxi.setLoveflag(rootObject.getInt("loveflag"));
			xiangxi.setSplimgpath(rootObject.getString("splimgpath"));
		} catch (JSONException e) {
			System.out.println("json解析错误");
			e.printStackTrace();
		}
		return xiangxi;
	}
	private class getJsonFile extends Thread{
		HttpResponse httpResponse;
		HttpGet httpGet;
		public getJsonFile(String url)
		{
			httpGet=new HttpGet(url);
		}
		@Override
		public void run() {
			DefaultHttpClient httpClient=new DefaultHttpClient();
			try {
				httpResponse=httpClient.execute(httpGet);
				// Other statuses send no code and leave DATA null.
				if(httpResponse.getStatusLine().getStatusCode()==200)
				{

					jsonData=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					DATA=getJsonData(jsonData);

				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			}
			catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();
			// Called on handler's thread after every outcome. Check getData for null before use.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(jsonListener!=null) {
						jsonListener.XiangxiJsonListener();
					}
				}
			});
		}
		
	}
	Handler handler=new Handler(){
		// Only the two request errors arrive here; parse errors are printed in getJsonData and are
		// never sent.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				jsonData="";
				System.out.println("没有网络了1111");
				
				break;
			case 2:
				jsonData="";
				System.out.println("没有网络了22");
				break;
			}
		};
	};
	public interface JSONListener
	{
		public abstract void XiangxiJsonListener();
		
	};
	/**
	 * Inner class, so each instance holds its outer object. json_data starts empty and can be
	 * replaced through the public field or the setter.
	 */
	public class JSon_xiangxi
	{
		public List<jsonArray_item> json_data=new ArrayList<jsonArray_item>();
		public int lovein;
		public String shopno;
		public String spcont;
		public int loveflag;
		public String splimgpath;
		
		public int getLovein() {
			return lovein;
		}
		public void setLovein(int lovein) {
			this.lovein = lovein;
		}
		public String getSpcont() {
			return spcont;
		}
		public void setSpcont(String spcont) {
			this.spcont = spcont;
		}
		public String getShopno() {
			return shopno;
		}
		public void setShopno(String shopno) {
			this.shopno = shopno;
		}
		public int getLoveflag() {
			return loveflag;
		}
		public void setLoveflag(int loveflag) {
			this.loveflag = loveflag;
		}
		public String getSplimgpath() {
			return splimgpath;
		}
		public void setSplimgpath(String splimgpath) {
			this.splimgpath = splimgpath;
		}
		public List<jsonArray_item> getJson_data() {
			return json_data;
		}
		public void setJson_data(List<jsonArray_item> json_data) {
			this.json_data = json_data;
		}
		
	}
	public void setOnJSONListener(JSONListener jsonListener)
	{
		this.jsonListener=jsonListener;
	}
}
