/*
 * Backs a ListView with shop entries held in the adapter's own list, which callers fill with
 * addDaogouModel or addData and empty with clean. Each row shows an image, shop name, summary,
 * floor, follower count and shop type, reusing views through a ViewHolder tag. The image is
 * fetched on each bind, and the callback places it only on a view still tagged with that URL.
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

import com.Data.Model.DaogouModel;
import com.example.VelveNia.ImageDownloader;
import com.example.VelveNia.OnImageDownload;
import com.map.src.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_daogou extends BaseAdapter {
	private List<DaogouModel> mModels = new ArrayList<DaogouModel>();
	Activity activity;
	LayoutInflater layoutInflater;
	ImageDownloader mDownloader;
	ListView mListView;

	public MyAdapter_daogou(Activity activity, ListView listView) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		mListView = listView;
	}

	public void addDaogouModel(DaogouModel model) {
		mModels.add(model);
	}

	/**
	 * Returns the internal list itself, so changes made through it alter what the adapter shows.
	 */
	public List<DaogouModel> getData() {
		return mModels;
	}

	/**
	 * Appends after the existing models rather than replacing them.
	 */
	public void addData(List<DaogouModel> models) {
		mModels.addAll(models);
	}

	public void clean() {
		mModels.clear();
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_daogou, null);
			mHolder = new ViewHolder();
			mHolder.spsimgpath = (ImageView) convertView.findViewById(R.id.spsimgpath);
			mHolder.shopname = (TextView) convertView.findViewById(R.id.shopname);
			mHolder.spsummary = (TextView) convertView.findViewById(R.id.spsummary);
			mHolder.floors = (TextView) convertView.findViewById(R.id.floors);
			mHolder.splovin = (TextView) convertView.findViewById(R.id.splovin);
			mHolder.shoptype = (TextView) convertView.findViewById(R.id.shoptype);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// Resets a recycled row to the placeholder so the prior shop's image does not linger
			// while the new one loads.
			mHolder.spsimgpath.setImageResource(R.drawable.edittext_bg);
		}
		DaogouModel model = mModels.get(position);
		// The downloader is created on the first bind and reused for every later row.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		mHolder.spsimgpath.setTag(model.getSpsimgpath());
		mHolder.shopname.setText(model.getShopname());
		mHolder.spsummary.setText(model.getSpsummary());
		// A floors value of 5 shows as "5楼", and a splovin of 12 as "关注度：12人".
		mHolder.floors.setText(model.getFloors() + "楼");
		mHolder.splovin.setText("关注度：" + model.getSplovin() + "人");
		mHolder.shoptype.setText(model.getShoptype());
		if (mDownloader != null) {
			mDownloader.imageDownload(model.getSpsimgpath(), mHolder.spsimgpath, "/appcache", activity, new OnImageDownload() {
				public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
					// Finding the view by URL tag skips rows that were rebound to a different
					// image before the download finished.
					ImageView imageView = (ImageView) mListView.findViewWithTag(c_url);
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
						// Clearing the tag stops a later lookup for the same URL from matching
						// this view again.
						imageView.setTag("");
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView spsimgpath;
		TextView shopname;
		TextView spsummary;
		TextView floors;
		TextView splovin;
		TextView shoptype;
	}

}
