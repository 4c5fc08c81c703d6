/*
 * Downloads a JSON array of districts on a background thread once constructed and turns each
 * element's disname and disno into a CityModel. Results land in listData. Network and parse
 * failures go to handler, which shows a toast through activity. The listener is then called
 * through the same handler, so listData is settled by the time QuyuJsonListener runs.
 */
package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Data.Model.CityModel;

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
 * 解析县市区
 *
 */
public class json_cityquyu {
	/**
	 * Replaced as a whole by the worker thread, so it stays the empty initial list when the
	 * request fails or the status is not 200.
	 */
	List<CityModel> listData = new ArrayList<CityModel>();
	String jsonData ="";
	Activity activity;
	JSONListener jsonListener;
	/**
	 * The download starts here; the listener is called through handler, so one set right after
	 * this constructor is called too.
	 */
	public json_cityquyu(Activity activity,String url){
		this.activity=activity;
		getJsonFile data = new getJsonFile(url);
		// handler already exists here, since field initializers run before the constructor body.
		// Built without a Looper argument, it binds to the constructing thread, which must have a
		// Looper.
		data.start();
	}
	/**
	 * 解析数据
	 * 
	 * @param json
	 * @return
	 */
	List<CityModel> getJsonData(String json) {
		List<CityModel> list = new ArrayList<CityModel>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			// getString throws if a key is missing, ending the loop early; list keeps what was
			// read before, e.g. two of three entries if the third lacks disno.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				CityModel cityquyu = new CityModel();
			
				cityquyu.setCityname(jsonobject.getString("disname"));
				cityquyu.setCityno(jsonobject.getString("disno"));
				list.add(cityquyu);
			}
		} catch (JSONException e) {
			// Sent from the worker thread before handler.post, so this toast is queued ahead of
			// the listener call.
			handler.sendEmptyMessage(3);
		}
		return list;
	}
	
	public class JSon_quyu{
		String disname;
		String disno;
		public String getDisname() {
			return disname;
		}
		public void setDisname(String disname) {
			this.disname = disname;
		}
		public String getDisno() {
			return disno;
		}
		public void setDisno(String disno) {
			this.disno = disno;
		}
		
		
	}
	
	//解析线程
	private class getJsonFile extends Thread{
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
					jsonData = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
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
			
			// This runs on handler's thread after every outcome, including failures. listData
			// changes only on a 200 response.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (jsonListener != null) {
						jsonListener.QuyuJsonListener();
					}
				}
			});
		}
	}
	

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// Toasts run on handler's thread with activity as their context.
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
	public interface JSONListener{
		
		void QuyuJsonListener();
		
	}
	
	public void setOnJSONListener(JSONListener jsonListener){
		this.jsonListener=jsonListener;
	}
	/**
	 * Returns the field itself rather than a copy.
	 */
	public List<CityModel> getListData(){
		return listData;
	}
}
