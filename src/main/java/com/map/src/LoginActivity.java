/*
 * Runs a sign-in and sign-up screen whose two text fields are shared between the two tabs, plus QQ
 * and Sina sign-in through the Baidu OAuth activity. Each server reply arrives in an AQuery
 * callback and is turned into a message for the Handler. The Handler either registers the user,
 * shows an error, or downloads the city list and then shows a city picker. A location callback
 * from the Application fills cityName, which the picker uses to preselect cityNo. Choosing a city
 * saves the user data through MyMessage and MyTool, opens the map activity and closes this screen.
 */
package com.map.src;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.MyValues;
import Tools.Urls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Data.Model.CityModel;
import com.Data.Model.LoginModel;
import com.Data.Model.dengruModel;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.DefaultBaiduListener;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.baidu.cloudsdk.social.restapi.SocialRestAPIImpl;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.json_city;
import json.json_dengru;
import json.json_zhuce;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives location text from the Location application through OnLocationEnd, and handles taps on
 * the two clear icons as a click listener.
 */
public class LoginActivity extends Activity implements Location.OnLocationEnd,View.OnClickListener {

	private TextView tv_input, tv_login;
	// 返回
	private Button btn_return; 
	private ImageView delectContent1, delectContent2;
	private EditText ed1, ed2;
	/**
	 * ed1Str_* keep the sign-up tab's text while the sign-in tab is shown, and ed2Str_* keep the
	 * sign-in tab's text while the sign-up tab is shown; TitleLoading and TitleLogin swap them in
	 * and out of the two fields.
	 */
	String ed1Str_1, ed2Str_1, ed1Str_2, ed2Str_2;
	private String clientID = null;
	json_zhuce putongLogin, weibo, QQ;
	dengruModel putongDData, weiboData, QQData;
	json_dengru putongDengru;
	LoginModel loginModel;
	/**
	 * True while the sign-in tab is active and false on the sign-up tab; LoadingTo uses it to
	 * choose between logging in and checking the username.
	 */
	boolean isLogin;
	/**
	 * userName starts as "" rather than null, so the equals("") check in getAllCityData can tell a
	 * plain login apart from a social login, which fills in the profile name.
	 */
	String userNo, userName = "", userImgUrl = "";
	AQuery aq;
	byte curIndex;
	Toast toast;
	ProgressDialog prodialog;

	// 地位信息
	boolean isLocation ;
	String cityName;
	String cityNo;
	List<String> contentList;
	List<CityModel> cityList;
	AlertDialog alert;
	private LocationClient mLocClient;
	json_city json_city;

	// 登陆类型
	// 0：普通
	int curLoginType;
	// 震动
	private Vibrator mVibrator01 = null;

	/**
	 * Consumes the first Back press on the city dialog, so the dialog cannot be closed without
	 * picking a city; repeated key events from a held key are not consumed.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false; // 默认返回 false
		}
	};

	/**
	 * Ties the asynchronous callbacks together: 0 means logged in, so cities are fetched; 1 means
	 * the username is free, so register; 2 means registered, so the login type is set to 0 and
	 * cities are fetched; 3 shows a network error; 7 means the city list has arrived, so the
	 * picker is shown; other values are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isDingweiOk();
				break;
			case 1:
				register();
				break;
			case 2:
				curLoginType = 0;
				isDingweiOk();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "网络异常",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				selectCityDialg();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		LoginDataInit();
		viewInit();
		aq = new AQuery(this);
		// AQuery's clicked(handler, name) finds the method by name through reflection, so
		// LoadingTo, TitleLoading and TitleLogin must stay public, take one View and keep these
		// exact names.
		aq.id(R.id.bt_return).text("登陆").clicked(this, "LoadingTo");
		aq.id(R.id.tv_input).clicked(this, "TitleLoading");
		aq.id(R.id.tv_login).clicked(this, "TitleLogin");
		isLogin = true;
	}

	/**
	 * Shows a progress dialog only after the input passes isLoginOk; the sign-up tab checks that
	 * the name is free first, and the sign-in tab logs in directly.
	 */
	public void LoadingTo(View v) {

		if (isLoginOk()) {
			prodialog = new ProgressDialog(this);
			prodialog.setMessage("正在登陆请等候...");
			prodialog.show();
			if (!isLogin) {
				isLoadingToOk();
			}else {
				isLoadingTo();
			}
		} else {
			Toast.makeText(this, "输入有误,请重新输入", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Switches to the sign-in tab: stores the sign-up text, restores the saved sign-in text and
	 * clears the hints. It does nothing if the sign-in tab is already active, so a second tap
	 * cannot swap the texts again.
	 */
	public void TitleLoading(View v) {
		if (!isLogin) {
			isLogin = true;
			aq.id(R.id.tv_login).background(R.drawable.bt_login_bg);
			v.setBackgroundColor(0xfff5f5f5);
			ed1Str_1 = aq.id(R.id.editText1).getText().toString();
			ed1Str_2 = aq.id(R.id.editText2).getText().toString();
			aq.id(R.id.editText1).text(ed2Str_1);
			aq.id(R.id.editText2).text(ed2Str_2);
			aq.id(R.id.editText1).getEditText().setHint("");
			aq.id(R.id.editText2).getEditText().setHint("");
			aq.id(R.id.bt_return).text("登陆");
		}
	}

	/**
	 * Switches to the sign-up tab, the reverse of TitleLoading, and shows the 6–14 character hint.
	 */
	public void TitleLogin(View v) {
		if (isLogin) {
			isLogin = false;
			aq.id(R.id.tv_input).background(R.drawable.bt_login_bg);
			v.setBackgroundColor(0xfff5f5f5);
			
			ed2Str_1 = aq.id(R.id.editText1).getText().toString();
			ed2Str_2 = aq.id(R.id.editText2).getText().toString();
			aq.id(R.id.editText1).text(ed1Str_1);
			aq.id(R.id.editText2).text(ed1Str_2);
			aq.id(R.id.editText1).getEditText().setHint("6-14位,字母区分大小写");
			aq.id(R.id.editText2).getEditText().setHint("6-14位,字母区分大小写");
			aq.id(R.id.bt_return).text("注册");
 
		}
	}

	//判断用户是否存在
	public void isLoadingToOk() {
		// An existcode of "0" means the name is not taken, so message 1 starts register; any other
		// value shows the "name exists" toast. The dialog is closed before registering, and
		// register does not show it again.
		String url = Urls.checkLogin(aq.id(R.id.editText1).getText().toString());
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				prodialog.dismiss();
				if (status.getCode() == 200) {
					try {
						if(object.getString("existcode").equals("0")){
							handler.sendEmptyMessage(1);
							return;
						}
						Toast.makeText(LoginActivity.this, "用户名存在,请重新输入...", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (toast == null) {
						toast = new Toast(LoginActivity.this);
					}
					Toast.makeText(LoginActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//登陆
	public void isLoadingTo() {
		curLoginType = 0;
		// The username goes into the URL and the password is sent as the "userpass" parameter. An
		// existcode of "0" means a wrong name or password; otherwise userno is stored before
		// message 0 starts the city download.
		String url = Urls.putong_DR(aq.id(R.id.editText1).getText().toString());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userpass", aq.id(R.id.editText2).getText().toString());
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				prodialog.dismiss();
				if (status.getCode() == 200) {
					try {
						String isExist = object.getString("existcode");
						Log.e("ee", isExist);
						if(isExist.equals("0")){
							Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
							return;
						}
						userNo =  object.getString("userno");
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (toast == null) {
						toast = new Toast(LoginActivity.this);
					}
					Toast.makeText(LoginActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	// 注册
	public void register() {
		// Sends the same URL and parameter pattern as a login, but to the registration endpoint.
		String url = Urls.putong_ZC(aq.id(R.id.editText1).getText().toString());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userpass", aq.id(R.id.editText2).getText().toString());
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if (status.getCode() == 200) {
					// The message is queued before userNo is read, but AQuery runs the callback on
					// the main thread, so the Handler only sees it after this callback has
					// assigned userNo.
					handler.sendEmptyMessage(2);
					try {
						userNo =  object.getString("userno");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (toast == null) {
						toast = new Toast(LoginActivity.this);
					}
					Toast.makeText(LoginActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	// 登陆判断
	public boolean isLoginOk() {
		// Both fields must be 6–14 characters long and contain only ASCII letters and digits. For
		// example, "abc12" fails on length, "abc_123" fails on the underscore and "abc123" passes;
		// empty fields fail the length check.
		String edstr_1 = aq.id(R.id.editText1).getText().toString();
		String edstr_2 = aq.id(R.id.editText2).getText().toString();

		if (edstr_1 == null || edstr_2 == null) {
			return false;
		} else {
			for (int i = 0; i < edstr_1.length(); i++) {
				if (!isLetterOrDigit(edstr_1.charAt(i))) {
					return false;
				}
			}
			for (int i = 0; i < edstr_2.length(); i++) {
				if (!isLetterOrDigit(edstr_2.charAt(i))) {
					return false;
				}
			}
			if (edstr_1.length() >= 6 && edstr_1.length() <= 14
					&& edstr_2.length() >= 6 && edstr_2.length() <= 14) {
				return true;
			}
		}
		return false;
	}

	// 只包含字母和数字
	public boolean isLetterOrDigit(char ch) {
		if ((ch <= 'z' && ch >= 'a') || (ch <= 'Z' && ch >= 'A')
				|| (ch <= '9' && ch >= '0')) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化
	public void LoginDataInit() {

		// 提前获取百度授权
		clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
		// 初始化震动
		Location application = (Location)getApplication();
		// mLocClient must be assigned here, before setLocationOption, which calls setLocOption on
		// it.
		mLocClient = application.mLocationClient;
		// Registers this activity for location results; onDestroy clears it again.
		application.setOnLocationEnd(this);
		mVibrator01 = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		application.mVibrator01 = mVibrator01;
		setLocationOption();
		//城市列表
		cityList = new ArrayList();
	}

	public void viewInit() {

		tv_input = (TextView) findViewById(R.id.tv_input);
		tv_login = (TextView) findViewById(R.id.tv_login);
		btn_return = (Button) findViewById(R.id.bt_return);
		delectContent1 = (ImageView) findViewById(R.id.delectContent1);
		delectContent2 = (ImageView) findViewById(R.id.delectContent2);

		delectContent1.setOnClickListener(this);
		delectContent2.setOnClickListener(this);
		ed1 = (EditText) findViewById(R.id.editText1);
		ed2 = (EditText) findViewById(R.id.editText2);

		// Each watcher shows the field's clear icon only while the field has text; onClick empties
		// the field, which makes the watcher hide the icon.
		ed1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					delectContent1.setVisibility(View.VISIBLE);
				} else {
					delectContent1.setVisibility(View.GONE);
				}
			}
		});

		ed2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					delectContent2.setVisibility(View.VISIBLE);
				} else {
					delectContent2.setVisibility(View.GONE);
				}
			}
		});
	}

	public void QQSignButton(View view) {
		signTo(Urls.QQ_SIGN_TYPE,MediaType.QZONE.toString());

	}

	public void SinaSignButton(View view) {
		signTo(Urls.SINA_SIGN_TYPE,MediaType.SINAWEIBO.toString());

	}

	/**
	 * The listener is set statically on SocialOAuthActivity before it is started. Only a
	 * successful authorization continues, to getInfoMsg; cancel and error do nothing, so the user
	 * stays on this screen.
	 */
	public void signTo(final int type, final String mediaType) {

		Bundle bundle = new Bundle();
		bundle.putString("client_id", clientID);
		bundle.putString("media_type", mediaType);
		Intent intent = new Intent(LoginActivity.this, SocialOAuthActivity.class);
		intent.putExtras(bundle);
		SocialOAuthActivity.setListener(new IBaiduListener() {
			@Override
			public void onComplete(JSONObject arg0) {
			}

			@Override
			public void onComplete(JSONArray arg0) {
			}

			@Override
			public void onComplete() {
				getInfoMsg(type,mediaType);
				// 获取授权成功
			}

			@Override
			public void onCancel() {
				// 取消授权
			}

			@Override
			public void onError(BaiduException arg0) {
				// 获取授权异常
			} 
		});
		startActivity(intent);
	}

	/**
	 * Reads the profile name, avatar URL and social uid into fields, so that userName and
	 * userImgUrl later reach the map activity and getAllCityData keeps the social name.
	 */
	public void getInfoMsg(final int type,String mediaType) {
		
		SocialRestAPIImpl mSocialRestAPI = new SocialRestAPIImpl(this);
		mSocialRestAPI.getUserInfo(mediaType, new DefaultBaiduListener() {
			@Override
			public void onComplete(JSONObject data) {
				try {
					userName = data.getString("username");
					userImgUrl = data.getString("headurl");
					uid = data.getString("social_uid");
					
					Log.e("uid",uid);
					isLogined(type, userName,uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(BaiduException arg0) {
			}
		});
	}
	String uid;
	/**
	 * The userName and uid parameters hide the fields of the same names. A userno that is
	 * non-empty and not the literal "null" means the account exists, so the user is logged in with
	 * message 0; otherwise the account is created through registerTo. A null reply sends message
	 * 3.
	 */
	public void isLogined(final int type,String userName,String uid){
		Log.e("url",Urls.getCheckSignUrl(type,uid));
		aq.ajax(Urls.getCheckSignUrl(type,uid),
				JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						String userno = json.getString("userno");
						if(userno != null && !userno.equals("") && !userno.equals("null")){
							userNo = json.getString("userno");
							handler.sendEmptyMessage(0);
							Log.e("登录", userno+"");
						}else {
							Log.e("userno", userno+"");
							registerTo(type,userName,uid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
	}
 
	
	/**
	 * Creates an account from the login type, social uid and name, then continues like a login by
	 * storing userno and sending message 0; a null reply sends message 3.
	 */
	public void registerTo(final int type,String userName,String uid){ 
		String url = Urls.getSignUrl(type,uid,userName);
		Log.e("url",url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
					if (json != null) {
						try {
							userNo = json.getString("userno");
							handler.sendEmptyMessage(0);
							Log.e("注册成功", "注册成功啦");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						
						handler.sendEmptyMessage(3);
					}
			}
		});

	}
	  @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
          if(ev.getAction() == MotionEvent.ACTION_DOWN){
                  View v = getCurrentFocus();
                  if(isShouldHideInput(v, ev)){

                          hideSoftInput(v.getWindowToken());
                  }
          }
          return super.dispatchTouchEvent(ev);
  }

  private boolean isShouldHideInput(View v, MotionEvent event) {
          if(v != null && (v instanceof EditText)){
                  int[] l = { 0, 0 };
                  // The window coordinates are compared with the touch point using strict
                  // inequalities. For a field at left 20, top 100, width 300 and height 50, a
                  // touch at (150,120) keeps the keyboard, while one at (150,200) or exactly on
                  // the edge x=20 hides it.
                  v.getLocationInWindow(l);
                  int left = l[0], top = l[1], bottom = top + v.getHeight(), right
                                  = left + v.getWidth();
                  if(event.getX() > left && event.getX() < right
                                  && event.getY() > top && event.getY() < bottom){
                          // 点击EditText的事件，忽略它。
                          return false;
                  }else{
                          return true;
                  }
          }
          // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
          return false;
  }

  private void hideSoftInput(IBinder btoken) {
          if(btoken != null){
                  InputMethodManager im = (InputMethodManager)
                                  getSystemService(Context.INPUT_METHOD_SERVICE);
                  im.hideSoftInputFromWindow(btoken,
                                  InputMethodManager.HIDE_NOT_ALWAYS);
          }
  }
 
	/**
	 * Saves city, user number, name and login type in MyMessage and persists them with
	 * MyTool.setUserInfo. It then passes the name and avatar URL to the map activity and finishes,
	 * so Back does not return to this screen.
	 */
	public void goToMainActivit() {
		// 登陆信息保存
		Log.e("aaa", "aaaa");
		MyMessage.setCityName(cityName);
		MyMessage.setCityNO(cityNo);
		MyMessage.setUserNO(userNo);
		MyMessage.setUserName(userName);
		MyMessage.setLoginType(curLoginType);
		MyTool.setUserInfo(LoginActivity.this);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userName", userName);
		bundle.putString("userImgUrl", userImgUrl);

		intent.setClass(LoginActivity.this,
                       Lookicloude_mapActivity.class);
		intent.putExtras(bundle);

		startActivity(intent);
		finish();
	}

	// 判断是否程序第一次进入
	public boolean isFirstStartApp() {
		boolean isFirst;
		String KEY = "isfirstLogin";
		SharedPreferences sharedPreferences = getSharedPreferences(
				MyValues.sharedPreferencesname, Context.MODE_PRIVATE);
		isFirst = sharedPreferences.getBoolean(KEY, true);
		return isFirst;
	}

	// 获取网络城市数据
	public void getAllCityData() {
		// QQ/新浪登陆时已有社交帐号的用户名
		if (userName.equals("")) {
			// For a plain login the name typed in the first field is used as the user name.
			userName = aq.id(R.id.editText1).getText().toString();
		}
		json_city = new json_city(this, Urls.SET_city());
		// The listener stores the downloaded list and posts message 7, so the dialog is built by
		// the Handler.
		json_city.setOnJSONListener(new json_city.JSONListener() {

			@Override
			public void CityJsonListener() {
				cityList = json_city.getListData();
				 
				handler.sendEmptyMessage(7);
			}
		});
		 
	}

	// 城市选择
	public void selectCityDialg() {	
		// Names are added in cityList order, so the clicked row position indexes cityList
		// directly. The loop preselects cityNo when the located cityName matches; no city matches
		// if cityName is still null. A click always overwrites both cityNo and cityName.
		contentList = new ArrayList();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择城市");
		for(int i = 0; i < cityList.size(); i++){  
			
			if(cityList.get(i).getCityname().equals(cityName)){
				cityNo = cityList.get(i).getCityno();
				
			} 
			contentList.add(cityList.get(i).getCityname());
		}
					
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_list_item_1,
				contentList);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				cityNo = cityList.get(arg2).getCityno();
				cityName = cityList.get(arg2).getCityname();
				goToMainActivit();
			}
		});
		builder.setView(listView);
		// The key listener and the disabled outside-touch cancel are set after show(), so the only
		// way out of the dialog is choosing a city.
		alert = builder.show();
		alert.setOnKeyListener(keylistener);
		alert.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 设置定位参数
	 */
	private void setLocationOption(){
		// Requests bd09ll coordinates with the full address (needed by onLocationEnd's "addr"
		// parsing), a scan every 1500 ms and the cache disabled.
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); 
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(1500);
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}
	
	@Override
	public void onLocationEnd(String text) {
		// The city name is cut from six characters after "addr" up to the first "sdk", so the text
		// must contain "sdk" after that point. The first successful parse stops the location
		// client.
		if(!isLocation){
			int startInt,lost;
			startInt = text.indexOf("addr");
			if(startInt != -1){
				isLocation = true;
				lost = text.indexOf("sdk");
				cityName = text.substring(startInt+6,lost);
				mLocClient.stop();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 不再让 Application 的定位回调持有本界面
		((Location) getApplication()).setOnLocationEnd(null);
	}

	/**
	 * Location is not checked here; this only starts the city download.
	 */
	public void isDingweiOk(){
		getAllCityData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delectContent1:
			ed1.setText("");
			break;
		case R.id.delectContent2:
			ed2.setText("");
			break;
		default:
			break;
		}
	}
	
}
