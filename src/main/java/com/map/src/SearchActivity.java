/*
 * Searches the current market's shops by name and lists them. The search button builds a url from
 * the trimmed text and the market number in MyMessage, and a new json_daogou fetches it. Its
 * callback only posts a message, and the handler then refills the adapter from the json_daogou
 * field on the main thread. Tapping a row opens ShopsMessage1 with the shop's number, name and
 * summary.
 */
package com.map.src;

import ListAdapter.MyAdapter_daogou;

import Tools.MyMessage;
import Tools.Urls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Data.Model.DaogouModel;

import json.json_daogou;

/**
 * 按店铺名搜索当前商场的商铺
 */
public class SearchActivity extends Activity implements AdapterView.OnItemClickListener, json_daogou.JSONListener {
	EditText search_ed;
	TextView tv;
	ListView listView;
	MyAdapter_daogou myAdapter;
	json_daogou json_daogou;

	Handler handler = new Handler() {
		// The message content is ignored: each result replaces the whole list and the count, e.g.
		// three shops show 找到3家店铺.
		public void handleMessage(Message msg) {
			myAdapter.clean();
			myAdapter.addData(json_daogou.getListData());
			myAdapter.notifyDataSetChanged();
			tv.setText("找到" + myAdapter.getCount() + "家店铺");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Location appState = (Location) getApplication();
		// Registering lets the application's finishAll close this screen too.
		appState.addActivity(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout);
		search_ed = (EditText) findViewById(R.id.search_ed);
		tv = (TextView) findViewById(R.id.tv);
		listView = (ListView) findViewById(R.id.listView);
		myAdapter = new MyAdapter_daogou(this, listView);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(search_ed.getText().toString().trim());
			}
		});
	}

	public void search(String shopName) {
		String url = Urls.TAb1_sousuo(shopName, MyMessage.getMarketNO(), 0, 10);
		json_daogou = new json_daogou(this, url);
		json_daogou.setOnJSONListener(this, 1);
	}

	@Override
	public void daogouJsonListener(int mes) {
		// Only a message is sent from here; all view changes happen in the handler on the main
		// thread.
		handler.sendEmptyMessage(mes);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// No headers are added to this list, so the tapped position is the data index.
		DaogouModel data = myAdapter.getData().get(index);
		Bundle bundle = new Bundle();
		bundle.putString("number", data.getSpno());
		bundle.putString("name", data.getShopname());
		bundle.putString("ShopDetail", data.getSpsummary());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, ShopsMessage1.class);
		startActivity(intent);
	}
}
