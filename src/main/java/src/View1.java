package src;

import ListAdapter.MyAdapter_daogou;

import PullListView.PullDownListView;
import PullListView.PullToRefreshView;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.Urls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Data.Model.DaogouModel;
import com.map.src.R;
import com.map.src.SearchActivity;
import com.map.src.ShopsMessage1;

import java.util.ArrayList;
import java.util.List;

import json.json_daogou;

public class View1 implements AdapterView.OnItemClickListener ,json_daogou.JSONListener{
	
	Activity activity;
	View loadMoreView;
	View THIS;//此界面
	/**
	 * The full list on screen. UPdata replaces it and ADDdata appends to it, and UpDataview copies
	 * it into the adapter.
	 */
	List<DaogouModel> listData = new ArrayList<DaogouModel>();
	json_daogou json_daogou;
	MyAdapter_daogou myAdapter;
	PullToRefreshView pullView;
	PullDownListView listView;	
	Button loadButton;
	LinearLayout ed_search;
	RelativeLayout bar;//刷新图标
	ImageButton fenlei_Btn;
	Dialog d;

	/**
	 * Category index into kindsData. It is set from the grid position chosen in the dialog.
	 */
	int type=0;
	/**
	 * Offset sent with each request. It is non-zero only during a load-more call.
	 */
	int start=0;
	int len=10;

	/**
	 * These two also serve as handler message codes. Message UPdata only shows the no-more-items
	 * toast, while message ADDdata redraws the list.
	 */
	static final int UPdata=1;
	static final int ADDdata=2;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPdata:
				Toast.makeText(activity, "没有了其它专柜了", Toast.LENGTH_SHORT).show();
				break;	
			case ADDdata:
				UpDataview();
				pullView.onRefreshComplete(MyTool.getCurTime());
				showloadButton();
				break;
			// Code 10 is sent by the load-more button to swap the button for the progress bar
			// while loading.
			case 10:
				showbar();
				break;
			}
		}
	};
	
	
	/*Dialog*/
	List<String> kList = new ArrayList<String>();  
	String[] kindsData=new String[]{"返回全部", "男装","女装","儿童用品","化妆品","配饰","运动休闲","餐饮美食","电子产品","箱包鞋帽","生活用品"};
	/**
	 * Matches kindsData by index, so a grid cell's icon is imgID[position].
	 */
	int[] imgID={ 
			R.drawable.fenlei_icon_10,
			R.drawable.fenlei_icon_1,
			R.drawable.fenlei_icon_2,
			R.drawable.fenlei_icon_3,
			R.drawable.fenlei_icon_4,
			R.drawable.fenlei_icon_5,
			R.drawable.fenlei_icon_6,
			R.drawable.fenlei_icon_7,
			R.drawable.fenlei_icon_8,
			R.drawable.fenlei_icon_9,
			R.drawable.fenlei_icon_10,
			};
	
	/**
	 * loadMoreView must be inflated first, because Viewinit adds it as the list footer and wires
	 * its button. The first request uses category 0 and replaces the list.
	 */
	View1(Activity activity){
		this.activity=activity;
		THIS=activity.getLayoutInflater().inflate(R.layout.tab_1, null);
		loadMoreViewInit();
		Viewinit();
		jsonInit(type,UPdata);
	}
	public void loadMoreViewInit(){
		loadMoreView=activity.getLayoutInflater().inflate(R.layout.shuaxin_layout, null);
		loadButton=(Button) loadMoreView.findViewById(R.id.loadingmore);
		bar=(RelativeLayout)loadMoreView.findViewById(R.id.progressbar);
	}
	public void Viewinit(){
		pullView=(PullToRefreshView) THIS.findViewById(R.id.PullView);
		listView=(PullDownListView) THIS.findViewById(R.id.MyListView);
		pullView.setRefreshTime(MyTool.getCurTime());
		// The footer is added as not selectable, so tapping it does not reach onItemClick.
		listView.addFooterView(loadMoreView, null, false);
		myAdapter=new MyAdapter_daogou(activity,listView);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		
		pullView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onStartRefresh() {
				jsonInit(type,UPdata);
			}
		});
		loadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handler.sendEmptyMessage(10);
				// The URL is built inside jsonInit, so the offset applies only to this request. It
				// is then reset so that refreshes and category changes start from 0. For example,
				// with 20 items shown, the request asks for start 20 and len 10.
				start=listData.size();
				jsonInit(type,ADDdata);
				start=0;
			}
		});
		// Sleeps 100 ms off the UI thread, then closes the pull header with the current time.
		loadingData(100);
		
		fenlei_Btn=(ImageButton)THIS.findViewById(R.id.fenlei);
		fenlei_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showListDialog();
			}
		});
		ed_search=(LinearLayout)THIS.findViewById(R.id.line_search);
		ed_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(activity, SearchActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	private void loadingData(int k){
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(k);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				System.out.println("refresh end...");
				pullView.onRefreshComplete(MyTool.getCurTime());
			}
		}.execute((Void) null);
	}
	/**
	 * Each call makes a new request. mes tells daogouJsonListener whether to replace the list
	 * (UPdata) or append to it (ADDdata); it reads the page of the request that answered, even
	 * when a later request has been made meanwhile.
	 */
	public void jsonInit(int type,int mes){
		String url=Urls.daoguo_fenlei(MyMessage.getMarketNO(),start,len,type);
		Log.e("url",url);
		final json_daogou request=new json_daogou(activity ,url);
		request.setOnJSONListener(new json_daogou.JSONListener() {
			@Override
			public void daogouJsonListener(int mes) {
				// The field is set to the answering request before delegating, because
				// daogouJsonListener reads its data from this field.
				json_daogou=request;
				View1.this.daogouJsonListener(mes);
			}
		}, mes);
	}

	@Override
	public void daogouJsonListener(int mes) {
		if (mes==UPdata) {
			System.out.println("我要刷新数据");
			listData=json_daogou.getListData();
		}else if (mes==ADDdata) {
			System.out.println("我要添加数据");
			List<DaogouModel> data=json_daogou.getListData();
			// An empty page shows the toast. ADDdata is still posted below, so the footer returns
			// to the button.
			if (data.size()==0) {
				handler.sendEmptyMessage(UPdata);
			}
			for (int i = 0; i < data.size(); i++) {
				listData.add(data.get(i));
			}
		}
		// Posted in both modes, so the adapter refresh runs on the handler's thread.
		handler.sendEmptyMessage(ADDdata);
	}
	
	private void UpDataview(){
		// The adapter is emptied and refilled with the whole of listData on every update.
		myAdapter.clean();
		myAdapter.addData(listData);
		myAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int idex, long id) {
		DaogouModel data=myAdapter.getData().get(idex);
		Bundle bundle = new Bundle();
		bundle.putString("number", data.getSpno());
		Log.e("view1", data.getSpno());
		bundle.putString("name", data.getShopname());
		bundle.putString("ShopDetail", data.getSpsummary());
		Intent intent=new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, ShopsMessage1.class);
		activity.startActivity(intent);
	}
	
	public View getView(){
		return THIS;
	}

	public void showListDialog() 
    {
        // Category picker: a grid at the bottom of the screen, full width and half the screen
        // height. A touch outside closes it.
        d = new Dialog(activity, R.style.dialog);
        d.setCanceledOnTouchOutside(true);
        View v = activity.getLayoutInflater().inflate(R.layout.menu_dialog_list,null);
        kList.clear();
        for (int kwt = 0; kwt < kindsData.length;kwt++)
        {
        	kList.add(kindsData[kwt]);
        }   

		GridView g=(GridView) v.findViewById(R.id.listView);
		MyDialogAdapter myDialogAdapter=new MyDialogAdapter();
		g.setAdapter(myDialogAdapter);
        d.getWindow().setWindowAnimations(R.style.toast_anim);

		DisplayMetrics displayMetrics=new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int Screen_w=displayMetrics.widthPixels;
		int Screen_h=displayMetrics.heightPixels;		
		Window window = d.getWindow();
		d.setContentView(v);
		window.getAttributes().gravity = Gravity.BOTTOM;
		// Shifting right by one halves the height, so 1280 px becomes 640.
		window.getAttributes().height =Screen_h>>1;
		window.getAttributes().width = Screen_w;
        d.show();
    }	
	
	class MyDialogAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return kindsData.length;
		}

		@Override
		public Object getItem(int arg0) {
			return kindsData[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.dialog_gridview_item, null);
				MyItem myItem=new MyItem();
				myItem.fenlei_select=(RelativeLayout)convertView.findViewById(R.id.fenlei_select);
				myItem.title=(TextView)convertView.findViewById(R.id.fenlei_title);
				myItem.img=(ImageView)convertView.findViewById(R.id.icon);
				convertView.setTag(myItem);
			}
			MyItem myItem=(MyItem) convertView.getTag();	
			// The listener is attached again on every bind, so a recycled cell reports its current
			// position. Picking a cell sets type, reloads from offset 0 in replace mode, and
			// closes the dialog.
			myItem.fenlei_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						type=position;
						System.out.println("-----"+type);
						jsonInit(type,UPdata);
						d.dismiss();
				}
			});
			
			myItem.title.setText(kindsData[position]);
			// Position 0 gets no icon from imgID, also in a recycled cell.
			if (position!=0) {
				myItem.img.setBackgroundResource(imgID[position]);
			}else {
				myItem.img.setBackgroundResource(0);
			}
			
			
			return convertView;
		}
		class MyItem{
			RelativeLayout fenlei_select;
			TextView title;
			ImageView img;
		}
	}
	
	/**
	 * This and showbar switch the footer between the button and the progress bar. Each acts only
	 * when the footer is in the other state.
	 */
	void showloadButton(){
		if (loadButton.getVisibility()==View.GONE) {
			loadButton.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
		}
	}
	void showbar(){
		if (loadButton.getVisibility()==View.VISIBLE) {
			loadButton.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Reloads the current category from the first page, replacing the list.
	 */
	public void loadingData(){
		jsonInit(type,UPdata);
	}
	public void moveToOneData(){
		listView.setSelection(0);
	}
	public void cleanAllData(){
		myAdapter.clean();
		myAdapter.notifyDataSetChanged();
	}
}
