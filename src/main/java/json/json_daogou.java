/*
 * Fetches a JSON array over HTTP on a background thread and turns each element into a DaogouModel
 * held in listData. The constructor starts the worker at once. The worker downloads the body,
 * parses it with getJsonData, and reports failures to handler as message codes 1 to 4. It then
 * posts the listener callback with mes, after which getListData returns the parsed list or the
 * initial empty one.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Data.Model.DaogouModel;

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

public class json_daogou {

	JSONListener jsonListener;
	/**
	 * Starts as an empty list, so getListData never returns null; it is replaced only when the
	 * server answers 200.
	 */
	List<DaogouModel> listData = new ArrayList<DaogouModel>();
	String jsonData = "";
	Activity activity;
	int mes;

	/**
	 * The request starts at once; the listener is called through handler, so one set with
	 * setOnJSONListener right after this constructor is called too.
	 */
	public json_daogou(Activity activity, String jsonURL) {
		this.activity = activity;
		getJsonFile data = new getJsonFile(jsonURL);
		data.start();
	}

	/**
	 * Built by a field initializer, which runs before the constructor body starts the worker, and
	 * bound to the Looper of the thread that builds this object. Codes 1 and 2 clear jsonData, 2
	 * and 4 show a toast, and 3 only prints.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				jsonData ="";
				break;
			case 2:
				jsonData = "";
				Toast.makeText(activity, "请开启移动网络", Toast.LENGTH_LONG).show();

				break;

			case 3:
				System.out.println("json解析错误");
				break;
			case 4:
				Toast.makeText(activity, "获取 不到数据了,再试试.", Toast.LENGTH_SHORT).show();

				break;

			}

		}

	};

	/**
	 * Elements are added one at a time, so a JSONException partway through returns the ones read
	 * before it. For three elements where the second lacks "splovin", the result holds one model
	 * and message 3 is sent.
	 */
	List<DaogouModel> getJsonData(String json) {
		List<DaogouModel> data = new ArrayList<DaogouModel>();
		try {

			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				DaogouModel dg = new DaogouModel();

				dg.spno = jsonobject.getString("spno");
				dg.floors = jsonobject.getString("floors");
				dg.splovin = jsonobject.getInt("splovin");
				dg.shopname = jsonobject.getString("shopname");
				dg.shoptype = jsonobject.getString("shoptype");
				dg.spsimgpath = jsonobject.getString("spsimgpath");
				dg.spsummary = jsonobject.getString("spsummary");
				data.add(dg);
			}
			return data;

		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * A later call replaces both values; the posted callback reads them only when it runs.
	 */
	public void setOnJSONListener(JSONListener jsonListener, int mes) {
		this.jsonListener = jsonListener;
		this.mes = mes;
	}

	public interface JSONListener {
		public void daogouJsonListener(int mes);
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
					listData = getJsonData(jsonData);
				} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
					// Only status 500 gets a message; any other non-200 status leaves listData
					// empty and sends nothing before the callback.
					handler.sendEmptyMessage(4);
				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();

			// Runs on handler's thread after both success and failure. mes is passed back
			// unchanged.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != jsonListener) {
						jsonListener.daogouJsonListener(mes);
					}
				}
			});

		}

	}

	public List<DaogouModel> getListData() {

		return listData;

	}
}
