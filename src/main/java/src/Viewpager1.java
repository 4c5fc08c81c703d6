/*
 * Builds a paged pull-to-refresh list of activities, fetched through json_quanguanhuodong ten rows
 * at a time, starting at offset start. Pull-to-refresh and loadData fetch from offset 0 and
 * replace the rows, while the footer button fetches from the current row count and appends. Each
 * request's callback is wrapped so the data is read from the request that answered.
 * QuanguanhuodongJsonListener then updates jsonData and posts to the handler, which pushes
 * jsonData into the adapter, ends the refresh indicator and restores the button. UPdata and
 * ADDdata serve both as request codes and as handler message codes.
 */
package src;

import ListAdapter.MyAdapter;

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

import com.map.src.R;
import com.map.src.ShopsMessage2;

import java.util.ArrayList;
import java.util.List;

import json.json_quanguanhuodong;

public class Viewpager1 implements AdapterView.OnItemClickListener, json_quanguanhuodong.JSONListener {

	/*
	 * 线程的更新数据和添加数据
	 */
	static final int UPdata = 1;
	static final int ADDdata = 2;
	/*
	 * 活动管理类
	 */
	Activity activity = null;
	json_quanguanhuodong quanguanhuodong;
	View THIS;
	MyAdapter myAdapter;
	PullToRefreshView pullView;
	PullDownListView listView;
	/**
	 * start is the row offset put into the next URL and is nonzero only during the load-more
	 * click; len is the page size, also used to detect the last page.
	 */
	int start = 0, len = 10;
	RelativeLayout bar;
	Button loadButton;
	View loadMoreView;

	/*
	 * 如果要更新或者刷新就定制从新json
	 */

	/*
	 * json 解析后的数据集合
	 */
	List<json_quanguanhuodong.quanguanhuodongData> jsonData = new ArrayList<json_quanguanhuodong.quanguanhuodongData>();

	Viewpager1(Activity activity) {
		this.activity = activity;
		this.THIS = activity.getLayoutInflater().inflate(R.layout.viewpager1,
				null);
		loadMoreViewInit();
		Viewinit();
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
	@SuppressLint("InflateParams")
	private void Viewinit() {
		pullView = (PullToRefreshView) THIS.findViewById(R.id.PullView1);
		listView = (PullDownListView) THIS.findViewById(R.id.MyListView1);
		pullView.setRefreshTime(MyTool.getCurTime());
		listView.addFooterView(loadMoreView, null, false);// 初始化底部加载更多

		// The adapter starts with this empty list; later lists reach it through UPData in
		// UpDataview.
		myAdapter = new MyAdapter(this.activity, listView, jsonData);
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
				// Example: with 20 rows held, the URL asks for 10 rows from offset 20.
				start = jsonData.size();
				jsonInit(ADDdata);
				// Resetting here is sound because jsonInit builds the URL before it returns, so
				// later refreshes start from 0 again.
				start = 0;
			}
		});

		loadingData(100);
	}

	/*
	 * json的初始化，同一模块接口地址只要定点不同，没有其他区别。
	 */
	private void jsonInit(int mes) {

		String url = Urls.TAb2_quanguanhuodong(MyMessage.getMarketNO(), start,
				len);
		// 回调读的是应答的那个请求的数据, 即使之后又发出了别的请求
		final json_quanguanhuodong request = new json_quanguanhuodong(activity, url);
		request.setOnJSONListener(new json_quanguanhuodong.JSONListener() {
			@Override
			public void QuanguanhuodongJsonListener(int mes) {
				// Set before delegating, because QuanguanhuodongJsonListener reads this field
				// rather than taking the request as a parameter.
				quanguanhuodong = request;
				Viewpager1.this.QuanguanhuodongJsonListener(mes);
			}
		}, mes);

	}

	/*
	 * json的监听事件
	 * 
	 * 响应json完成后发送的解析请求码。当请求码是1的时候刷新数据，为2的时候添加数据。
	 */

	
	
	
	@Override
	public void QuanguanhuodongJsonListener(int mes) {
		System.out.println("当前编号是" + mes);
		if (mes == UPdata) {
			System.out.println("我要刷新数据");
			// A refresh replaces the list outright, which drops any appended pages.
			jsonData = quanguanhuodong.getListData();
		} else if (mes == ADDdata) {
			System.out.println("我要添加数据");
			List<json_quanguanhuodong.quanguanhuodongData> Data = quanguanhuodong.getListData();
			// A page shorter than len is taken as the end: UPdata is sent, and
			// its rows are still appended and shown.
			if (Data.size() < len) {
				handler.sendEmptyMessage(UPdata);
			}
			// The rows go into a copy, which the handler then hands to the adapter, so the list
			// the adapter shows never changes under it.
			jsonData = new ArrayList<json_quanguanhuodong.quanguanhuodongData>(jsonData);
			for (int i = 0; i < Data.size(); i++) {
				jsonData.add(Data.get(i));
			}
		}

		// Sent for both request codes, so the adapter is redrawn and the refresh indicator ended
		// after a refresh as well as after a load-more.
		handler.sendEmptyMessage(ADDdata);
	}

	/*
	 * 线程的回掉函数 section1: 更新并且发送刷新完毕
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Arrives ahead of ADDdata after a short page; it restores the button early and shows
			// a toast.
			case UPdata:
				showloadButton();
				Toast.makeText(activity, "没有全馆活动了", Toast.LENGTH_SHORT).show();
				break;
			case ADDdata:
				UpDataview();
				pullView.onRefreshComplete(MyTool.getCurTime());
				showloadButton();
				break;
			}
		}
	};

	/*
	 * 线程更新 UI
	 */
	private void UpDataview() {
		// Hands the list built in the last callback to the adapter; notifyDataSetChanged then
		// redraws the visible rows.
		myAdapter.UPData(jsonData);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * UI 刷新 线程
	 * 
	 * @param k
	 */
	

	private void loadingData(final int k) {
		// 异步执行器
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				// 运行
				try {
					Thread.sleep(k);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				// 运行之后做的工作
				System.out.println("refresh end...");
				pullView.onRefreshComplete(MyTool.getCurTime());

			}
		}.execute((Void) null);
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// index is looked up in jsonData; the footer is unselectable, so a tap on it never gets
		// here.
		json_quanguanhuodong.quanguanhuodongData data = jsonData.get(index);
		Bundle bundle = new Bundle();
		bundle.putString("number", data.acno);
		bundle.putString("name", data.acname);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this.activity, ShopsMessage2.class);
		activity.startActivity(intent);
	}

	/*
	 * 控制加载更多按钮的显示。
	 */
	void showloadButton() {
		// The swap happens only while the button is hidden, so calling it for both UPdata and
		// ADDdata is harmless.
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

	public void cleanData() {
		// Clears only the adapter's rows; jsonData keeps its contents, so a later load-more still
		// takes its offset from them.
		myAdapter.cleanData();
		myAdapter.notifyDataSetChanged();
	}
}
