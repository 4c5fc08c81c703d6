/*
 * Runs one HTTP GET on a background thread as soon as an instance is built, reads the errmsg and
 * userno fields of a 200 reply into a LoginModel, and then notifies a listener through the
 * handler. The request thread writes jsonData before it posts the listener call, so getStringData
 * is meant to be read from inside ZCJsonListener. The listener is called after every request, even
 * a failed one; after a failure the model keeps whatever it held before.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.Data.Model.LoginModel;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class json_zhuce {
	Activity activity;
	/**
	 * Filled in on the request thread by getJsonData; it stays unset when the status is not 200 or
	 * the JSON cannot be parsed.
	 */
	LoginModel jsonData;
	JSONListener jsonListener;

	/**
	 * The request starts at once on its own thread; the listener is called through handler, so
	 * one set right after this constructor is called too.
	 */
	public json_zhuce(Activity activity, String path) {
		this.activity = activity;
		jsonData = new LoginModel();
		getJsonFile future = new getJsonFile(path);
		future.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 1 and 2 come from the request's protocol and I/O failures, and 3 from a parse
			// failure; each one only prints to the console.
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

	private class getJsonFile extends Thread {
		HttpGet httpGet;
		HttpResponse httpResponse;

		public getJsonFile(String path) {
			httpGet = new HttpGet(path);
		}

		@Override
		public void run() {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpResponse = httpClient
						.execute(httpGet);
				// Any other status skips parsing, and control still reaches the shutdown and the
				// listener post below.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					String str = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					getJsonData(str);
				}
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				handler.sendEmptyMessage(2);
			}
			// This shutdown runs after both caught failures as well, so the connection manager is
			// released before the listener is told.
			httpClient.getConnectionManager().shutdown();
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

	void getJsonData(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// getString throws when either key is missing, so a reply without userno also ends up
			// as code 3. If errmsg was read but userno fails, neither value is set.
			String errmsg = jsonObject.getString("errmsg");
			String userNo = jsonObject.getString("userno");
			jsonData.setErrMsg(errmsg);
			jsonData.setUserNo(userNo);
		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}

	public void setOnJSONListener(JSONListener listener) {
		this.jsonListener = listener;
	}

	public interface JSONListener {
		void ZCJsonListener();
	}

	public LoginModel getStringData() {
		return jsonData;
	}
}
