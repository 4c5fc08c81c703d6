package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class json_MAP {
	String jsonData = "";
	Activity activity;
	JSONListener jsonListener;
	/**
	 * The download starts here; the listener is called through handler, so one set right after
	 * this constructor is called too.
	 */
	public json_MAP(Activity activity, String url) {
		this.activity = activity;
		getJsonFile data = new getJsonFile(url);
		data.start();
	}

	/**
	 * This returns the "map" string of a JSON object, or "" if parsing fails or the key is absent.
	 */
	String getJsonData(String json1) {
		String StrMap ="";

		try {
					JSONObject jsonobject = new JSONObject(json1);
					StrMap = jsonobject.getString("map");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return StrMap;
	}

	private class getJsonFile extends Thread {
		HttpGet httpGet;
		HttpResponse httpResponse;

		public getJsonFile(String url) {
			httpGet = new HttpGet(url);
		}

		@Override
		public void run() {
			// ClientProtocolException is a subclass of IOException, so its catch must come first.
			// Message 1 means a protocol error and 2 any other I/O failure.
			// 实例化HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// 使用HttpClient的execute方法将HttpGet的对象提交到HttpResponse对象
				httpResponse = httpClient.execute(httpGet);
				// 判断请求服务器是否响应
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 获得http响应的所有内容
					jsonData = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
					// 解析json
					jsonData=getJsonData(jsonData);
				}
			} catch (ClientProtocolException e) {
				// 没有网络
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				// 没有网络
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();
			
			// This runs after every outcome, including non-200 responses and failures, on
			// handler's thread, so a listener set right after the constructor is called too.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(jsonListener!=null) {
						jsonListener.MAPJsonListener();
					}
				}
			});
		}
	}

	/**
	 * This handler is bound to the Looper of the thread that constructs this object.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.out.println("这里是地图解析11");
				break;
			case 2:
				System.out.println("这里是地图解析22");
				break;
			case 3:
				System.out.println("地图json解析错误");
				break;
			}
		}
	};
	
	public interface JSONListener{
		
		void MAPJsonListener();
		
	}
	
	public void setOnJSONListener(JSONListener jsonListener){
		this.jsonListener=jsonListener;
	}
	
	public String getListData(){
		return jsonData;
	}

}
