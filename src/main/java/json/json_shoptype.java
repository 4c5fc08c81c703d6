/*
 * Fetches a JSON array of type records on a background thread, parses each element into a
 * JSon_type, and then calls TypeJsonListener on the thread that built the object. The request
 * starts inside the constructor; the listener set afterwards and getListData are how a caller gets
 * the result. Request and parse failures go to handler as codes 1, 2 and 3, and each of those only
 * prints a message.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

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

public class json_shoptype {
	
	Activity activity;
	JSONListener jsonListener;
	/**
	 * Empty at declaration, so getListData returns an empty list rather than null until the worker
	 * replaces it.
	 */
	List<JSon_type> listData=new ArrayList<JSon_type>();
	String jsonData="";
	
	public json_shoptype(Activity activity,String url)
	{
		this.activity=activity;
		getJsonFile data=new getJsonFile(url);
		data.start();
	}
	
	/**
	 * All three keys are required and are read as strings. A JSONException stops the loop, keeps
	 * the items parsed so far, and queues code 3; Handler messages may be sent from the worker
	 * thread.
	 */
	List<JSon_type> getJsonData(String jsonText)
	{
		List<JSon_type> list=new ArrayList<JSon_type>();
		try {
			JSONArray jsonarray = new JSONArray(jsonText);
			for (int i = 0; i < jsonarray.length(); i++){
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				JSon_type item = new JSon_type();
				item.setTypeid(jsonobject.getString("typeid"));
				item.setTypename(jsonobject.getString("typename"));
				item.setTypeno(jsonobject.getString("typeno"));
				list.add(item);
				}
			
		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
		}
		return list;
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
				// Any status other than 200 skips parsing and sends no code, so listData stays the
				// initial empty list.
				if(httpResponse.getStatusLine().getStatusCode()==200)
				{

					jsonData=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					listData=getJsonData(jsonData);

				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			}
			catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();
			// Called on handler's thread after every outcome, including non-200 responses. The
			// listener gets no status, so an empty list is its only sign of failure.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(jsonListener!=null) {
						jsonListener.TypeJsonListener();
					}
				}
			});
		}
		
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				
				System.out.println("商品类别json解析错误11");
				break;
			case 2:
				System.out.println("商品类别json解析错误22");
				break;
			case 3:
				System.out.println("商品类别json解析错误");
				break;
			default:
				break;
			}
		};
	};
	public interface JSONListener
	{
		public abstract void TypeJsonListener();
		
	};
	
	public void setOnJSONListener(JSONListener jsonListener)
	{
		this.jsonListener=jsonListener;
	}
	
	/**
	 * Returns whichever list the worker last assigned; call it inside TypeJsonListener, since a
	 * list taken earlier is the initial one and is never filled.
	 */
	public List<JSon_type> getListData() {
		return listData;
	}
	
	public class JSon_type{
		String typeid;
		String typename;
		String typeno;
		public String getTypeid() {
			return typeid;
		}
		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}
		public String getTypename() {
			return typename;
		}
		public void setTypename(String typename) {
			this.typename = typename;
		}
		public String getTypeno() {
			return typeno;
		}
		public void setTypeno(String typeno) {
			this.typeno = typeno;
		}
		
	}
}
