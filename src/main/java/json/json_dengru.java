/*
 * Fetches one JSON object over HTTP on a background thread and copies its existcode, username and
 * userno into a dengruModel. The constructor starts the worker. When the worker finishes,
 * successfully or not, DRJsonListener is posted to handler, and getData then returns the model.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Data.Model.dengruModel;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class json_dengru {
	
	JSONListener jsonListener;
	/**
	 * Null until a 200 response has been parsed, so getData returns null after a network error or
	 * any other status.
	 */
	dengruModel data;
	String jsonData = "";
	Activity activity;

	public json_dengru(Activity activity, String jsonURL) {
		this.activity = activity;
		getJsonFile data = new getJsonFile(jsonURL);
		data.start();
	}

	/**
	 * Only code 1 has a case, and it does nothing; codes 2 and 3 sent by the worker and the parser
	 * are dropped here.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				break;
			}

		}

	};

	/**
	 * Fields are set in order, so a JSONException leaves a model holding the keys read before it.
	 * For example, existcode is set but username and userno stay null when "username" is missing.
	 */
	dengruModel getJsonData(String json) {
		dengruModel data = new dengruModel();
		try {

			JSONObject jsonobject = new JSONObject(json);
			data.setExistcode(jsonobject.getString("existcode"));
			data.setUsername(jsonobject.getString("username"));
			data.setUserno(jsonobject.getString("userno"));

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

		public void DRJsonListener();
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
			Log.e("线程要完了", "");
			// Called on handler's thread whether or not the request succeeded.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != jsonListener) {
						jsonListener.DRJsonListener();
					}
				}
			});

		}

	}

	public dengruModel getData() {

		return data;

	}

}
