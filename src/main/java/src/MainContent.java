/*
 * Builds the main screen: it inflates the layout, puts View1 into a MyContentView pager and wires
 * four tab checkboxes, creating the other screens the first time their tab is used. Tapping the
 * market label opens a dialog whose single names list and adapter first show the city's districts.
 * Districts come from SQLite or, when none are stored, from a fetch that is saved locally. Picking
 * a district fetches its markets and refills the same list with a back row first. Picking a market
 * stores it in MyMessage and shared preferences, then reloads the screens.
 */
package src;

import SQLite.MySQLiteDatabase;

import Tools.MyMessage;
import Tools.MyValues;
import Tools.Urls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Data.Model.CityModel;
import com.braberia.src.MyContentView;
import com.map.src.MapMainActivity;
import com.map.src.R;

import java.util.ArrayList;
import java.util.List;

import json.json_cityquyu;
import json.json_cityshop;

@SuppressLint("NewApi")
public class MainContent implements View.OnClickListener, json_cityshop.JSONListener,
		json_cityquyu.JSONListener {
	View THIS;
	Activity activity;
	public CheckBox checkbox_home, checkbox_activity, checkbox_orders,
			checkbox_my, click;
	public Button set;
	public TextView tv_selectShops;
	public MyContentView contentView;
	public String sharedPreferencesname = "weiyun";
	View1 view1;
	private ExpandableListView exListView;
	/**
	 * Screens are added on first use. View1 sits at 0 and viewIndex counts up, so view2Index and
	 * view4Index depend on which tab opens first: opening the my tab first puts View4 at 1 and View2
	 * at 2.
	 */
	int viewIndex, view2Index, view4Index, curViewIndex;
	View2 view2;
	View4 view4;
	boolean isShowExListView;
	boolean isRestartLoadData = false;

	/**
	 * 区域查询
	 */
	json_cityquyu cityQuyu;
	/**
	 * 市场查询结构
	 */
	json_cityshop json_cityshop;

	public MainContent(Activity activity) {
		this.activity = activity;
		THIS = activity.getLayoutInflater().inflate(
				R.layout.main_content_layout, null);

		viewinit();
		buttoninit();
	}

	public View getView() {
		return THIS;
	}

	private void viewinit() {
		view1 = new View1(activity);
		contentView = (MyContentView) THIS.findViewById(R.id.contentView);
		contentView.addView(view1.getView());
		contentView.setClickable(true);
	}

	private void buttoninit() {
		set = (Button) THIS.findViewById(R.id.setbtn);
		checkbox_home = (CheckBox) THIS.findViewById(R.id.checkBox_home);
		checkbox_activity = (CheckBox) THIS.findViewById(R.id.checkBox_activity);
		checkbox_orders = (CheckBox) THIS.findViewById(R.id.checkBox_orders);
		checkbox_my = (CheckBox) THIS.findViewById(R.id.checkBox_my);

		// click always points at the tab that is checked; onClick unchecks it first and checks
		// whichever tab click points to at the end.
		click = checkbox_home;
		click.setChecked(true);
		checkbox_home.setOnClickListener(this);
		checkbox_activity.setOnClickListener(this);
		checkbox_orders.setOnClickListener(this);
		checkbox_my.setOnClickListener(this);

		tv_selectShops = (TextView) THIS.findViewById(R.id.tv_selectShops);
		String str = MyMessage.getMarketName();
		if (str.equals("")) {
			str = "点击选择商场";
		}
		tv_selectShops.setText(str);
		tv_selectShops.setOnClickListener(this);
		exListView = (ExpandableListView) THIS
				.findViewById(R.id.expandableListView);
	}

	@Override
	public void onClick(View v) {
		click.setChecked(false);
		switch (v.getId()) {

		case R.id.tv_selectShops:
			showcityQu(false, true);
			break;
		case R.id.checkBox_home:
			// View1 is added in viewinit before any other screen, so home is always screen 0.
			contentView.setCurScreenIndex(0);
			curViewIndex = 0;
			click = checkbox_home;
			break;
		case R.id.checkBox_activity:
			if (view2 == null) {
				view2Index = ++viewIndex;
				view2 = new View2(activity);
				contentView.addView(view2.getView());
			} else {
				if (isRestartLoadData) {
					view2.loadData();
				}
			}
			// curViewIndex tracks the tab (0 home, 1 activity, 2 my), not the pager position,
			// which is held in view2Index and view4Index.
			curViewIndex = 1;
			contentView.setCurScreenIndex(view2Index);
			click = checkbox_activity;
			break;
		case R.id.checkBox_orders:
			// Orders opens MapMainActivity with the current market name and leaves click
			// unchanged, so the previously selected tab is checked again at the end of onClick.
			checkbox_orders.setChecked(false);
			Bundle bundle = new Bundle();
			bundle.putString("MarketName", MyMessage.getMarketName());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, MapMainActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.checkBox_my:

			curViewIndex = 2;
			if (view4 == null) {
				view4Index = ++viewIndex;
				view4 = new View4(activity);
				contentView.addView(view4.getView());
			} else {
				if (isRestartLoadData) {
					view4.loadData();
				}
			}
			contentView.setCurScreenIndex(view4Index);
			click = checkbox_my;
			break;
		}
		click.setChecked(true);
	}

	/**
	 * 初始化市场级联
	 */
	public void json_cityShopInit(String disno) {
		json_cityshop = new json_cityshop(activity,
				Urls.SEt_cityshop(disno));
		json_cityshop.setOnJSONListener(this);
	}

	/**
	 * 显示商场
	 */
	int showState, cityQuIndex;
	Dialog dialog;

	/**
	 * Each call builds a new names list, adapter and dialog, so a reopened dialog always starts
	 * from the district level.
	 */
	public void showcityQu(boolean isKeyListener, boolean isTouchDismiss) {

		showState = 0;
		cityQuIndex = 0;
		names = new ArrayList<String>();
		dialog = new Dialog(activity);
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		ListView listview = new ListView(activity);
		MySQLiteDatabase mySQLiteDatabase = new MySQLiteDatabase(activity);
		data = mySQLiteDatabase.getDistrict(MyMessage.getCityNO());
		for (int i = 0; i < data.size(); i++) {
			names.add(data.get(i).getCityname());
		}
		adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, names);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Taps while showState is 1 match neither branch and are ignored until the market
				// reply arrives.
				if (showState == 0) {
					showState = 1;
					cityQuIndex = arg2;

					json_cityShopInit(data.get(arg2).getCityno());

				} else if (showState == 2) {
					if (arg2 == 0) {
						showState = 0;// 返回上一层
						names.clear();
						for (int i = 0; i < data.size(); i++) {
							names.add(data.get(i).getCityname());
						}
						adapter.notifyDataSetChanged();
						return;
					}
					if (arg2 > 0) {
						dialog.dismiss();
					}
					String marketName = names.get(arg2);
					tv_selectShops.setText(marketName);
					// Row 0 is the back row, so market rows are shifted by one. For example,
					// tapping row 3 uses shopList.get(2).
					setUserInfo(marketName, shopList.get(arg2 - 1).getMarno());
				}
			}
		});
		alert.setView(listview);

		if (isKeyListener) {
			// Returning true consumes every key, including back, so with this listener only a
			// touch outside (when allowed) or a market pick closes the dialog.
			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
		}

		dialog = alert.show();
		if (isTouchDismiss) {
			dialog.setCanceledOnTouchOutside(true);
		}
		// No districts are stored locally for the city, so they are fetched, and the reply fills
		// names through cityHandler.
		if (data.size() == 0) {
			cityAraeSelect();
		}
	}

	public void cityAraeSelect() {
		cityQuyu = new json_cityquyu(activity,
				Urls.SEt_cityquyu(MyMessage.getCityNO()));
		cityQuyu.setOnJSONListener(this);
	}

	/**
	 * 刷新适配器
	 */
	public void shuaxinAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * The area number is taken from the district at cityQuIndex, so this relies on the dialog
	 * having passed through a district tap first.
	 */
	public void setUserInfo(String marketName, String marketNo) {

		String cityAreaNo = data.get(cityQuIndex).getCityno();
		MyMessage.setMarketNO(marketNo);
		MyMessage.setCityAreaNO(cityAreaNo);
		MyMessage.setMarketName(marketName);
		// The same three values go into MyMessage for the running session and into preferences
		// under MarketNo, MarketName and CityAreaNo.
		SharedPreferences share = activity.getSharedPreferences(
				MyValues.sharedPreferencesname, Context.MODE_PRIVATE);
		SharedPreferences.Editor edi = share.edit();
		edi.putString("MarketNo", marketNo);
		edi.putString("MarketName", marketName);
		edi.putString("CityAreaNo", cityAreaNo);
		edi.commit();

		upView1Data();

		if (curViewIndex == 3) {
			view4.loadData();
		}
		// Screens that were never opened are still null and are skipped; they load fresh data when
		// first created.
		if (view2 != null) {
			view2.loadData();
		}
		if (view4 != null) {
			view4.loadData();
		}
		System.gc();
	}

	/**
	 * * 刷新主界面数据
	 */
	public void upView1Data() {
		view1.loadingData();
	}

	/**
	 * 清除全部数据
	 */
	public void cleanAllData() {
		// Only View1 and View2 are cleared here, and the label returns to its prompt text.
		view1.cleanAllData();
		if (view2 != null)
			view2.cleanData();

		tv_selectShops.setText("点击选择商场");
	}

	public void showShopsExListView() {
		isShowExListView = true;
		exListView.setVisibility(View.VISIBLE);
	}

	public void hideShopsExListView() {
		isShowExListView = false;
		exListView.setVisibility(View.GONE);
	}

	public boolean isShowExListView() {
		return isShowExListView;
	}

	public void setShowExListView(boolean isShowExListView) {
		this.isShowExListView = isShowExListView;
	}

	/**
	 * 市场列表json Data
	 */
	List<json_cityshop.JSon_shop> shopList;

	@Override
	public void ShopJsonListener() {
		// shopList replaces any earlier reply, which keeps the offsets used at the market tap in
		// step with the rows built below.
		shopList = json_cityshop.getListData();
		// The list update goes through handler, so names and the adapter change on the thread that
		// created this object.
		handler.sendEmptyMessage(1);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				// Setting state 2 here sends later taps to the market branch; names is rebuilt
				// with the back row at index 0.
				showState = 2;
				names.clear();
				names.add("       返回上一级");
				for (int i = 0; i < shopList.size(); i++) {
					names.add(shopList.get(i).getMarname());

				}
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * names and adapter are shared by the dialog, both handlers and upCityQuData; shuaxinAdapter
	 * checks for null because the adapter only exists after showcityQu has run.
	 */
	ArrayAdapter<String> adapter;

	List<CityModel> data;

	@Override
	public void QuyuJsonListener() {
		// data is replaced by the fetched districts, which setUserInfo and the back row later read
		// by position.
		data = cityQuyu.getListData();
		cityHandler.sendEmptyMessage(1);
	}

	Handler cityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The districts are stored and appended to names, and only then is the adapter told,
			// so the open dialog redraws once with the full list.
			case 1:
				upCityQuData();
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	List<CityModel> cityQuDataList;
	List<String> names;

	/**
	 * 更新区域数据
	 */
	public void upCityQuData() {
		// Saving the districts lets the next showcityQu find them in SQLite and skip the network
		// fetch.
		MySQLiteDatabase sqLiteDatabase = new MySQLiteDatabase(activity);
		sqLiteDatabase.insert_District(data);
		// This appends without clearing; names is empty here because the fetch only starts when the
		// local district list was empty.
		for (int i = 0; i < data.size(); i++) {
			names.add(data.get(i).getCityname());
		}
	}
}
