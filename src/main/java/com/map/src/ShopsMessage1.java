/*
 * Shows one shop's detail screen: onCreate reads the shop number and name from the launching
 * intent, issues a detail request and waits for its listener callback, which hands the result to
 * the main-thread handler. The handler fills the list below two header views (a title image loaded
 * on its own thread, and the description text) and sets the favourite button from the returned
 * flag. Favourite taps send a toggle request whose reply also goes through the handler, and a flag
 * blocks new taps until that reply arrives. Tapping a data row opens ShopsMessage2 with that row's
 * number and name, and the share button opens the Baidu share panel.
 */
package com.map.src;

import ListAdapter.MyAdapter_ZGxiangxi;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.Urls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Data.Model.jsonArray_item;
import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import json.json_guanzhu;
import json.json_zhuanguixiangxi;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShopsMessage1 extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,json_zhuanguixiangxi.JSONListener,View.OnClickListener {
	ListView listView;
	MyAdapter_ZGxiangxi myAdapter;
	ImageView titleIMG;
	TextView titleB;
	String shopNumber;
	String shopName;
	json_zhuanguixiangxi zhuanguixiangxi;
	json_zhuanguixiangxi.JSon_xiangxi xiangxi;
	Bitmap bitmap;
	ImageButton cb_care;
	DefaultListener mDefaultListener;
	TextView shopsName;
	List<jsonArray_item> Datalist = new ArrayList<jsonArray_item>();
	/**
	 * Mirrors the favourite state drawn on cb_care; it is set from the server flag in Datainit and
	 * flipped only when a toggle reply equals "1".
	 */
	boolean isCare = false; // 判断内容


	/**
	 * False while a favourite request is outstanding; onClick ignores taps until handler case 2
	 * sets it back, so only one toggle request runs at a time.
	 */
	boolean isCareEnd = true;
	json_guanzhu guanzhu_json;

	String shopImgUrl;
	Thread loadImgThread;


	String clientID;  // 百度分享ID


	String newStr;

	String shareContnet = "我在"+shopName+"小伙伴快来啊!!";//分享的主要内容

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Datainit(xiangxi);
				break;
			case 2:
				String data = (String) msg.obj;
				if (data != null) {
					// A reply of "1" means the toggle took effect, so the local flag flips and the
					// button image is swapped; any other string leaves the state as it was.
					if (data.equals("1")) {
						isCare = !isCare;
						if (isCare) {
							Toast.makeText(getApplicationContext(),
									"成功收藏", Toast.LENGTH_SHORT).show();
							cb_care.setBackgroundResource(R.drawable.button_shoucang2);
						} else {
							Toast.makeText(getApplicationContext(),
									"取消收藏", Toast.LENGTH_SHORT).show();
							cb_care.setBackgroundResource(R.drawable.button_shoucang1);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"网络异常", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"等下好吗..", Toast.LENGTH_SHORT).show();
				}
				// Re-enables the button for every outcome, including a null or failed reply.
				isCareEnd = true;
				break;
			case 3:
				if (bitmap != null) {
					titleIMG.setImageBitmap(bitmap);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Location appState = (Location)getApplication();
		appState.addActivity(this);
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shops_layout1);
		clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
		mDefaultListener = new DefaultListener();

		Intent intent = getIntent();
		Bundle mybundle = intent.getExtras();
		// The launching intent must carry extras with "number" and "name"; Add_init also reads
		// "ShopDetail" from them.
		shopNumber = mybundle.getString("number");
		shopName = mybundle.getString("name");

		shopsName = (TextView) findViewById(R.id.shopsName);
		shopsName.setText(shopName);


		try {
			newStr = new String( shopName.getBytes(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}


		// Datainit needs cb_care and myAdapter, which Viewinit creates afterwards; this order
		// holds because message 1 is queued on the main thread, which is busy running onCreate
		// until it returns.
		Json_Data();
		Viewinit();
	}
	
	/**
	 * Starts at most one loader thread: once loadImgThread is set, later calls do nothing. The
	 * thread writes bitmap and then posts message 3, so the image is applied on the main thread.
	 */
	public void loadTitleImg(){
		if (loadImgThread == null) {
			loadImgThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					bitmap = MyTool.loadRmoteImage(shopImgUrl);
					handler.sendEmptyMessage(3);
				}
			});
			loadImgThread.start();
		}
	}

	public void Json_Data() {
		// The URL carries the current user's number as well as the shop number.
		String url = Urls.zhuanguixiangxi(shopNumber, MyMessage.getUserNO());
		zhuanguixiangxi = new json_zhuanguixiangxi(this, url);
		zhuanguixiangxi.setOnJSONListener(this);
	}
	
	@Override
	public void XiangxiJsonListener() {
		xiangxi = zhuanguixiangxi.getData();
		// 请求失败时没有数据可显示
		if (xiangxi == null) {
			return;
		}
		// The handler reads the result from the xiangxi field, not from the message.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Rebuilds Datalist in place (clear, then add copies of seven fields of each item), so a
	 * repeated callback does not duplicate rows; the adapter holds this same list, so
	 * notifyDataSetChanged is enough.
	 */
	private void Datainit(json_zhuanguixiangxi.JSon_xiangxi xiangxi) {
		Datalist.clear();
		List<jsonArray_item> json_data = xiangxi.json_data;
		int state = xiangxi.getLoveflag();
			shopImgUrl= xiangxi.getSplimgpath();
			loadTitleImg();
			// A loveflag of 0 means not a favourite; any other value, e.g. 1, counts as a
			// favourite.
			if (state==0) {
				isCare = false;
				cb_care.setBackgroundResource(R.drawable.button_shoucang1);
			}
			else {
				isCare = true;
				cb_care.setBackgroundResource(R.drawable.button_shoucang2);
			}

			for (int i = 0; i <json_data.size(); i++) {
				jsonArray_item item = json_data.get(i);
				jsonArray_item mode = new jsonArray_item();
				mode.setAcdis(item.getAcdis());
				mode.setAclovein(item.getAclovein());
				mode.setAcname(item.getAcname());
				mode.setAcno(item.getAcno());
				mode.setAcsimgpath(item.getAcsimgpath());
				mode.setAcsummary(item.getAcsummary());
				mode.setActype(item.getActype());
					Datalist.add(mode);
			}
			myAdapter.notifyDataSetChanged();

	}

	private void Viewinit() {
		listView = (ListView) findViewById(R.id.dianpuliebiao);
		// Header views are added before setAdapter, which older Android versions require.
		Add_init();
		// The adapter keeps this Datalist reference, so the list must be changed in place rather
		// than reassigned.
		myAdapter = new MyAdapter_ZGxiangxi(this, listView, Datalist);
		listView.setAdapter(myAdapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		cb_care = (ImageButton)findViewById(R.id.cb_care);
		// Shown as not a favourite until the detail reply sets the real state.
		cb_care.setBackgroundResource(R.drawable.button_shoucang1);
		cb_care.setOnClickListener(this);
	}

	private void Add_init() {
		titleIMG = new ImageView(this);
		listView.addHeaderView(titleIMG);

		titleB = new TextView(this);
		titleB.setTextColor(Color.BLACK);
		Intent intent = getIntent();
		Bundle mybundle = intent.getExtras();
		String text = mybundle.getString("ShopDetail");
		titleB.setText(text);
		titleB.setPadding(15, 15, 15, 15);
		listView.addHeaderView(titleB);
	}
	
	public void shareClick(View v){
		// Share text is built at click time from the shopName read in onCreate.
		ShareContent mImageContent = new ShareContent("今天真是美好!!",
				"我在"+shopName+".小伙伴快来啊!!", "http://developer.baidu.com/", Uri.parse("http://apps.bdimg.com/developer/static/04171450/developer/images/icon/terminal_adapter.png"));
		SocialShare.getInstance(ShopsMessage1.this,clientID).show(
				ShopsMessage1.this.getWindow().getDecorView(),
				mImageContent, SocialShare.UIWidgetStyle.DEFAULT,
				mDefaultListener);
	}

	public void BackTo(View v){
		finish();
	}

	/*
	 * 关注。收藏请求
	 */
	public void guanzhuJson() {
		// Cleared before the request, so rapid taps are ignored until handler case 2 runs.
		isCareEnd = false;
		guanzhu_json = new json_guanzhu(ShopsMessage1.this,
				Urls.TAb1_guanzhu(shopNumber, MyMessage.getUserNO()));
		guanzhu_json.setOnJSONListener(new json_guanzhu.JSONListener() {

			@Override
			public void GZJsonListener() {
				// The reply's errmsg is forwarded unchanged; handler case 2 compares it with "1".
				String data = guanzhu_json.getData().getErrmsg();
				Message msg = new Message();
				msg.what = 2;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 前两项是标题图片和说明文字
		if (position >=2) {
			List<jsonArray_item> json_data = xiangxi.json_data;
			jsonArray_item data = json_data.get(position - 2);
			Bundle bundle = new Bundle();
			// These are the "number" and "name" extras that ShopsMessage2.onCreate reads.
			bundle.putString("number", data.acno);
			bundle.putString("name", data.acname);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(ShopsMessage1.this, ShopsMessage2.class);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadImgThread!= null) {
			loadImgThread.interrupt();
			// Clearing the reference lets loadTitleImg start a new loader if it is called again.
			loadImgThread = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_care:
			if (isCareEnd) {
					guanzhuJson();
			}
			break;
		default:
			break;
		}
	}
		/**
		 * Share result callbacks: each outcome only logs and shows a toast, and all three
		 * onComplete forms report success.
		 */
		private class DefaultListener implements IBaiduListener {
			@Override
			public void onComplete(JSONObject response) {
				Log.e("分享", response.toString());
				Toast.makeText(ShopsMessage1.this, "分享成功!", Toast.LENGTH_SHORT)
				.show();
			}

			@Override
			public void onComplete(JSONArray response) {
				Log.e("分享", response.toString());
				Toast.makeText(ShopsMessage1.this, "分享成功!", Toast.LENGTH_SHORT)
				.show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(ShopsMessage1.this, "分享取消!", Toast.LENGTH_SHORT)
				.show();
			}

			@Override
			public void onError(BaiduException e) {
				Log.e("分享", e.toString());
				Toast.makeText(ShopsMessage1.this, "分享失败!", Toast.LENGTH_SHORT)
				.show();
			}

			@Override
			public void onComplete() {
				Log.e("分享成功", "");
				Toast.makeText(ShopsMessage1.this, "分享成功!", Toast.LENGTH_SHORT)
				.show();
			}
		}
	   private ShareContent mImageContent = new ShareContent(
			   newStr,"",
				"http://developer.baidu.com/",  Uri.parse("http://apps.bdimg.com/developer/static/04171450/developer/images/icon/terminal_adapter.png"));


		
}
