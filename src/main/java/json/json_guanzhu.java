/*
 * Sends an HTTP GET on a background thread and reads the errmsg and remsg strings of the returned
 * JSON object into a guanzhuData. The constructor starts the worker at once. Afterwards
 * GZJsonListener is posted to handler for every outcome, and getData returns the parsed result.
 * Failures reach handler only as codes 1 to 3, which it prints.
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

public class json_guanzhu {

	JSONListener jsonListener;
	/**
	 * Stays null unless the server answered 200, so callers of getData must check for null after a
	 * network error or any other status.
	 */
	guanzhuData data;
	String jsonData = "";
	Activity activity;

	public json_guanzhu(Activity activity, String jsonURL) {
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
				
				System.out.println("关注json解析错误11");
				break;
			case 2:
				
				System.out.println("关注json解析错误22");
				break;
			case 3:
				
				System.out.println("关注json解析错误");
				break;

			}

		}

	};

	/**
	 * errmsg is read before remsg. If only remsg is missing, the returned object keeps errmsg and
	 * message 3 is sent.
	 */
	guanzhuData getJsonData(String json) {
		guanzhuData data = new guanzhuData();
		try {

			JSONObject jsonobject = new JSONObject(json);
			data.setErrmsg(jsonobject.getString("errmsg"));
			data.setRemsg(jsonobject.getString("remsg"));
			return data;

		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		return data;
	}

	public void setOnJSONListener(JSONListener jsonListener) {
		this.jsonListener = jsonListener;
	}

	public interface JSONListener {
		
		public void GZJsonListener();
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
					data = getJsonData(jsonData);
				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();
			// Runs on handler's thread for both outcomes, so a listener set after the constructor
			// is called too.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != jsonListener) {
						jsonListener.GZJsonListener();
					}
				}
			});

		}

	}

	/**
	 * Inner non-static class, so it is created through an enclosing json_guanzhu, as getJsonData
	 * does.
	 */
	public class guanzhuData{
		
		public guanzhuData() {
			
		}
		
		String errmsg;
		String remsg;
		public String getErrmsg() {
			return errmsg;
		}
		public void setErrmsg(String errmsg) {
			this.errmsg = errmsg;
		}
		public String getRemsg() {
			return remsg;
		}
		public void setRemsg(String remsg) {
			this.remsg = remsg;
		}
		
	}
	/**
	 * Read this from the listener callback, since the worker assigns data before posting that
	 * callback.
	 */
	public guanzhuData getData() {

		return data;
		
		

	}

}
