/*
 * Feeds a ListView with whole-mall activity rows, each showing a name, a summary, a type label and
 * a picture fetched through ImageDownloader. The adapter keeps the caller's list by reference, so
 * UPData and cleanData act on that very list object, and telling the ListView to redraw is left to
 * the caller. getView recycles rows through a ViewHolder kept in the row's tag, while the row's
 * ImageView tag carries the picture url so that a late download reaches only a row that still
 * shows that url.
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

import com.example.VelveNia.ImageDownloader;
import com.example.VelveNia.OnImageDownload;
import com.map.src.R;

import java.util.List;

import json.json_quanguanhuodong;

/**
 * 全馆活动列表的适配器
 */
public class MyAdapter extends BaseAdapter {
	List<json_quanguanhuodong.quanguanhuodongData> Dataquanguan;
	Activity activity;
	LayoutInflater layoutInflater;
	ImageDownloader mDownloader = new ImageDownloader();
	ListView mListView;

	public MyAdapter(Activity activity, ListView listView, List<json_quanguanhuodong.quanguanhuodongData> Data) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		mListView = listView;
		Dataquanguan = Data;
	}

	public void UPData(List<json_quanguanhuodong.quanguanhuodongData> Data) {
		Dataquanguan = Data;
	}

	public void cleanData() {
		Dataquanguan.clear();
	}

	@Override
	public int getCount() {
		return Dataquanguan.size();
	}

	@Override
	public Object getItem(int position) {
		return Dataquanguan.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row is inflated once and its four views are cached in a ViewHolder, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_qghuodong, null);
			mHolder = new ViewHolder();
			mHolder.acsimgpath = (ImageView) convertView.findViewById(R.id.acsimgpath);
			mHolder.acname = (TextView) convertView.findViewById(R.id.acname);
			mHolder.actype = (TextView) convertView.findViewById(R.id.actype);
			mHolder.acsummary = (TextView) convertView.findViewById(R.id.acsummary);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous item's picture, so it is reset to the
			// placeholder before the new url is tagged.
			mHolder.acsimgpath.setImageResource(R.drawable.edittext_bg);
		}
		json_quanguanhuodong.quanguanhuodongData model = Dataquanguan.get(position);
		mHolder.acsimgpath.setTag(model.getAcsimgpath());
		mHolder.acname.setText(model.getAcname());
		mHolder.acsummary.setText(model.getAcsummary());
		// "01" "02" "03" 各有名称, 其他为优惠活动
		switch (model.getActype()) {
		case "01":
			mHolder.actype.setText("全馆活动");
			break;
		case "02":
			mHolder.actype.setText("普通活动");
			break;
		case "03":
			mHolder.actype.setText("新品活动");
			break;
		// Any other code, including an empty one, is labelled as a discount activity; e.g. "04"
		// shows 优惠活动.
		default:
			mHolder.actype.setText("优惠活动");
		}
		mDownloader.imageDownload(model.getAcsimgpath(), mHolder.acsimgpath, "/appcache", activity, new OnImageDownload() {
			public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
				// The view is looked up by url instead of using the captured one: if the row was
				// recycled for another url in the meantime, no view has this tag and the bitmap is
				// dropped.
				ImageView imageView = (ImageView) mListView.findViewWithTag(c_url);
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
					// Clearing the tag stops a later callback for the same url from matching this
					// view.
					imageView.setTag("");
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView acsimgpath;
		TextView acname;
		TextView actype;
		TextView acsummary;
	}
}
