/*
 * Downloads a JSON array from a URL on a background thread, turns each element into a
 * quanguanhuodongData item, and notifies an optional listener back on the thread that built the
 * object. The constructor starts the worker at once, so the request is already running when
 * setOnJSONListener is called. The worker replaces listData with the parsed list and then posts
 * the callback through handler. Error codes the worker sends to that same handler only log or show
 * a toast.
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

public class json_quanguanhuodong {
	Activity activity;
	String jsonData="";
	JSONListener jsonListener;
	List<quanguanhuodongData> listData;
	/**
	 * Caller-chosen tag set by setOnJSONListener; it stays 0 if no listener is set.
	 */
	int mes;
	public json_quanguanhuodong(Activity activity,String url)
	{
		this.activity=activity;
		// Starts as an empty list, so getListData never returns null, whether it is called before
		// the download ends or after a failure.
		listData=new ArrayList<quanguanhuodongData>();
		getJsonFile data=new getJsonFile(url);
		data.start();
		
	}
	/**
	 * Returns the current reference. The worker assigns a new list instead of filling this one, so
	 * a list taken before the callback stays empty; read it inside the listener.
	 */
	public List<quanguanhuodongData> getListData() {
		return listData;
	}
	/**
	 * Every key is required, so a missing key or a wrong type throws and ends the loop, but items
	 * added before that are kept: three elements where the second lacks acname give a one-item
	 * list. Text that is not a JSON array gives an empty list.
	 */
	List<quanguanhuodongData> getJsonData(String jsonText)
	{
		
		List<quanguanhuodongData> list=new ArrayList<quanguanhuodongData>();
		try {
			JSONArray jsonarray = new JSONArray(jsonText);
			for (int i = 0; i < jsonarray.length(); i++){
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				quanguanhuodongData item = new quanguanhuodongData();
				item.setAclovein(jsonobject.getInt("aclovein"));
				item.setAcname(jsonobject.getString("acname"));
				item.setActype(jsonobject.getString("actype"));
				item.setAcno(jsonobject.getString("acno"));
				item.setAcsimgpath(jsonobject.getString("acsimgpath"));
				item.setAcsummary(jsonobject.getString("acsummary"));
				list.add(item);
				}
			
		} catch (JSONException e) {
			System.out.println("json解析错误");
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * A Thread can be started only once, so each outer object makes exactly one request.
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
			// A new client is made per request; shutting down its connection manager after the try
			// frees its connections on success and after either caught exception.
			DefaultHttpClient httpClient=new DefaultHttpClient();
			try {
				httpResponse=httpClient.execute(httpGet);
				if(httpResponse.getStatusLine().getStatusCode()==200)
				{

					jsonData=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					// Parse errors are only printed, with no code sent to handler, so the listener
					// sees a short or empty list and nothing else.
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
			httpClient.getConnectionManager().shutdown();
			// Runs on handler's thread after every outcome, including errors and statuses other
			// than 200 and 500. A listener set right after the constructor is called too, and mes
			// is passed back unchanged.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(jsonListener!=null)
					{
						jsonListener.QuanguanhuodongJsonListener(mes);
					}
				}
			});
		}
		
	}
	/**
	 * Codes: 1 protocol error, 2 I/O error, 4 server status 500.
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
			case 4:
				Toast.makeText(activity, "获取 不到数据了,再试试.", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	public interface JSONListener
	{
		public abstract void QuanguanhuodongJsonListener(int mes);
		
	};
	/**
	 * Holder for one array element. It is an inner, non-static class, so each instance keeps a
	 * reference to the outer object and needs one to be created.
	 */
	public class quanguanhuodongData
	{
			public int aclovein;
			public String acname;
			public String actype;
			public String acno;
			public String acsimgpath;
			public String acsummary;
			
			public int getAclovein() {
				return aclovein;
			}
			public void setAclovein(int aclovein) {
				this.aclovein = aclovein;
			}
			public String getAcname() {
				return acname;
			}
			public void setAcname(String acname) {
				this.acname = acname;
			}
			public String getActype() {
				return actype;
			}
			public void setActype(String actype) {
				this.actype = actype;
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
			public String getAcsummary() {
				return acsummary;
			}
			public void setAcsummary(String acsummary) {
				this.acsummary = acsummary;
			}
			
	}
	public void setOnJSONListener(JSONListener jsonListener,int mes)
	{
		this.mes=mes;
		this.jsonListener=jsonListener;
	}
	
	
}
