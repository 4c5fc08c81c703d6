/*
 * Runs the main screen. On launch it checks a first-run flag in shared preferences, and on the
 * first run it only records the flag and hands off to LoginActivity. Otherwise it warns when no
 * network is available and builds a sliding MyMainView that holds a MainSet panel and a
 * MainContent panel. It fills the panel with the user name and image from the launch extras or
 * from saved preferences, then requests the current city's district list. That list comes back
 * through QuyuJsonListener, is posted to cityHandler, is stored in MySQLiteDatabase and then
 * triggers a content refresh.
 */
package com.map.src;

import SQLite.MySQLiteDatabase;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.MyValues;
import Tools.Urls;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Data.Model.CityModel;
import com.braberia.src.MyMainView;

import java.util.List;

import json.json_cityquyu;

import src.MainContent;
import src.MainSet;

//监听点击事件、MainView切换、城市区域数据与城市切换
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Lookicloude_mapActivity extends Activity implements View.OnClickListener, MyMainView.OnCurScreenIndex, json_cityquyu.JSONListener, MainSet.OnChangeCityData
{
	MySQLiteDatabase sqLiteDatabase;
	List<CityModel> cityQuDataList;
	MyMainView mainView;
	MainContent content;
	MainSet set;
	WindowManager.LayoutParams lp;
	WindowManager windowManager;
	json_cityquyu cityQuyu;
	private DisplayMetrics dm = new DisplayMetrics();	//屏幕尺寸
	ImageView myViewimg = null;
	TextView tv_back;
	final String appKey = "YOUR_APP_KEY";
	/**
	 * Set when the user leaves for system settings from the no-network dialog, so that onRestart
	 * repeats the check. Nothing here clears it, so once it is true every later restart checks
	 * again.
	 */
	boolean isShowApnDialog = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, because a window feature cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// isfirst has side effects: on the first run it starts LoginActivity and finishes, so all
		// the setup below is skipped for that launch.
		if (!isfirst())
		{
			isCanNet();
			System.out.println("11111111111");
			setContentView(R.layout.main);
			System.out.println("2222222222222");
			// MainSet is built before initView because updataCityQu, the first call inside
			// initView, uses set.
			set = new MainSet(this);
			System.out.println("33333333333333");
			initView();
			System.out.println("44444444444444");
			Location appState = ((Location) getApplication());
			appState.addActivity(this);
			System.out.println("55555555555555555");
		}

	}

	public void gouduViewInit()
	{
	}

	/**
	 * Loads the stored user info. With an empty user number this screen is replaced by
	 * LoginActivity; otherwise the city district request starts and its result returns through
	 * QuyuJsonListener.
	 */
	public void updataCityQu()
	{
		MyTool.getUserInfo(this);
		if (MyMessage.getUserNO().equals(""))
		{
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else
		{
			// 更新城市数据
			set.setUserName();
			cityQuyu = new json_cityquyu(this, Urls.SEt_cityquyu(MyMessage.getCityNO()));
			cityQuyu.setOnJSONListener(this);
		}
	}

	public void isCanNet()
	{
		boolean isCanNet = false;
		// APN types 1, 2 and 3 count as connected. -1 and any other value leave isCanNet false and
		// show the dialog.
		switch (MyTool.getAPNType(this))
		{
		case -1:
			isCanNet = false;
			break;
		case 1:
			isCanNet = true;
			break;
		case 2:
			isCanNet = true;
			break;
		case 3:
			isCanNet = true;
			break;
		}
		if (!isCanNet)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("设置网络");
			alert.setNegativeButton("退出", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					Lookicloude_mapActivity.this.finish();
				}
			});
			alert.setPositiveButton("设置网络", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					isShowApnDialog = true;
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			});
			// Returning true consumes every key, including back, and touches outside the dialog
			// are ignored, so it closes only through its two buttons.
			alert.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

				@Override
				public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
				{

					return true;
				}
			});
			alert.show().setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * 检测是否并首次安装
	 */
	private boolean isfirst()
	{
		boolean result = true;// 假定为第一次
		// windowManager and lp are filled on every call, whether or not this is the first run.
		windowManager = getWindowManager();// 获取窗口
		lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		final String KEY = "isfirst";// SharedPreferences的key值
		SharedPreferences sharedPreferences = getSharedPreferences(
				MyValues.sharedPreferencesname, Context.MODE_PRIVATE);
		// The stored flag defaults to true and is written false on the first run, so only the very
		// first launch returns true.
		Boolean isFirst = sharedPreferences.getBoolean(KEY, true);
		if (isFirst)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(KEY, false);
			// commit writes synchronously, so the flag is stored before the activity finishes.
			editor.commit();
			Intent intent = new Intent(Lookicloude_mapActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else
		{
			result = false;
		}
		return result;
	}

	// *****************************************************************************************************
	// 初始化
	private void initView()
	{

		// This runs before content exists, and cityHandler later calls content.shuaxinAdapter.
		// That works because the result reaches content through a message on the main queue, which
		// is handled only after onCreate returns.
		updataCityQu();// 更新城市区域数据
		mainView = (MyMainView) findViewById(R.id.mainView);
		// set is normally created in onCreate; this guard builds one only if initView runs without
		// it.
		if (set == null)
		{
			set = new MainSet(this);
		}
		content = new MainContent(this);

		mainView.addView(set.getView());
		mainView.addView(content.getView());
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 放屏幕宽度赋给dm
		// The panel slides four fifths of the screen width. The division happens first, so a width
		// of 1079 gives 215 * 4 = 860.
		mainView.setDistance(dm.widthPixels / 5 * 4);
		content.set.setOnClickListener(this);
		mainView.setOnCurScreenIndex(this);

		tv_back = (TextView) findViewById(R.id.tv_back);

		// 取得网络数据库的用户信息
		Bundle b = getIntent().getExtras();// 获取Bundle
		// Extras mean a fresh login, so the name and image URL are saved for later launches and
		// then shown. Without extras the saved values are used, with empty strings when nothing
		// was stored.
		if (b != null)
		{
			String userName = b.getString("userName");

			String imgurl = b.getString("userImgUrl");
			// 保存用户信息
			SharedPreferences share = getSharedPreferences(MyValues.sharedPreferencesname, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("userName", userName);
			editor.putString("imgurl", imgurl);
			editor.commit();
			set.upUserData(imgurl, userName);
		} else
		{
			// 获得之前保存的信息
			SharedPreferences share = getSharedPreferences(MyValues.sharedPreferencesname, Context.MODE_PRIVATE);
			String username = share.getString("userName", "");
			String imgUrl = share.getString("imgurl", "");
			set.upUserData(imgUrl, username);
		}
		set.setOnChangeCity(this);
	}

	// ******************************************************************************************
	public void buttonClike(View v)
	{
		// Hides whichever view was tapped, then slides back to the main panel.
		v.setVisibility(View.GONE);
		mainView.moveToMainView();

	}

	// ******************************************************************************************

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.setbtn:
			// Opening the side panel shows tv_back; onCurScreenIndex hides it again once the main
			// screen is current.
			tv_back.setVisibility(View.VISIBLE);
			mainView.isOPEN();
			break;
		default:
			break;
		}
	}

	// ******************************************************************************************
	// 系统退出
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back is consumed and shows the exit dialog instead of closing directly. Other keys
		// return false and are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			isExitApp();
			result = true;
		} else
		{
			result = false;
		}
		return result;
	}

	public void isExitApp()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		alert.setTitle("退出");
		alert.setMessage("是否退出?");
		// The confirm label sits on the negative button, which finishes the activity; the positive
		// button, labelled cancel, only closes the dialog.
		alert.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Lookicloude_mapActivity.this.finish();
				System.gc();
			}
		});
		alert.setPositiveButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		alert.show();

	}

	// ***********************************************************************************************
	// 点击其他地方收起键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only touch-down is checked, and the event always continues to super, so taps still reach
		// the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev))
			{

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 */
	private boolean isShouldHideInput(View v, MotionEvent event)
	{
		boolean result = false;
		if (v != null && (v instanceof EditText))
		{
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The strict comparisons put the edges outside: for left 100 and width 200, a touch at
			// x = 300 hides the keyboard. A focused view that is not an EditText returns false.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
			{
				result = false;
			} else
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 多种隐藏软件盘方法的其中一种 
	 */
	private void hideSoftInput(IBinder token)
	{
		if (token != null)
		{
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Location appState = (Location) getApplication();
		// Closing this screen calls finishAll on the application object that each screen registers
		// with through addActivity.
		appState.finishAll();
	}

	// 切换MainView监听事件接口
	@Override
	public void onCurScreenIndex(boolean isMainScreen)
	{
		if (isMainScreen)
		{
			tv_back.setVisibility(View.GONE);
		} else
		{
			tv_back.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (isShowApnDialog)
		{
			isCanNet();
		}
	}

	// 更新城市区域数据
	public void upCityQuData()
	{
		// A new MySQLiteDatabase is created on each update, and the district list last received by
		// QuyuJsonListener is inserted.
		sqLiteDatabase = new MySQLiteDatabase(this);
		sqLiteDatabase.insert_District(cityQuDataList);
	}

	// json城市区域
	@Override
	public void QuyuJsonListener()
	{
		cityQuDataList = cityQuyu.getListData();
		// Posting to cityHandler moves the database write and the adapter refresh onto the thread
		// that created the handler, which is the activity's main thread.
		cityHandler.sendEmptyMessage(1);
	}

	Handler cityHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Message 1 is the only code sent. The data is stored before content is refreshed.
			case 1:
				upCityQuData();
				content.shuaxinAdapter();
				break;
			}
		}
	};

	@Override
	public void onChangeCityClenData()
	{
		// MainSet's city-change callback; it empties everything shown by content.
		content.cleanAllData();

	}

}
