/*
 * Shows an event detail with its comment list: onCreate reads number and name from the intent (as
 * sent by ShopsMessage1) and requests the detail with a start index. The listener hands the result
 * to the main-thread handler, which swaps in the returned comment list and builds the list view
 * with an image header, a text header and a loading footer. A dialog posts a new comment; a reply
 * of "1" makes the handler insert the typed text locally at the top of the list, any other reply
 * shows a failure toast. The title image loads on its own thread and arrives through message 3,
 * and the share button opens the Baidu share panel.
 */
package com.map.src;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.Urls;
import Tools.px_dip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Data.Model.json_pinglun_mode;
import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.example.VelveNia.ImageDownloader;
import com.braberia.src.MyListView;

import java.util.ArrayList;
import java.util.List;

import json.json_huodongxiangxi;
import json.json_pinglun_Ro_fankui;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShopsMessage2 extends Activity implements json_huodongxiangxi.JSONListener, json_pinglun_Ro_fankui.JSONListener {
	/**
	 * A new box is made each time the dialog opens; handler case 100 reads whatever the latest box
	 * holds when the reply arrives.
	 */
	EditText pl_edi; // 评论的文本框
	MyListView listView;
	MyListAdapter mAdapter;
	ImageView titleIMG;
	TextView titleB;
	
	String number;
	String name;
	json_huodongxiangxi huodongxiangxi;
	json_huodongxiangxi.JSon_xiangxi xiangxi;
	json_pinglun_Ro_fankui pinglun; // 评论请求
	String isOK; // 返回数据。
	Bitmap bitmap;
	ImageDownloader mDownloader;
	DefaultListener mDefaultListener;
	List<json_pinglun_mode> listData = new ArrayList<json_pinglun_mode>();
	TextView shopsName;

	/**
	 * Zero for the first request; each detail reply sets it to the number of items returned, e.g.
	 * 10 rows gives a next URL built with 10.
	 */
	int curStartIndex;
	String shopName;
	String shopImgUrl;
	String clientID; // 百度分享ID

	LinearLayout SHOWLINEARLAYOUT;
	boolean isLoadEnd = false;
	View loadingMore;
	Button loadingButton;
	RelativeLayout bar;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// dataInit must run first: it replaces listData with the reply's list, and the
				// adapter created in ViewInit reads listData through the field.
				dataInit(xiangxi);
				ViewInit(xiangxi);
				break;
			case 3:
				if (bitmap != null) {
					titleIMG.setImageBitmap(bitmap);
				}
				break;
			case 100:
				// Builds a local record from the current user name, current time and typed text
				// and inserts it at index 0, so the newest comment shows first without a new
				// request; empty text adds nothing.
				json_pinglun_mode Jsondata = new json_pinglun_mode();
				if (pl_edi != null
						&& !(pl_edi.getText().toString().equals(""))
						&& pl_edi.getText().toString() != null) {
					Jsondata.setDisuser(MyMessage.getUserName());
					Jsondata.setDistime(MyTool.getCurTime());
					Jsondata.setDistext(pl_edi.getText().toString());
					listData.add(0, Jsondata);
					// 详情还没到时列表还没建, 到时会带上这条评论
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 101:
				// After the toast, control falls into default, which only breaks.
				Toast.makeText(ShopsMessage2.this, "评论失败", Toast.LENGTH_SHORT)
						.show();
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
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shops_layout2);
		Intent intent = getIntent();
		Bundle mybundle = intent.getExtras();
		number = mybundle.getString("number"); 
		name = mybundle.getString("name");
		shopsName = (TextView) findViewById(R.id.shopsName);
		// Concatenating with "" shows the text "null" when the extra is missing.
		shopsName.setText("" + name);

		shopName = name;

		clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
		mDefaultListener = new DefaultListener();
		mDownloader = new ImageDownloader();
		Json_Data(number);
	}

	public void Json_Data(String number) {

		String url = Urls.huodngxiangxi(number, MyMessage.getUserNO(),
				curStartIndex);
		huodongxiangxi = new json_huodongxiangxi(ShopsMessage2.this, url);
		huodongxiangxi.setOnJSONListener(this);
	}

	@Override
	public void XiangxiJsonListener() {
		xiangxi = huodongxiangxi.getData();
		// 请求失败时没有数据可显示
		if (xiangxi == null) {
			return;
		}
		// The next request starts after the items already received.
		curStartIndex = xiangxi.getJson_data().size();
		handler.sendEmptyMessage(1);

	}

	Thread loadImgThread;
	/**
	 * Reassigns listData to the reply's list; comments added later by case 100 go into this same
	 * list.
	 */
	public void dataInit(json_huodongxiangxi.JSon_xiangxi xiangxi) {
		shopImgUrl = xiangxi.getAclimgpath();
		listData = xiangxi.getJson_data();
		loadTitleImg();	 
	}
	
	/**
	 * Starts at most one loader thread per activity; the thread writes bitmap, then posts message
	 * 3.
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

	/**
	 * Header and footer views are added before setAdapter; titleB copies the text, padding, size
	 * and colour of the showView TextView.
	 */
	public void ViewInit(json_huodongxiangxi.JSon_xiangxi xiangxi) {
		String text = xiangxi.getAccont();
		String Shopname = xiangxi.getShopname();
		System.out.println("商品名" + Shopname);
		listView = (MyListView) findViewById(R.id.listView1);
		mAdapter = new MyListAdapter();

		titleIMG = new ImageView(this);
		listView.addHeaderView(titleIMG);
		TextView titleA = (TextView) findViewById(R.id.showView);
		titleA.setText(text);
		// 列表头部的说明文字, 样式与 titleA 相同
		titleB = new TextView(this);
		titleB.setText(titleA.getText());
		titleB.setPadding(titleA.getPaddingLeft(), titleA.getPaddingTop(),
				titleA.getPaddingRight(), titleA.getPaddingBottom());
		// getTextSize returns pixels but setTextSize(float) reads its argument as sp, so the value
		// is converted with px_dip.px2dip first.
		titleB.setTextSize(px_dip.px2dip(this, titleA.getTextSize()));
		titleB.setTextColor(titleA.getTextColors());
		// The top byte 0x00 is the alpha, so the background is fully transparent.
		titleB.setBackgroundColor(0x000FFFFF); // 以透明色

		listView.addHeaderView(titleB);
		loadingMoreViewInit();
		listView.setAdapter(mAdapter);
	}


	public void loadingMoreViewInit(){
		// Inflated with a null parent and then attached as the list footer.
		loadingMore = getLayoutInflater().inflate(R.layout.shuaxin_layout, null);
		loadingButton = (Button) loadingMore.findViewById(R.id.loadingmore);
		loadingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		bar = (RelativeLayout) loadingMore.findViewById(R.id.progressbar);
		listView.addFooterView(loadingMore);
	}

	/**
	 * Reads listData through the outer field on every call, so reassigning or changing that list
	 * is seen after setAdapter or notifyDataSetChanged; header and footer views are not counted
	 * here.
	 */
	class MyListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyItem mItem = null;
			// Recycled rows reuse the MyItem holder stored in the tag, so findViewById runs only
			// when a row is first inflated.
			if (null == convertView) {
				mItem = new MyItem();
				convertView = getLayoutInflater().inflate( R.layout.shops_list_item2, null );
				mItem.tv_shopsTime = (TextView) convertView.findViewById(R.id.tv_shopsTime);
				mItem.tv_shopsName = (TextView) convertView.findViewById(R.id.tv_shopsName);
				mItem.tv_shopsType = (TextView) convertView.findViewById(R.id.tv_shopsType);
				convertView.setTag(mItem);
			}else {
				mItem = (MyItem) convertView.getTag();
			}
			json_pinglun_mode data = listData.get(position);
				mItem.tv_shopsTime.setText(data.getDistime());
				mItem.tv_shopsName.setText(data.getDistext());
				mItem.tv_shopsType.setText(data.getDisuser());
			return convertView;
		}
		
		
		class MyItem{
			TextView tv_shopsName;
			TextView tv_shopsType;
			TextView tv_shopsTime;
		}
	}
	public void shareClick(View v) {
		Log.e("errrrrr", "" + shopImgUrl);
		ShareContent mImageContent = new ShareContent("今天真是美好!!", "我在"+shopName
				+".这里在做活动,超划算的,快来吧,我在这里等着你!!",
				"http://developer.baidu.com/",
				Uri.parse("http://apps.bdimg.com/developer/static/04171450/developer/images/icon/terminal_adapter.png"));
		SocialShare
				.getInstance(ShopsMessage2.this, clientID)
				.show(ShopsMessage2.this.getWindow().getDecorView(),
						mImageContent, SocialShare.UIWidgetStyle.DEFAULT,
						mDefaultListener);
	}

	public void TalkTo(View v) {

		pinglunDialog(); // 评论框
	}

	public void BackTo(View v) {
		finish();
	}
	/**
	 * 评论的输入框
	 */
	public void pinglunDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				ShopsMessage2.this);
		alert.setTitle("评论");
		alert.setMessage("请输入内容:");

		pl_edi = new EditText(ShopsMessage2.this);
		pl_edi.setFocusable(true);
		alert.setView(pl_edi);

		// The negative button sends the comment; the positive one only closes the dialog.
		alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(DialogInterface dialog, int whichButton) {
				// Newlines and spaces become underscores before the text goes into the request
				// URL, e.g. "nice place\nok" becomes "nice_place_ok"; other characters pass
				// unchanged.
				String s = pl_edi.getText().toString().replace('\n', '_')
						.replace(' ', '_');
				pinglun = new json_pinglun_Ro_fankui(ShopsMessage2.this,
						Urls.TAb2_pinglun(number,
								MyMessage.getUserNO(), s));
				pinglun.setOnJSONListener(ShopsMessage2.this);
			}
		});

		alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		alert.show();
	}

	@Override
	public void PinglunJsonListener() {
		isOK = pinglun.getStringData();

		// The reply string picks the handler message: "1" gives 100, anything else gives 101.
		if (isOK.equals("1")) {
			handler.sendEmptyMessage(100);
		} else {
			handler.sendEmptyMessage(101);
		}
		System.out.println("isok----->" + isOK);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadImgThread != null) {
			loadImgThread.interrupt();
			// Clearing the reference lets loadTitleImg start a new loader if it is called again.
			loadImgThread = null;
		}
	}

	/**
	 * Every share callback is empty, so share outcomes give no feedback on this screen.
	 */
	private class DefaultListener implements IBaiduListener {
		@Override
		public void onComplete(JSONObject response) {
		}

		@Override
		public void onComplete(JSONArray response) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(BaiduException e) {
		}

		@Override
		public void onComplete() {
		}
	}

}
