/*
 * Fetches a JSON array of merchants over HTTP on a worker thread started by the constructor and
 * maps each element's marname and marno into a JSon_shop. The parsed list replaces listData, and
 * failures become toast messages through handler. The listener runs last, on handler's thread.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析商家
 * 
 */
public class json_cityshop {
	/**
	 * Replaced in one assignment by the worker, and it stays the empty initial list if the
	 * response is not 200 or the request throws.
	 */
	List<JSon_shop> listData = new ArrayList<JSon_shop>();
	String jsonData = "";
	Activity activity;
	JSONListener jsonListener;

	/**
	 * The download starts here; the listener is called through handler, so one set right after
	 * this constructor is called too.
	 */
	public json_cityshop(Activity activity, String url) {
		this.activity = activity;
		getJsonFile data = new getJsonFile(url);
		// Field initializers, handler included, run before this body, so the thread can post to it
		// at once; handler is bound to the thread running this constructor.
		data.start();
	}

	/**
	 * 解析数据
	 * 
	 * @param json
	 * @return
	 */
	List<JSon_shop> getJsonData(String json) {
		List<JSon_shop> list = new ArrayList<JSon_shop>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			// Stops at the first element missing marname or marno but keeps earlier entries, so
			// with three elements and a bad second one, list holds one shop.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				JSon_shop shop = new JSon_shop();

				shop.setMarname(jsonobject.getString("marname"));
				shop.setMarno(jsonobject.getString("marno"));
				list.add(shop);
			}
		} catch (JSONException e) {
			// Queued on the same handler before the listener's post, so the toast is handled
			// before ShopJsonListener is called.
			handler.sendEmptyMessage(3);
		}
		return list;
	}

	/**
	 * As a non-static inner class, each JSon_shop holds a reference to its json_cityshop, and its
	 * fields stay null until the setters run.
	 */
	public class JSon_shop {
		String marname;
		String marno;

		public String getMarname() {
			return marname;
		}

		public void setMarname(String marname) {
			this.marname = marname;
		}

		public String getMarno() {
			return marno;
		}

		public void setMarno(String marno) {
			this.marno = marno;
		}

	}

	// 解析线程
	private class getJsonFile extends Thread {
		HttpGet httpGet;
		HttpResponse httpResponse;

		public getJsonFile(String url) {
			httpGet = new HttpGet(url);
		}

		@Override
		public void run() {
			// ClientProtocolException subclasses IOException, so it is caught first. Message 1
			// means a protocol error and 2 any other I/O failure.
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
					listData = getJsonData(jsonData);
				}
			} catch (ClientProtocolException e) {
				// 没有网络
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				// 没有网络
				handler.sendEmptyMessage(2);
			}
			httpClient.getConnectionManager().shutdown();

			// This runs on handler's thread after success or failure. listData is replaced only
			// on a 200 response.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (jsonListener != null) {
						jsonListener.ShopJsonListener();
					}
				}
			});
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 1 is a protocol error, 2 any other I/O failure and 3 a parse error; other codes are
			// ignored.
			switch (msg.what) {
			case 1:
				Toast.makeText(activity, "网络协议异常", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(activity, "请开启移动网络", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(activity, "数据解析异常", Toast.LENGTH_LONG).show();
				break;
			}

		}

	};

	public interface JSONListener {

		void ShopJsonListener();

	}

	public void setOnJSONListener(JSONListener jsonListener) {
		this.jsonListener = jsonListener;
	}

	/**
	 * Hands back the live list field, which may still be the empty initial list until the listener
	 * has been called.
	 */
	public List<JSon_shop> getListData() {
		return listData;
	}
}
