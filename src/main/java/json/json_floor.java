/*
 * Fetches a JSON array over HTTP on a background thread and turns each element's floor and text
 * into a floorData in a list. The constructor starts the worker, which parses a 200 response with
 * getJsonData. The worker then calls FloorJsonListener directly from its own thread. getListData
 * returns that list, or the initial empty one if nothing was parsed.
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

public class json_floor {

	JSONListener jsonListener;
	String jsonData = "";
	Activity activity;
	/**
	 * Starts empty, so getListData never returns null.
	 */
	List<floorData> data = new ArrayList<floorData>();
	
	public json_floor(Activity activity, String jsonURL) {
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
				
				System.out.println("这里是地图解析11");
				break;

			}

		}

	};

	/**
	 * A JSONException sends no message and returns the elements read before the bad one. For
	 * example, one floorData comes back when the second of three elements lacks "text".
	 */
	List<floorData> getJsonData(String json) {
		List<floorData> data = new ArrayList<floorData>();
		try {

			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				floorData floor = new floorData();
				floor.setFloor(jsonobject.getString("floor"));
				floor.setText(jsonobject.getString("text"));
				data.add(floor);
			}
			return data;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public void setOnJSONListener(JSONListener jsonListener) {
		this.jsonListener = jsonListener;
	}

	public interface JSONListener {
		
		public void FloorJsonListener();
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
			// The listener is called on the worker thread, not through handler. It must therefore
			// be set before the request finishes, and it must move any view updates to the main
			// thread itself.
			if (null != jsonListener) {
				jsonListener.FloorJsonListener();
			}

		}

	}

	/**
	 * Inner non-static class, so each instance holds a reference to the json_floor that created
	 * it.
	 */
	public class floorData{
		
		String floor;
		String text;
		public String getFloor() {
			return floor;
		}
		public void setFloor(String floor) {
			this.floor = floor;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
	}
	public List<floorData> getListData() {
		return data;
	}

}
