/*
 * Screen that submits the text typed into an EditText through json_pinglun_Ro_fankui, built from
 * Urls.SET_fankui with the current user number. When the request's listener fires, the reply is
 * compared with "1" and the outcome is stored in isOk. Message 0 is then posted to the handler,
 * which shows a toast and clears the field on success.
 */
package com.map.src;

import Tools.MyMessage;
import Tools.Urls;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import json.json_pinglun_Ro_fankui;

public class FankuiActivity extends Activity {
	EditText edi;
	boolean isOk;
	json_pinglun_Ro_fankui fankui;
	/**
	 * The listener posts here instead of touching views. This runs the toast and the field reset
	 * on the looper of the thread that built the activity.
	 */
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				if(isOk)
				{
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					edi.setText("");
				}else
				{
					Toast.makeText(getApplicationContext(), "抱歉!提交失败,请再来一次", Toast.LENGTH_SHORT).show();
				}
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
		setContentView(R.layout.fankui_layout);
		ImageButton back = (ImageButton)findViewById(R.id.back);
		edi=(EditText)findViewById(R.id.edit);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	 Location appState = ((Location)getApplication());
     appState.addActivity(this);
	}
	public void OnFankui(View v)
	{
		// Newlines become underscores before the text goes into the request URL. str is never null
		// here, so only the empty check matters.
		String str =edi.getText().toString().replace('\n', '_');
		if(str!=null&&!str.equals(""))
		{
			fankui = new json_pinglun_Ro_fankui(this, Urls.SET_fankui(MyMessage.getUserNO(), str));
			fankui.setOnJSONListener(new json_pinglun_Ro_fankui.JSONListener() {
				
				@Override
				public void PinglunJsonListener() {
					isOk =fankui.getStringData().equals("1");
					handler.sendEmptyMessage(0);
				}
			});
		}else
		{
			Toast.makeText(this,"不能输入空信息,请认真填写,谢谢.", Toast.LENGTH_SHORT).show();
		}
	}
}
