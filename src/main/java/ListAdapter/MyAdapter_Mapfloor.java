/*
 * Backs a ListView with floor entries, one row per element of the list handed to the constructor.
 * getView inflates a row once, keeps its two text views in a ViewHolder stored as the row's tag,
 * and on reuse only rebinds the floor label and text.
 */
package ListAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.VelveNia.ImageDownloader;
import com.map.src.R;

import java.util.ArrayList;
import java.util.List;

import json.json_floor;

public class MyAdapter_Mapfloor extends BaseAdapter {
	List<json_floor.floorData> Datafloor = new ArrayList<json_floor.floorData>();
	Activity activity;
	LayoutInflater layoutInflater;
	ImageDownloader mDownloader;
	ListView mListView;

	public MyAdapter_Mapfloor(Activity activity, ListView listView, List<json_floor.floorData> Datafloor) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		mListView = listView;
		// Keeps the caller's list itself rather than a copy, so the field's initial empty list is
		// discarded and later changes to the caller's list change what the adapter reports.
		this.Datafloor=Datafloor;
	}
	
	
	@Override
	public int getCount() {
		return Datafloor.size();
	}

	@Override
	public Object getItem(int position) {
		return Datafloor.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_mapfloor, null);
			mHolder = new ViewHolder();
			mHolder.floorname = (TextView) convertView.findViewById(R.id.floorname);
			mHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		json_floor.floorData data=Datafloor.get(position);
		// The floor value gets the 楼 suffix, so a floor of 3 shows as "3楼".
		mHolder.floorname.setText(data.getFloor()+"楼");
		mHolder.text.setText(data.getText());
		return convertView;
	}

	class ViewHolder {
		TextView floorname;
		TextView text;
	}



}
