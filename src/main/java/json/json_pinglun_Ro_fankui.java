/*
 * Sends an HTTP GET on a background thread and keeps only the errmsg string of the returned JSON
 * object. The constructor starts the worker. When the worker ends, PinglunJsonListener is posted
 * to handler whether or not the request worked, and getStringData then gives the result.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class json_pinglun_Ro_fankui {

	JSONListener jsonListener;
	/**
	 * Holds the raw response body briefly and is then overwritten with the parsed errmsg, so after
	 * the callback it never holds the body.
	 */
	String jsonData = "";
	Activity activity;
	
	public json_pinglun_Ro_fankui(Activity activity, String jsonURL) {
		this.activity = activity;
		getJsonFile data = new getJsonFile(jsonURL);
		data.start();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				System.out.println("没有网络了1111");
				break;
			case 2:

				System.out.println("没有网络了22");
				break;
			case 3:

				System.out.println("关注json解析错误");
				break;

			}

		}

	};

	/**
	 * Returns "" when the body is not a JSON object or has no errmsg, after sending message 3.
	 * Callers therefore cannot tell a parse failure from an empty errmsg.
	 */
	String getJsonData(String json) {
		String isOK = "";
		try {

			JSONObject jsonObject = new JSONObject(json);
			isOK = jsonObject.getString("errmsg");

		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		return isOK;
	}

	public void setOnJSONListener(JSONListener jsonListener) {
		this.jsonListener = jsonListener;
	}

	public interface JSONListener {

		public void PinglunJsonListener();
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
					jsonData = getJsonData(jsonData);
				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();
			// Called on handler's thread for every outcome, so a listener set after the
			// constructor is called too.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != jsonListener) {
						jsonListener.PinglunJsonListener();
					}
				}
			});

		}

	}

	/**
	 * Gives "" after a network error or a non-200 status, since jsonData then keeps its initial
	 * value.
	 */
	public String getStringData() {
		return jsonData ;
	}
}
