/*
 * Downloads a JSON array of records on a background thread, parses each one into a
 * zhuanguihuodongData, and hands control back to an optional listener on the thread that built the
 * object. The constructor starts the worker, so a caller creates the object, sets the listener
 * with a tag, and reads getListData inside the callback. The worker assigns a new listData and
 * then posts the callback. Protocol, I/O, parse and status-500 failures are also sent to handler
 * as codes, where they log or show a toast using activity.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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

public class json_zhuanguihuodong {
	Activity activity;
	String jsonData="";
	JSONListener jsonListener;
	List<zhuanguihuodongData> listData;
	/**
	 * Tag stored by setOnJSONListener and handed back to the listener; it is 0 if none was set.
	 */
	int mes;
	public json_zhuanguihuodong(Activity activity,String url)
	{
		this.activity=activity;
		// Non-null from the start; after a failed request it is still this empty list.
		listData=new ArrayList<zhuanguihuodongData>();
		getJsonFile data=new getJsonFile(url);
		data.start();
	}
	/**
	 * Returns the current reference only. The worker replaces it rather than filling it, so a list
	 * fetched before the callback never gains items.
	 */
	public List<zhuanguihuodongData> getListData() {
		return listData;
	}
	/**
	 * All ten keys are required, and acclick, aclovein and acdis must be ints. A JSONException
	 * stops the loop, keeps the items built so far and queues code 3: two elements where the first
	 * lacks shopname give an empty list plus a code-3 log.
	 */
	List<zhuanguihuodongData> getJsonData(String jsonText)
	{
		List<zhuanguihuodongData> list=new ArrayList<zhuanguihuodongData>();
		try {
			JSONArray jsonarray = new JSONArray(jsonText);
			for (int i = 0; i < jsonarray.length(); i++){
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				zhuanguihuodongData item = new zhuanguihuodongData();
				item.setAcbegin(jsonobject.getString("acbegin"));
				item.setAcclick(jsonobject.getInt("acclick"));
				item.setAclovein(jsonobject.getInt("aclovein"));
				item.setAcname(jsonobject.getString("acname"));
				item.setActype(jsonobject.getString("actype"));
				item.setAcno(jsonobject.getString("acno"));
				item.setAcsimgpath(jsonobject.getString("acsimgpath"));
				item.setAcsummary(jsonobject.getString("acsummary"));
				item.setShopname(jsonobject.getString("shopname"));
				item.setAcdis(jsonobject.getInt("acdis"));
				list.add(item);
				}
			
		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Runs once per outer object, since a Thread can be started only once.
	 */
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
				// Statuses other than 200 and 500 send no code and leave listData empty, so only
				// the callback fires.
				if(httpResponse.getStatusLine().getStatusCode()==200)
				{

					jsonData=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					listData=getJsonData(jsonData);

				}
				else if(httpResponse.getStatusLine().getStatusCode()==500)
				{
					handler.sendEmptyMessage(4);
				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			}
			catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			// Reached after success and after either caught exception, which frees the client's
			// connections before the callback is posted.
			httpClient.getConnectionManager().shutdown();
			// Runs on handler's thread after every outcome, including errors and statuses other
			// than 200 and 500. A listener set right after the constructor is called too, and mes
			// is returned unchanged so one listener can tell callers apart.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(jsonListener!=null)
					{
						jsonListener.ZhuanguihuodongJsonListener(mes);
					}
				}
			});
		}
		
	}
	/**
	 * Created during field initialization on the constructing thread, before the worker starts.
	 * Codes: 1 protocol error, 2 I/O error, 3 parse error, 4 server status 500.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				jsonData="";
				System.out.println("没有网络了1111");
				
				break;
			case 2:
				jsonData="";
				Toast.makeText(activity, "请开启移动网络", Toast.LENGTH_LONG).show();
				System.out.println("没有网络了22");
				break;
			case 3:
				System.out.println("json解析错误");
				break;
			case 4:
				Toast.makeText(activity, "获取 不到数据了,再试试.", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	public interface JSONListener
	{
		public abstract void ZhuanguihuodongJsonListener(int mes);
		
	};
	/**
	 * One parsed element. As an inner class, each instance holds its outer object. acbegin is kept
	 * as the raw string and is not parsed as a time.
	 */
	public class zhuanguihuodongData
	{
			public String acbegin;     //活动开始时间
			public int acclick;        //点击量
			public int aclovein;
			public String acname;      //活动名
			public String actype;      //活动类型
			public String acno;        //活动编号
			public String acsimgpath;  //活动图片
			public String acsummary;   //活动摘要
			public String shopname;	   //商家名字
			public int acdis;
			
			public int getAcdis() {
				return acdis;
			}
			public void setAcdis(int acdis) {
				this.acdis = acdis;
			}
			public String getAcno() {
				return acno;
			}
			public void setAcno(String acno) {
				this.acno = acno;
			}
			public String getAcsimgpath() {
				return acsimgpath;
			}
			public void setAcsimgpath(String acsimgpath) {
				this.acsimgpath = acsimgpath;
			}
			public String getAcname() {
				return acname;
			}
			public void setAcname(String acname) {
				this.acname = acname;
			}
			public String getAcsummary() {
				return acsummary;
			}
			public void setAcsummary(String acsummary) {
				this.acsummary = acsummary;
			}
			public int getAclovein() {
				return aclovein;
			}
			public void setAclovein(int aclovein) {
				this.aclovein = aclovein;
			}
			public String getActype() {
				return actype;
			}
			public void setActype(String actype) {
				this.actype = actype;
			}
			public String getShopname() {
				return shopname;
			}
			public void setShopname(String shopname) {
				this.shopname = shopname;
			}
			public String getAcbegin() {
				return acbegin;
			}
			public void setAcbegin(String acbegin) {
				this.acbegin = acbegin;
			}
			public int getAcclick() {
				return acclick;
			}
			public void setAcclick(int acclick) {
				this.acclick = acclick;
			}
			
	}
	/**
	 * Stores both values; the callback reads them when it runs on the handler's thread, not at the
	 * moment the request finishes.
	 */
	public void setOnJSONListener(JSONListener jsonListener,int mes)
	{
		this.mes=mes;
		this.jsonListener=jsonListener;
	}
	
	

}
