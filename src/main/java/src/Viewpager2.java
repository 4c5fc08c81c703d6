/*
 * Builds a paged, sortable pull-to-refresh list of activities, fetched through
 * json_zhuanguihuodong ten rows at a time, starting at offset start and using sort code
 * curSortIndex. Pull-to-refresh, loadData and a sort choice fetch from offset 0 and replace the
 * rows, while the footer button fetches from the current row count and appends. Each request's
 * callback is wrapped so the data is read from the request that answered.
 * ZhuanguihuodongJsonListener then updates jsonData and posts ADDdata, which redraws the adapter
 * and restores the button. The sort button opens a dialog of three choices and stays hidden until
 * a choice is made or the dialog is cancelled.
 */
package src;

import ListAdapter.MyAdapter_huodong;

import PullListView.PullDownListView;
import PullListView.PullToRefreshView;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.Urls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.map.src.R;
import com.map.src.ShopsMessage2;

import java.util.ArrayList;
import java.util.List;

import json.json_zhuanguihuodong;

public class Viewpager2 implements View.OnClickListener, json_zhuanguihuodong.JSONListener,
		DialogInterface.OnCancelListener, AdapterView.OnItemClickListener {

	/*
	 * 线程的更新数据和添加数据
	 */
	static final int UPdata = 1;
	static final int ADDdata = 2;
	/**
	 * The sort code sent in every request URL; it starts at 0 and takes the position chosen in the
	 * sort dialog.
	 */
	int curSortIndex;
	ImageButton fenglei_button;
	Activity activity = null;
	json_zhuanguihuodong zhuanguihuodong;
	View THIS;
	MyAdapter_huodong myAdapter;
	PullToRefreshView pullView;
	PullDownListView listView;
	/**
	 * start is the row offset put into the next URL and is nonzero only during the load-more
	 * click; len is the page size.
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
	List<json_zhuanguihuodong.zhuanguihuodongData> jsonData = new ArrayList<json_zhuanguihuodong.zhuanguihuodongData>();

	Viewpager2(Activity activity) {
		this.activity = activity;
		this.THIS = activity.getLayoutInflater().inflate(R.layout.viewpager2,
				null);

		loadMoreViewInit();
		Viewinit();
		// Runs after Viewinit and before the first request; the sort button comes from the same
		// inflated layout.
		ButtonInit();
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

	private void Viewinit() {
		pullView = (PullToRefreshView) this.THIS.findViewById(R.id.PullView2);
		listView = (PullDownListView) this.THIS.findViewById(R.id.MyListView2);
		pullView.setRefreshTime(MyTool.getCurTime());

		listView.addFooterView(loadMoreView, null, false);// 初始化底部加载更多
		myAdapter = new MyAdapter_huodong(activity, listView);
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
				// Example: with 14 rows held, the URL asks for 10 rows from offset 14 with the
				// current sort code.
				start = jsonData.size();
				jsonInit(ADDdata);
				// Resetting here is sound because jsonInit builds the URL before it returns, so
				// refreshes and sort changes start from 0 again.
				start = 0;
			}
		});

		// Sleeps 100 ms off the UI thread, then ends the refresh indicator.
		loadingData(100);
	}

	/*
	 * Button 初始化
	 */
	public void ButtonInit() {
		fenglei_button = (ImageButton) THIS.findViewById(R.id.fengleiButton);
		fenglei_button.setOnClickListener(this);

	}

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

	private void jsonInit(int mes) {
		String url = Urls.TAb2_zhuangguihuodong(MyMessage.getMarketNO(), start,
				len, curSortIndex);
		// 回调读的是应答的那个请求的数据, 即使之后又发出了别的请求
		final json_zhuanguihuodong request = new json_zhuanguihuodong(activity, url);
		request.setOnJSONListener(new json_zhuanguihuodong.JSONListener() {
			@Override
			public void ZhuanguihuodongJsonListener(int mes) {
				// Set before delegating, because ZhuanguihuodongJsonListener reads this field
				// rather than taking the request as a parameter.
				zhuanguihuodong = request;
				Viewpager2.this.ZhuanguihuodongJsonListener(mes);
			}
		}, mes);

	}

	/*
	 * json的监听事件
	 * 
	 * 响应json完成后发送的解析请求码。当请求码是1的时候刷新数据，
	 * 为2的时候添加数据。
	 */

	
	
	
	
	
	@Override
	public void ZhuanguihuodongJsonListener(int mes) {
		if (mes == UPdata) {
			System.out.println("我要刷新数据");
			// A refresh or a new sort replaces the list outright, which drops any appended pages.
			jsonData = zhuanguihuodong.getListData();
		} else if (mes == ADDdata) {
			System.out.println("我要添加数据");
			List<json_zhuanguihuodong.zhuanguihuodongData> Data = zhuanguihuodong.getListData();
			// Only an empty page counts as the end. Shorter pages are still appended, and ADDdata
			// is sent in both cases, so the button comes back. For example, a page of 4 rows is
			// added.
			if (Data.size() == 0)
				handler.sendEmptyMessage(UPdata);
			// The rows go into a copy, which the handler then hands to the adapter, so the list
			// the adapter shows never changes under it.
			jsonData = new ArrayList<json_zhuanguihuodong.zhuanguihuodongData>(jsonData);
			for (int i = 0; i < Data.size(); i++) {
				jsonData.add(Data.get(i));
			}
		}
		handler.sendEmptyMessage(ADDdata);
	}

	/*
	 * 线程的回掉函数 section1: 更新并且发送刷新完毕
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPdata:
				// This case only shows a toast; the redraw and the button return come from the
				// ADDdata sent right after it.
				Toast.makeText(activity, "没有了其它活动了", Toast.LENGTH_SHORT).show();
				break;
			case ADDdata:
				// Hands the list built in the last callback to the adapter, then ends the refresh
				// indicator and shows the button in place of the bar.
				UpDataview();
				pullView.onRefreshComplete(MyTool.getCurTime());
				showloadButton();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// index is looked up in jsonData; the footer is unselectable, so a tap on it never gets
		// here.
		json_zhuanguihuodong.zhuanguihuodongData data = jsonData.get(index);
		Bundle bundle = new Bundle();
		bundle.putString("number", data.acno);
		bundle.putString("name", data.acname);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this.activity, ShopsMessage2.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fengleiButton:

			// The sort button stays hidden while the dialog is open; a choice or a cancel shows it
			// again.
			showListDialog();
			fenglei_button.setVisibility(View.INVISIBLE);
		}
	}

	public void showListDialog() {
		final Dialog dialog = new Dialog(activity);
		// Touching outside cancels the dialog, which reaches onCancel and shows the button again.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle("相关度");
		dialog.setContentView(GETview(dialog));
		// This object acts as the cancel listener, so onCancel below restores the button.
		dialog.setOnCancelListener(this);
		dialog.show();
	}

	ListView GETview(final Dialog dialog) {
		ArrayList<String> data = new ArrayList<String>();
		data.add("时间 ");
		data.add("点击数");
		data.add("评论数");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, data);
		final ListView list = new ListView(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// The chosen position, 0, 1 or 2, is the sort code sent to the URL.
				curSortIndex = index;
				paixu(index);
				dialog.dismiss();
				// dismiss does not trigger the cancel listener, so the button has to be shown
				// again here.
				fenglei_button.setVisibility(View.VISIBLE);
			}
		});

		return list;
	}

	/*
	 * 弹出dialog 保持到对应的sort_Buton
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Called on back press or an outside touch, but not on dismiss after a choice.
		fenglei_button.setVisibility(View.VISIBLE);
	}

	public void paixu(int sortIndex) {
		curSortIndex = sortIndex;
		// start is 0 here, so the request fetches the first page under the new sort and replaces
		// the rows.
		jsonInit(UPdata);
	}

	/*
	 * handle。 更新数据
	 */
	private void UpDataview() {
		// Hands the list built in the last callback to the adapter; notifyDataSetChanged then
		// redraws the visible rows.
		myAdapter.UPData(jsonData);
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
		// The swap happens only while the button is visible, so a second click before the reply
		// leaves the bar showing.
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
