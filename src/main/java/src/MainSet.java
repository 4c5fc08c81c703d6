/*
 * Builds the settings panel view from an inflated layout and drives it through a menu list, a city
 * picker and a clean-data button. On construction it reads cached city names from the local
 * database, then starts network parsers for shop types and cities. Each parser calls back into its
 * listener method, which stores the parsed list and posts a message so a Handler writes it to the
 * database and, for cities, rebuilds the picker list. Picking a city updates the second menu
 * label, records the city number and notifies any registered OnChangeCityData listener, while
 * upUserData fetches and caches the user icon on a worker thread.
 */
package src;

import SQLite.MySQLiteDatabase;

import Tools.MyMessage;
import Tools.Urls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Data.Model.CityModel;
import com.example.VelveNia.Util;
import com.map.src.FankuiActivity;
import com.map.src.LoginActivity;
import com.map.src.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import json.json_city;
import json.json_cityquyu;
import json.json_cityshop;
import json.json_shoptype;

@SuppressLint("NewApi")
public class MainSet implements AdapterView.OnItemClickListener, json_city.JSONListener, json_cityquyu.JSONListener,
		json_cityshop.JSONListener, json_shoptype.JSONListener, View.OnClickListener {
	Activity activity;
	View THIS; 
	ListView listView;
	TextView username;
	ImageView image; 
	LinearLayout userinfo;
	MyAdapter myAdapter;
	LinearLayout linearlayout_cityList;
	Button button_City;
	ImageButton set_break;
	Button btn_cleanData;
	json_city json_city;
	json_cityquyu json_cityquyu;
	json_cityshop json_cityshop;
	json_shoptype json_shoptype;
	/**
	 * Name of the SharedPreferences file that seleCurCity reads the saved CityName from.
	 */
	public String sharedPreferencesname ="weiyun";
	ListView citylistView;
	ListView city_list;
	Bitmap bitmap;
	
	/**
	 * Each parser callback replaces these lists wholesale; they start empty so ViewInit yields an
	 * empty picker before any data arrives.
	 */
	List<CityModel>DataCity=new ArrayList<CityModel>();
	List<CityModel>DataQuyu=new ArrayList<CityModel>();
	List<json_cityshop.JSon_shop>DataShop=new ArrayList<json_cityshop.JSon_shop>();
	List<json_shoptype.JSon_type>DataType=new ArrayList<json_shoptype.JSon_type>();
	/**
	 * City names: first filled from the database in ButtonInit, then rebuilt from DataCity in
	 * ViewInit.
	 */
	List<String>Data;
	MySQLiteDatabase MSD;
	@SuppressLint("HandlerLeak")
	Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ViewInit();
				break;

			case 2:
				MySQLiteDatabase MSD=new MySQLiteDatabase(activity);
				MSD.insert_City(DataCity);
				mhandler.sendEmptyMessage(1);
				break;	
			}
		}
	};
	/**
	 * Message 0 carries the user name in obj and shows the icon that upUserData left in bitmap;
	 * message 5 stores the parsed shop types; any other code does nothing.
	 */
	Handler handler= new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (bitmap!=null) {
				image.setImageBitmap(bitmap);
								}
				username.setText((String)msg.obj);
				break;		
			case 5:
				MSD.insert_Type(DataType);
				break;
			default:
				break;
			}
		}
		
	}; 
	/**
	 * Menu labels; the index of each entry selects the action in onItemClick, and index 1 is
	 * overwritten with the current city name.
	 */
	String data []= {"切换用户","选择城市","关于我们","意见反馈","退出"};
	/**
	 * Icons paired by index with data, so both arrays must keep the same length and order for
	 * MyAdapter.
	 */
	int img []={R.drawable.changeuser,R.drawable.city,R.drawable.about,R.drawable.help,R.drawable.exit};
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ViewInit();
				break;
			case 2:
				MSD.insert_City(DataCity);
				mHandler.sendEmptyMessage(1);
				break;
			case 3:
				MSD.insert_District(DataQuyu);
				break;
			case 5:
				MSD.insert_Type(DataType);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Order matters: dataInit creates Data and MSD before ButtonInit queries the City table, and
	 * the layout must be inflated before any findViewById.
	 */
	public MainSet( final Activity activity) {
		super();
		this.activity = activity;
		dataInit();
		THIS = activity.getLayoutInflater().inflate(R.layout.main_set, null); 
		listView = (ListView) THIS.findViewById(R.id.setlistview);
		listView.setOnItemClickListener(this);
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
		
		username = (TextView) THIS.findViewById(R.id.username);
		image = (ImageView) THIS.findViewById(R.id.image);
		userinfo = (LinearLayout) THIS.findViewById(R.id.userinfo);
		ButtonInit();
		// Starts the type and city downloads; results arrive later through the listener callbacks.
		jsonInit_city();
		// With no saved city the second label becomes an empty string.
		seleCurCity();
	}
	public void seleCurCity(){
        SharedPreferences prefs = activity.getSharedPreferences( sharedPreferencesname , Context.MODE_PRIVATE);
        String name = prefs.getString("CityName", "");
        data[1]=name;
	}
	
	
	public void dataInit() {
		Data = new ArrayList<String>();
		MSD=new MySQLiteDatabase(activity);
	}
	private void ButtonInit() {
		Data.clear();
		// Takes column 1 of every City row as the name; on an empty table the cursor is already
		// after the last row and the loop is skipped.
		Cursor cursor=MSD.sqLiteDatabase.query("City", null, null, null, null,null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String cityName=cursor.getString(1);
			Data.add(cityName);
			cursor.moveToNext();
		}
		linearlayout_cityList=(LinearLayout)THIS.findViewById(R.id.linearlayout_cityList);
		set_break=(ImageButton)THIS.findViewById(R.id.set_break);
		set_break.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearlayout_cityList.setVisibility(View.GONE);

			}
		});
		cursor.close();
		btn_cleanData=(Button)THIS.findViewById(R.id.btn_cleanData);
		btn_cleanData.setOnClickListener(this);
	}
	
	public void ViewInit() { 
		// Data is rebuilt so that row i of the picker matches DataCity.get(i), which the click
		// handler below relies on.
		citylistView=(ListView)THIS.findViewById(R.id.City_list);
		Data=new ArrayList<String>();
		
		for (int i = 0; i < DataCity.size(); i++) {
			Data.add(DataCity.get(i).getCityname());
		}
		ArrayAdapter<String> array=new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Data);
		citylistView.setAdapter(array);
		citylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				CityModel model = DataCity.get(index);

				
				// Shows the picked city as the second menu label and redraws the menu.
				data[1] = model.getCityname();
				
				myAdapter.notifyDataSetChanged();
				
				linearlayout_cityList.setVisibility(View.GONE);
				
				// Stores the city number globally before asking the listener to clear shop data.
				MyMessage.setCityNO(model.getCityno());
				upAllShopData();
			}
		});
	}
	//city解析
	private void jsonInit_city() {
		// Also restarts the shop type parser, so each city refresh from the menu refetches types
		// too.
		jsonInit_type();
		json_city = new json_city(activity, Urls.SET_city());
		json_city.setOnJSONListener(this);

	}
	
	
	@Override
	public void CityJsonListener() {
		// Hands the database insert and the picker rebuild to mHandler so they run on its thread.
		DataCity=json_city.getListData();
		mHandler.sendEmptyMessage(2);
	}
	
	
	
	//quyu解析
	private void jsonInit_quyu(String cityno) {
		json_cityquyu = new json_cityquyu(activity, Urls.SEt_cityquyu(cityno));
		json_cityquyu.setOnJSONListener(this);
		
	};
	@Override
	public void QuyuJsonListener() {
		// Stores the parsed districts and posts message 3 to save them.
		DataQuyu=json_cityquyu.getListData();
		mHandler.sendEmptyMessage(3);
		System.out.println("区域数据OK");
	}
	
	//shop解析
	private void jsonInit_shop(String disno) {
		json_cityshop = new json_cityshop(activity, Urls.SEt_cityshop(disno));
		json_cityshop.setOnJSONListener(this);

	};
	@Override
	public void ShopJsonListener() {
		// Keeps and logs the parsed shop names, then posts message 4 to handler.
		DataShop=json_cityshop.getListData();
		System.out.println("商场数据OK");
		for (int i = 0; i < DataShop.size(); i++) {
			System.out.println("-->"+DataShop.get(i).getMarname());
		}
		handler.sendEmptyMessage(4);
	}
	//type解析
	private void jsonInit_type() {
		json_shoptype = new json_shoptype(activity, Urls.SEt_shoptype());
		json_shoptype.setOnJSONListener(this);
	};
	@Override
	public void TypeJsonListener() {
		// Shop types are saved through handler message 5.
		DataType=json_shoptype.getListData();
		System.out.println("类别数据OK");
		handler.sendEmptyMessage(5);
	}
	public void upUserData(final String imgurl, final String userName) {
		// An empty URL skips the whole update, leaving name and icon as they are; a null URL
		// throws here.
		if (!imgurl.equals("")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A cached icon at this absolute path is decoded directly; otherwise it is
					// downloaded and saved through setBitmapToFile under an appuser folder.
					String path = "/appuser/icon.png";
					bitmap = null;
					File file = new File(path);
					if (!file.exists()) {
						bitmap = loadRmoteImage(imgurl);
						setBitmapToFile("/appuser", activity, "icon.png", bitmap);
					} else {
						bitmap = BitmapFactory.decodeFile(path);
					}
					// The name and the bitmap field go to handler message 0, which applies them to
					// the views.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = userName;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	public void setUserName() {
		username.setText(MyMessage.getUserName());
	}
	
	/**
	 * Returns null on a malformed URL, a missing content length or an I/O error.
	 */
	private Bitmap loadRmoteImage(final String imgUrl) {
		URL fileURL = null;
		Bitmap bitmap = null;
		try {
			fileURL = new URL(imgUrl);
		} catch (MalformedURLException err) {
			err.printStackTrace();
		}
		if (fileURL == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileURL
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// A length of -1 means the server sent no Content-Length; nothing is then read and
			// null is returned.
			int length = conn.getContentLength();
			if (length != -1) {
				ByteArrayOutputStream imgData = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				int readLen = 0;
				int remaining = length;
				// Reads at most the remaining byte count per pass and stops early if the stream
				// ends; a 1300 byte image takes reads of 512, 512 and 276.
				while (remaining > 0
						&& (readLen = is.read(buffer, 0, Math.min(buffer.length, remaining))) > 0) {
					imgData.write(buffer, 0, readLen);
					remaining -= readLen;
				}
				byte[] imgBytes = imgData.toByteArray();
				// decodeByteArray yields null if the bytes are not a decodable image.
				bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
			}
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns false for a null bitmap, writing no file, and on any exception.
	 */
	private boolean setBitmapToFile(String path, Activity mActivity,
			String imageName, Bitmap bitmap) {
		boolean success = false;
		if (bitmap == null) {
			return success;
		}
		try {
			String real_path = "";
			// The folder lies under external storage when an SD card is present, else under the
			// package path; a path lacking a leading slash gets one, so appuser becomes /appuser.
			if (Util.getInstance().hasSDCard()) {
				real_path = Util.getInstance().getExtPath()
						+ (path != null && path.startsWith("/") ? path
								: ("/" + path));
			} else {
				real_path = Util.getInstance().getPackagePath(mActivity)
						+ (path != null && path.startsWith("/") ? path
								: ("/" + path));
			}
			File file = new File(real_path, imageName);
			if (!file.exists()) {
				File dir = new File(real_path + "/");
				dir.mkdirs();
			}
			file.createNewFile();
			FileOutputStream fos;
			if (Util.getInstance().hasSDCard()) {
				fos = new FileOutputStream(file);
			} else {
				// Without an SD card the stream comes from openFileOutput for imageName in private
				// mode.
				fos = mActivity.openFileOutput(imageName, Context.MODE_PRIVATE);
			}
			// Names containing .png or .PNG are saved as PNG, all others as JPEG, both at quality
			// 90; PNG is lossless and ignores that value.
			if (imageName != null
					&& (imageName.contains(".png") || imageName.contains(".PNG")))
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			if (fos != null)
				fos.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns the inflated root for the host to place on screen.
	 */
	public View getView() {
		return THIS;
	}
	/**
	 * Implemented by the host to clear shop data when the user picks another city.
	 */
	public interface OnChangeCityData{
		public void onChangeCityClenData();
	}
	OnChangeCityData onChangeCity;
	
	/**
	 * Menu adapter over data and img with one row per label; the position doubles as the item id.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one and only inflates otherwise.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.main_set_item, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.imageView1);
			img.setBackgroundResource(MainSet.this.img[position]);

			TextView tv = (TextView) convertView.findViewById(R.id.title);
			tv.setText(data[position]);
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the data array: 0 opens login, 1 shows the city picker and refetches
		// cities, 2 shows the about dialog, 3 opens feedback, 4 finishes the host activity.
		switch (position) {
		case 0:

			PLogin();
			break;
		case 1:

			linearlayout_cityList.setVisibility(View.VISIBLE);
			jsonInit_city();

			break;

		case 2:

			aboutDialog();

			break;

		case 3:

			Intent intent = new Intent();
			intent.setClass(activity, FankuiActivity.class);
			activity.startActivity(intent);

			break;
		case 4:
			activity.finish();
			break;
		default:
			break;
		}

	}

	public void PLogin() {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	public void upAllShopData() {
		// Does nothing until a listener is set through setOnChangeCity.
		if(onChangeCity != null){
			onChangeCity.onChangeCityClenData();
		}
	}

	/**
	 * Shows a fixed contact message; its one button only dismisses the dialog.
	 */
	public void aboutDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT);
		alert.setTitle("关于");
		alert.setMessage("邮箱:info@company.example\n电话:00000000000");

		alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}

	/**
	 * Both buttons only dismiss; the typed text is never read.
	 */
	public void yijianDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("意见反馈");
		EditText e = new EditText(activity);
		alert.setView(e);
		alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}
	public void setOnChangeCity(OnChangeCityData onChangeCity){
		this.onChangeCity = onChangeCity;
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
	        case R.id.btn_cleanData:
	        	cleanData();
	            break;

	        }
	}
	public void cleanData(){
		// Deletes the whole folder tree on a background thread so the click returns at once;
		// nothing reports when it finishes.
		final File file=new File("/sdcard/appfiles");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				deleSDFolder(file);
				
			}
		}).start();
	}
	/**
	 * Depth-first: subfolders are emptied recursively before the folder itself, since File.delete
	 * fails on a non-empty directory; a missing path is ignored and a plain file is deleted
	 * directly because listFiles returns null for it.
	 */
	public static void deleSDFolder(File file){ 
	if (file.exists()) { 
	File[] files = file.listFiles();
	if (files != null && files.length > 0) { 
// 有子目录 
	for (File temp : files) { // 循环删除所有的子目录和文件 
	if (temp.isDirectory()) { 
	deleSDFolder(temp); 
	} else { temp.delete(); } 
	} 
	} 
	file.delete(); // 删除空目录或文件 
	} 

	}
}
