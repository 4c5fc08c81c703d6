/*
 * Builds one tab's content view: a pull-to-refresh list with a footer that holds a load-more
 * button and a progress bar. The list is filled by a json_daogou request built from the market and
 * user numbers. The constructor inflates the layout, wires the footer, adapter and listeners, then
 * starts the first request. When the request calls back, the parsed list is stored and message 2
 * is posted to the handler, which replaces the adapter's rows, ends the refresh indicator and
 * brings the button back. Pull-to-refresh, the button and loadData all send the same full request;
 * tapping a row opens ShopsMessage1.
 */
package src;

import ListAdapter.MyAdapter_daogou;

import PullListView.PullDownListView;
import PullListView.PullToRefreshView;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.Urls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Data.Model.DaogouModel;
import com.map.src.R;
import com.map.src.ShopsMessage1;

import java.util.ArrayList;
import java.util.List;

import json.json_daogou;

@SuppressLint("InflateParams")
public class View4 implements AdapterView.OnItemClickListener, json_daogou.JSONListener {
	static final int UPdata = 1;
	Activity activity = null;
	json_daogou json_daogou;
	View THIS;
	MyAdapter_daogou myAdapter;
	PullToRefreshView pullView;
	PullDownListView listView;
	RelativeLayout bar;
	Button loadButton;
	View loadMoreView;

	/**
	 * Holds the rows from the latest callback; UpDataview clears the adapter and adds these rows
	 * to it.
	 */
	List<DaogouModel> Dataguanzu = new ArrayList<DaogouModel>();

	View4(Activity activity) {
		this.activity = activity;
		this.THIS = activity.getLayoutInflater().inflate(R.layout.tab_4, null);
		loadMoreViewInit();
		Viewinit();
		// The handler field below already exists here, since field initializers run before the
		// constructor body, so a callback can always post to it.
		jsonInit(UPdata);
	}

	/*
	 * 初始化加载更多界面
	 */
	public void loadMoreViewInit() {
		this.loadMoreView = this.activity.getLayoutInflater().inflate(
				R.layout.shuaxin_layout, null);
		loadButton = (Button) this.loadMoreView.findViewById(R.id.loadingmore);
		bar = (RelativeLayout) this.loadMoreView.findViewById(R.id.progressbar);
	}

	/*
	 * 初始化控件
	 */
	public void Viewinit() {
		pullView = (PullToRefreshView) THIS.findViewById(R.id.PullView);
		listView = (PullDownListView) THIS.findViewById(R.id.MyListView);
		pullView.setRefreshTime(MyTool.getCurTime());
		// On older Android releases this must come before setAdapter. The false makes the footer
		// unselectable, so tapping it does not reach onItemClick.
		listView.addFooterView(loadMoreView, null, false);// 初始化底部加载更多
		myAdapter = new MyAdapter_daogou(activity, listView);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		pullView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			public void onStartRefresh() {
				jsonInit(UPdata);
			}
		});

		loadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showbar();
				// Asks for the whole list again, not a further page; the bar that showbar reveals
				// is hidden again when message 2 arrives.
				jsonInit(UPdata);
			}
		});

		// Sleeps 100 ms off the UI thread, then ends the refresh indicator.
		loadingData(100);
	}

	/*
	 * 初始化数据类
	 */
	private void jsonInit(int mes) {
		String url = Urls.TAb4_shoucang(MyMessage.getMarketNO(),
				MyMessage.getUserNO());
		json_daogou = new json_daogou(activity, url);
		// mes is handed back to daogouJsonListener, which does not read it.
		json_daogou.setOnJSONListener(this, mes);
	}

	/*
	 * 接口解析完成后返回给当前页面数据
	 */
	
	public void daogouJsonListener(int mes) {
		// Reads whichever request json_daogou points to at call time, and each jsonInit replaces
		// that field.
		Dataguanzu = json_daogou.getListData();
		// Moves the redraw onto the thread whose looper the handler was bound to, the one that ran
		// the constructor.
		handler.sendEmptyMessage(2);

	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPdata:
				Toast.makeText(activity, "没有了其它活动了", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				UpDataview();
				pullView.onRefreshComplete(MyTool.getCurTime());
				showloadButton();
				break;
			}
		}
	};

	/*
	 * 刷新 数据
	 */
	private void loadingData(final int k) {
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(k);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				System.out.println("refresh end...");
				pullView.onRefreshComplete(MyTool.getCurTime());

			}
		}.execute((Void) null);
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("number",
				myAdapter.getData().get(position).getSpno());
		bundle.putString("name",
				myAdapter.getData().get(position).getShopname());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, ShopsMessage1.class);
		activity.startActivity(intent);
	}

	/*
	 * handle。 更新数据
	 */
	private void UpDataview() {
		// Clearing first makes a reload replace the rows instead of appending them.
		myAdapter.clean();
		myAdapter.addData(Dataguanzu);
		myAdapter.notifyDataSetChanged();
	}

	/*
	 * 控制加载更多按钮的显示。
	 */
	void showloadButton() {
		// The swap happens only while the button is hidden, so repeated calls change nothing.
		if (loadButton.getVisibility() == View.GONE) {
			loadButton.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
		}
	}

	/*
	 * 隐藏loadbutton，让进度条显示
	 */
	void showbar() {
		if (loadButton.getVisibility() == View.VISIBLE) {
			loadButton.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
		}
	}

	public void loadData() {
		jsonInit(UPdata);
	}

	public View getView() {
		return THIS;
	}

}
