package json;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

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
 * 本类为解析出当前城市的ID，NO，CITYNAME的三个数据
 * 
 */
public class json_city {
	List<CityModel> listData = new ArrayList<CityModel>();
	String jsonData ="";
	Activity activity;
	JSONListener jsonListener;
	/**
	 * The download starts here; the listener is called through handler, so one set right after
	 * this constructor is called too.
	 */
	public json_city(Activity activity,String url){
		this.activity=activity;
		getJsonFile data = new getJsonFile(url);
		data.start();
	}
	
	

	/**
	 * 解析数据
	 * 
	 * @param json
	 * @return
	 */
	List<CityModel> getJsonData(String json) {
		// The input must be a top-level array of objects with an int "cityid" and strings
		// "cityname" and "cityno". On a JSONException, the objects read before the bad one are
		// still returned.
		List<CityModel> list = new ArrayList<CityModel>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				CityModel json_city = new CityModel();
				json_city.cityid = jsonobject.getInt("cityid");
				json_city.cityname = jsonobject.getString("cityname");
				json_city.cityno = jsonobject.getString("cityno");
				list.add(json_city);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(3);
		}
		return list;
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
					System.out.println("chengshi"+jsonData);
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
			
			// This runs on handler's thread after every outcome. listData is replaced only on a
			// 200 response and otherwise stays empty.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(jsonListener!=null){
						jsonListener.CityJsonListener();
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
				System.out.println("没有网络了1111");
				break;
			case 2:
				System.out.println("没有网络了22");
				break;
			case 3:
				System.out.println("城市json解析错误");
				break;
			}

		}

	};
	public interface JSONListener{
		
		void CityJsonListener();
		
	}
	
	public void setOnJSONListener(JSONListener jsonListener){
		this.jsonListener=jsonListener;
	}
	/**
	 * This returns the field itself, which a download replaces rather than fills.
	 */
	public List<CityModel> getListData(){
		return listData;
	}

}
