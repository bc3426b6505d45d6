/*
 * Binds a list of BookDataInfo records to rows built from R.layout.listitem, showing each record's
 * province, image type, spectrum and resolution in four text views. getView inflates a row and
 * caches its four TextViews in a ViewHolder stored as the row's tag only when no recycled
 * convertView is passed in; otherwise it reads the holder back from the tag and just rebinds the
 * texts.
 */
package com.alrelia.rsnews.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.entity.BookDataInfo;

import java.util.List;

public class Adapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<BookDataInfo> dataInfos;
	
	public Adapter(Context context,List<BookDataInfo> dataInfos){
		this.context = context;
		this.dataInfos = dataInfos;
		inflater = LayoutInflater.from(context);
	} 
	public int getCount() {
		return dataInfos.size();
	}

	public Object getItem(int position) {
		return dataInfos.get(position);
	}

	public long getItemId(int position) {
		// Ids are one-based: position 0 gives id 1, position 4 gives id 5.
		return position+1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			// Inflated with a null parent, so the row is not attached here; the list view attaches
			// the returned view itself.
			convertView = inflater.inflate(R.layout.listitem, null);
			holder.province = (TextView) convertView.findViewById(R.id.province);
			holder.imagetype = (TextView) convertView.findViewById(R.id.imagetype);
			holder.spectrum = (TextView) convertView.findViewById(R.id.spectrum);
			holder.resolution = (TextView) convertView.findViewById(R.id.resolution);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById lookups are repeated
			// while scrolling.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.province.setText(dataInfos.get(position).getProvince());
		holder.imagetype.setText(dataInfos.get(position).getImagetype());
		holder.spectrum.setText(dataInfos.get(position).getSpectrum());
		holder.resolution.setText(dataInfos.get(position).getResolution());

		return convertView;
	}

	

	
	class ViewHolder {
		TextView province;
		TextView imagetype;
		TextView spectrum;
		TextView resolution;
	}
}
