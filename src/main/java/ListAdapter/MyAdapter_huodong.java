/*
 * Backs a ListView with activity entries, each row showing an image, the activity name with its
 * shop in parentheses, a summary, a type label and click and comment counts. Data arrives through
 * UPData, which swaps in the caller's list, and cleanData empties whatever list is current. Views
 * are recycled through a ViewHolder tag, and images are fetched per bind and land only on a view
 * still tagged with their URL. build_Dic turns a folder name into a directory under external
 * storage, creating it if needed.
 */
package ListAdapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.VelveNia.ImageDownloader;
import com.example.VelveNia.OnImageDownload;
import com.map.src.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import json.json_zhuanguihuodong;

public class MyAdapter_huodong extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 until UPData is called.
	 */
	List<json_zhuanguihuodong.zhuanguihuodongData> Datazhuangui = new ArrayList<json_zhuanguihuodong.zhuanguihuodongData>();
	Activity activity;
	LayoutInflater layoutInflater;
	ImageDownloader mDownloader;
	ListView mListView;

	public MyAdapter_huodong(Activity activity, ListView listView) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		mListView = listView;
	}

	/**
	 * Stores the given list by reference, so a later cleanData also empties the caller's list.
	 */
	public void UPData(List<json_zhuanguihuodong.zhuanguihuodongData> Data) {
		Datazhuangui=Data;
	}

	@Override
	public int getCount() {
		return Datazhuangui.size();
	}

	public void cleanData(){
		Datazhuangui.clear();
	}
	
	@Override
	public Object getItem(int position) {
		return Datazhuangui.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_zghuodong, null);
			mHolder = new ViewHolder();
			mHolder.acsimgpath = (ImageView) convertView.findViewById(R.id.acsimgpath);
			mHolder.acname = (TextView) convertView.findViewById(R.id.acname);
			mHolder.acsummary = (TextView) convertView.findViewById(R.id.acsummary);
			mHolder.actype = (TextView) convertView.findViewById(R.id.actype);
			mHolder.acclick = (TextView) convertView.findViewById(R.id.acclick);
			mHolder.acdis = (TextView) convertView.findViewById(R.id.acdis);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// A recycled row shows the placeholder until the new item's image arrives.
			mHolder.acsimgpath.setImageResource(R.drawable.edittext_bg);
		}
		json_zhuanguihuodong.zhuanguihuodongData model = Datazhuangui.get(position);
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		mHolder.acsimgpath.setTag(model.getAcsimgpath());
		// An activity named A at shop B shows as "A(B)".
		mHolder.acname.setText(model.getAcname()+"("+model.getShopname()+")");
		mHolder.acsummary.setText(model.getAcsummary());
		// Codes "01", "02" and "03" map to their own labels, and any other code falls back to
		// 优惠活动; the type must not be null, since equals is called on it.
		if (model.getActype().equals("01")) {
			mHolder.actype.setText("全馆活动");
		} else if (model.getActype().equals("02")) {
			mHolder.actype.setText("普通活动");
		} else if (model.getActype().equals("03")) {
			mHolder.actype.setText("新品活动");
		} else {
			mHolder.actype.setText("优惠活动");
		}
		mHolder.acclick.setText("点击数：" + model.getAcclick());
		mHolder.acdis.setText("评论数：" + model.getAcdis());
		if (mDownloader != null) {
			mDownloader.imageDownload(model.getAcsimgpath(), mHolder.acsimgpath, "/appcache", activity, new OnImageDownload() {
				public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
					// The lookup by URL tag returns null once the row has been rebound, so a late
					// bitmap never lands on another item.
					ImageView imageView = (ImageView) mListView.findViewWithTag(c_url);
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setTag("");
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Joins the external storage root, a slash, path and a slash, creates the directory if absent
	 * and returns its path. For root /sdcard and path "/appcache" the joined string is
	 * "/sdcard//appcache/", which File reduces to "/sdcard/appcache". If the root is not a
	 * directory, the root path is returned unchanged.
	 */
	public String build_Dic(String path) {
		String dirName;
		String path_file;
		File filepath;
		File file = Environment.getExternalStorageDirectory();
		if (file.isDirectory()) {
			path_file = file.getPath();
			path_file = path_file + "/";
			dirName = path + "/";
			path_file = path_file + dirName;
			filepath = new File(path_file);
			if (!filepath.exists()) {
				filepath.mkdirs();
			}
			path_file = filepath.getPath();
		} else {
			path_file = file.getPath();
		}
		return path_file;

	}

	class ViewHolder {
		ImageView acsimgpath;
		TextView acname;
		TextView acsummary;
		TextView actype;
		TextView acclick;
		TextView acdis;
	}

}
