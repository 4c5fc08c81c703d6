/*
 * Shows a market's floor maps, which are stored as PDF files and rendered with MuPDF. On start it
 * requests the floor list for the current market number. When the list arrives, the first floor's
 * file is downloaded into a folder on external storage, or reused if it is already there, and its
 * path is posted to handler. handler opens the file, builds a ReaderView with a title bar and
 * replaces whatever was shown before. The floor button lists every floor, and picking one
 * downloads that file through MyAsyncTask and ends in the same handler path. The handler codes are
 * 1 to show mapPath, 2 for the floor dialog and 3 for a failed download.
 */
package com.map.src;

import Tools.MyMessage;
import Tools.Urls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.MuPDFPageAdapter;
import com.artifex.mupdf.PageView;
import com.artifex.mupdf.ReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import json.json_floor;

public class MapMainActivity extends Activity implements View.OnClickListener, json_floor.JSONListener, AdapterView.OnItemClickListener
{

	private MuPDFCore core;
	/**
	 * Last path segment of the open map; it also forms the preference key for the saved page.
	 */
	private String mFileName;		//用于方法之间的页数、标题传值
	private ReaderView mDocView;	//加载地图的窗口
	private Button button_floor;	//选择楼层按钮
	private ImageButton button_break;//返回按钮
	private TextView title;			//标题
	json_floor floorData;	//楼层数据
	/**
	 * Path of the downloaded file waiting to be opened. It is written before message 1 is sent and
	 * read by the handler.
	 */
	String mapPath = "";
	List<json_floor.floorData> data = new ArrayList<json_floor.floorData>();
	/**
	 * Kept so that onItemClick can dismiss the floor list it came from.
	 */
	AlertDialog alert;
	// 当这个Activity被加载到内存中时候调用的函数。
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Location appState = ((Location) getApplication());
		appState.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_map_main);
		jsonInit();
	}

	

	
/**
 * 方法------初始化Jason
 */
	public void jsonInit()
	{
		floorData = new json_floor(this, Urls.floorURl(MyMessage.getMarketNO()));
		
		floorData.setOnJSONListener(this);
	}
	
	
	@Override
	public void FloorJsonListener()
	{
		// Replaces data as a whole; the floor dialog and onItemClick index into this list.
		data = floorData.getListData();//楼层数据列表
		if(data.size() >0)
		{
			String path = data.get(0).getText();
			try
			{
				// A non-200 response makes getImageURI return null, so uri.getPath() throws. That
				// lands in the same catch as a network error and sends message 3.
				Uri uri = getImageURI(path, new File(build_Dic("/tencent/OpenSDK/Logs/com.tencent.pao", this)));
				mapPath = uri.getPath();
				handler.sendEmptyMessage(1);
			}
			catch(Exception e)
			{
				// 本回调在下载线程上, 提示交给handler显示
				handler.sendEmptyMessage(3);
			}

		}
		else
		{
			// Message 2 with an empty list opens the dialog's no-data branch, whose cancel closes
			// the screen.
			handler.sendEmptyMessage(2);
		}
		System.out.println("------------>"+data.size());
	}
	
	
	
	

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				// openFile returns null when MuPDF cannot open the file, and createUI then leaves
				// the current view unchanged.
				core = openFile(mapPath);
				createUI();
				break;
			case 2:
				onCreateAlertDialog();
				break;
			case 3:
				Toast.makeText(MapMainActivity.this, "地图下载失败",Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 方法------创建地图界面
	 */
	public void createUI()
	{
		if (core != null)
		{
			mDocView = new ReaderView(this)
			{
				protected void onSettle(View v)
				{
					((PageView) v).addHq();
				}

				protected void onUnsettle(View v)
				{
					((PageView) v).removeHq();
				}
			};
			mDocView.setAdapter(new MuPDFPageAdapter(this, core));
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			// Restores the page stored under "page" plus the file name, or page 0 when none is
			// stored.
			mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
			mDocView.setBackgroundResource(R.drawable.tiled_background);

			View view = this.getLayoutInflater().inflate(R.layout.maptitle, null);
            
			button_break =(ImageButton)view.findViewById(R.id.button_break);
			button_break.setOnClickListener(this);
			
			button_floor = (Button) view.findViewById(R.id.button_floor);
			button_floor.setOnClickListener(this);
			
			title =(TextView)view.findViewById(R.id.tv_selectShops);
			Bundle b =this.getIntent().getExtras();
			String name = b.getString("MarketName");
			title.setText(name);
			RelativeLayout main = (RelativeLayout) findViewById(R.id.main);
			// 换楼层时先去掉上一层的地图和标题
			main.removeAllViews();
			// The title bar is added after the map so it is drawn above it.
			main.addView(mDocView);
			main.addView(view);
		}
	}
	
	
	
	/**
	 * 方法------打开文件返回MuPDFCore
	 */
	private MuPDFCore openFile(String path)
	{
		int lastSlashPos = path.lastIndexOf('/');
		// For /x/maps/2.pdf this gives 2.pdf; a path without a slash is used whole.
		mFileName = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);
		try
		{
			core = new MuPDFCore(path);
		} catch (Exception e)
		{
			System.out.println(e);
			Toast.makeText(this, "地图打开失败", Toast.LENGTH_SHORT).show();
			return null;
		}
		return core;
	}

	

	
	
	public void onCreateAlertDialog()
	{
		if(data.size() >0)
		{
			AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(this);
			alert = mAlertBuilder.create();
			alert.setTitle("楼层选择");
			ListView lv = new ListView(this);
	    	ArrayList mList = new ArrayList();
			for(int i = 0 ;i < data.size(); i ++)
			{
				// Items follow the order of data, so a tapped position is also the index into
				// data.
				mList.add(data.get(i).getFloor()+"楼");
			}
			
			ArrayAdapter arr = new ArrayAdapter(this, android.R.layout.simple_list_item_1,mList);
			lv.setAdapter(arr);
			lv.setOnItemClickListener(this);
			alert.setView(lv);
			alert.show();
		}
		else
		{
			alert  = new AlertDialog.Builder(this).create();
			alert.setTitle("没有地图数据");
			alert.show();
			// The listener is set after show. Backing out of this dialog cancels it and closes the
			// map screen.
			alert.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				
				@Override
				public void onCancel(DialogInterface dialog)
				{
					MapMainActivity.this.finish();
				}
			});
			
		}
	}
	




	@Override
	public void onClick(View v)
	{
		// Two separate checks; a view can match at most one of the ids.
		if(v.getId() == R.id.button_break)
		{
			this.finish();
		}
		if(v.getId() == R.id.button_floor)
		{
			onCreateAlertDialog();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String path = data.get(position).getText();
		System.out.println("下载路径"+path);
		// 下载完后在onPostExecute里显示, 不在这里等
		MyAsyncTask mAsyncTask = new MyAsyncTask(path, new File(build_Dic("/tencent/OpenSDK/Logs/com.tencent.pao",this)));
		mAsyncTask.execute();
		alert.dismiss();
	}
	
	
	public String build_Dic(String dirName,Context context){
		String path = null;
		File file = Environment.getExternalStorageDirectory();
		// When the storage root is a directory, dirName is appended and the folder is created if
		// absent; File folds the doubled slash caused by dirName's leading one. Otherwise the root
		// path itself is returned.
		if(file.isDirectory()){
			System.out.println("是不是文件夹"+file.isDirectory());
			path = file.getPath();
			path += "/";
			path += dirName;
			File Nowfile = new File(path);
			if(!Nowfile.exists()){
				Nowfile.mkdirs();//如果不存在则创建
			}
			path = Nowfile.getPath();
		}
		else {
			path = file.getPath();
		}
		return path;
	}
	
	
	
/**
	 * 异步加载图片 返回uri
	 * 
	 */
	class MyAsyncTask extends AsyncTask<String, Void, Uri>
	{
		String path;

		File cache;

		public MyAsyncTask(String path, File cache)
		{
			super();
			this.path = path;
			this.cache = cache;
		}

		

		
		
		
		/*
		* 该方法内的代码都执行在子线程。
		* 可以有网络操作
		*/
		@Override
		protected Uri doInBackground(String... params)
		{
			
			String name = path.substring(path.lastIndexOf("/"));
			File file = new File(cache, name);
			if (file.exists())
			{
				System.out.println("图片存在了");
				return Uri.fromFile(file);
			} else
			{
				System.out.println("图片不存在,我要去下载！");
				try
				{
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// Any other status falls through to return null, as does an IOException.
					if (conn.getResponseCode() == 200)
					{
						InputStream is = conn.getInputStream();
						// 下载完才改名, 中断的下载不会当作地图
						File part = new File(cache, name + ".part");
						FileOutputStream fos = new FileOutputStream(part);
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = is.read(buffer)) != -1)
						{
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						part.renameTo(file);
						return Uri.fromFile(file);
					}
				} catch (IOException e)
				{
					System.out.println("下载地图异常");
					e.printStackTrace();
				}

				return null;
			}
		}

		// 下载失败时uri为null, 仍显示原来的楼层
		@Override
		protected void onPostExecute(Uri uri)
		{
			if (uri != null)
			{
				// onPostExecute runs on the main thread, the same thread that handles message 1.
				mapPath = uri.getPath();
				handler.sendEmptyMessage(1);
			}
			else
			{
				handler.sendEmptyMessage(3);
			}
		}
	}
	
	
	
	/**
	 * 下载地图文件，返回uri
	 */
	public Uri getImageURI(String path, File cache) throws Exception 
	{
		// Performs the same download as MyAsyncTask.doInBackground, but on the calling thread, and
		// lets every exception reach the caller; FloorJsonListener turns those into message 3.
		String name = path.substring(path.lastIndexOf("/"));
		File file = new File(cache, name);
		if (file.exists())
		{
			System.out.println("图片存在了");
			return Uri.fromFile(file);
		} else
		{
			System.out.println("图片不存在,我要去下载！");
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == 200)
			{
				InputStream is = conn.getInputStream();
				// 下载完才改名, 中断的下载不会当作地图
				File part = new File(cache, name + ".part");
				FileOutputStream fos = new FileOutputStream(part);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
				part.renameTo(file);
				return Uri.fromFile(file);
			}
		}


		// Reached only for a non-200 response.
		return null;
	}
}
