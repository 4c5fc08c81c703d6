/*
 * Sends one GET request on a background thread and keeps the string value of the existcode key
 * from the JSON object in the reply. It then notifies an optional listener through a Handler bound
 * to the creating thread's looper. The constructor starts the request, so the listener is set
 * afterwards and the value is read with getData inside ZCJsonListener.
 */
package json;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class json_zheceCheck {

	JSONListener jsonListener;
	String jsonStr;
	// 回调在创建本对象的线程上执行
	Handler handler = new Handler();

	public json_zheceCheck(String url) {
		getJsonFile data = new getJsonFile(url);
		data.start();
	}

	/**
	 * Leaves jsonStr null when the text is not a JSON object or has no existcode key; the error is
	 * only printed.
	 */
	public void getJsonData(String text) {
		JSONObject JSONobject;
		try {
			JSONobject = new JSONObject(text);
			jsonStr = JSONobject.getString("existcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setJsonListener(JSONListener listener) {
		this.jsonListener = listener;
	}

	private class getJsonFile extends Thread {
		HttpResponse httpResponse;
		HttpGet httpGet;

		public getJsonFile(String url) {
			httpGet = new HttpGet(url);
		}

		@Override
		public void run() {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {

					String text = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					getJsonData(text);
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			httpClient.getConnectionManager().shutdown();
			// Called on handler's thread whatever the outcome. getData returns null if the request
			// failed, the status was not 200, or existcode was missing. Request errors are dropped
			// above, and nothing reports them.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (jsonListener != null) {
						jsonListener.ZCJsonListener();
					}
				}
			});
		}

	}

	public interface JSONListener {

		public abstract void ZCJsonListener();

	};

	public String getData() {
		return jsonStr;
	}

}
