/*
 * Backs a ListView with activity entries from a caller-supplied list, showing an image, name,
 * comment count, summary and type icon per row. Rows are recycled through a ViewHolder tag. Each
 * bind starts an image download whose callback finds its target view by the URL tag, so a bitmap
 * lands only on a row still bound to that URL.
 */
package ListAdapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Data.Model.jsonArray_item;
import com.example.VelveNia.ImageDownloader;
import com.example.VelveNia.OnImageDownload;
import com.map.src.R;

import java.util.List;

public class MyAdapter_ZGxiangxi extends BaseAdapter {
	List<jsonArray_item> list;
	Activity activity;
	LayoutInflater layoutInflater;
	ImageDownloader mDownloader;
	ListView mListView;

	/**
	 * The list is kept by reference, so the adapter reflects later changes the caller makes to it.
	 */
	public MyAdapter_ZGxiangxi(Activity activity, ListView listView, List<jsonArray_item> list) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		mListView = listView;
		this.list=list;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_zgxiangxi, null);
			mHolder = new ViewHolder();
			mHolder.acsimgpath = (ImageView) convertView.findViewById(R.id.acsimgpath);
			mHolder.acname = (TextView) convertView.findViewById(R.id.acname);
			mHolder.actype = (ImageView) convertView.findViewById(R.id.actype);
			mHolder.acdis = (TextView) convertView.findViewById(R.id.acdis);
			mHolder.acsummary = (TextView) convertView.findViewById(R.id.acsummary);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// A recycled row first gets the placeholder drawable so the previous item's picture is
			// not shown while the new one loads.
			mHolder.acsimgpath.setImageResource(R.drawable.edittext_bg);
		}
		jsonArray_item model=list.get(position);
		// The downloader is created on the first bind and reused for every later row.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		// Tagging the image view with its path lets the download callback find it later with
		// findViewWithTag.
		mHolder.acsimgpath.setTag(model.getAcsimgpath());
		mHolder.acname.setText(model.getAcname());
		mHolder.acdis.setText("评论数:"+model.getAcdis());
		mHolder.acsummary.setText(model.getAcsummary());
		// types "01" and "02" get the layout's default icon, also on a recycled row
		if(!model.getActype().equals("01") && !model.getActype().equals("02")){
			// Type "03" shows ac_new and any other code except "01" or "02" shows ac_sale; the
			// type must not be null, since equals is called on it.
			if(model.getActype().equals("03")){
				mHolder.actype.setImageResource(R.drawable.ac_new);
			}else{
				mHolder.actype.setImageResource(R.drawable.ac_sale);
			}
		}else{
			// "01" and "02" both show ac_hot.
			mHolder.actype.setImageResource(R.drawable.ac_hot);
		}
		if (mDownloader != null) {
			mDownloader.imageDownload(model.getAcsimgpath(), mHolder.acsimgpath, "/appcache", activity, new OnImageDownload() {
				public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
					// Looks the view up by URL instead of using mimageView: if the row was rebound
					// to another item its tag changed, so the lookup returns null and the bitmap
					// is not applied.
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

	class ViewHolder {
		ImageView acsimgpath;
		TextView acname;
		TextView acsummary;
		TextView acdis;
		ImageView actype;
	}



}
