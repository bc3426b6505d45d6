/*
 * Feeds the nested list of one subscription's images, showing at most two until the user expands
 * it, with a toggle label under the last visible row. The hosting context must be a
 * MyListViewActivity: the adapter reads and writes that activity's lastParentPosition and
 * lastPosition to colour the one selected image across all nested lists. A tap on an image builds
 * a copy of it and passes the copy to openActivity.
 */
package com.alrelia.rsnews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.listview.MyListViewActivity;
import com.alrelia.rsnews.model.newSubScriptImgVo;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

	List<newSubScriptImgVo> mList;
	newSubScriptImgVo imgVo;
	private LayoutInflater mInflater;
	/**
	 * Shared by all rows; the toggle label flips it, and notifyDataSetChanged makes the list count
	 * its rows again through getCount.
	 */
	private boolean collapsed = true;
	private Context mContext;
	/**
	 * Position of the parent row in the outer list; together with the row position it identifies
	 * the selected image.
	 */
	private int lastPosition;

	public ClassAdapter(Context context, List<newSubScriptImgVo> list, int lastPosition) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.lastPosition = lastPosition;
	}

	class ViewHolder {
		TextView txt_content;
		TextView txt_load;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		int i = mList == null ? 0 : mList.size();
		// While collapsed at most two items are shown, e.g. five images give 2; once
		// expanded all five are shown.
		return (collapsed && i > 2) ? 2 : i;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final ViewHolder holder;
		if (converView == null) {
			holder = new ViewHolder();
			converView = mInflater.inflate(R.layout.mylistview_adapter, null);
			holder.txt_content = (TextView) converView.findViewById(R.id.txt_content);
			holder.txt_load = (TextView) converView.findViewById(R.id.txt_load);
			// The toggle listener is attached once, when the row is inflated; it changes only
			// adapter-wide state, so it still works when the view is reused.
			holder.txt_load.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					collapsed = !collapsed;
					notifyDataSetChanged();
				}
			});
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		holder.txt_content.setText(mList.get(position).getName());

		// Label choice, e.g. for five images: collapsed shows "更多..." under row 1, expanded shows
		// "收起" under row 4; lists of one or two images never show a label.
		if (mList.size() == 1 || mList.size() == 2) {
			holder.txt_load.setVisibility(View.GONE);
		} else if (collapsed && position == 1) {
			holder.txt_load.setText("更多...");
			holder.txt_load.setVisibility(View.VISIBLE);
		} else if (collapsed && getCount() == 1) {
			holder.txt_load.setText("更多...");
			holder.txt_load.setVisibility(View.VISIBLE);
		} else if (position == getCount() - 1) {
			holder.txt_load.setText("收起");
			holder.txt_load.setVisibility(View.VISIBLE);
		} else {
			holder.txt_load.setVisibility(View.GONE);
		}
		// The tag is set on every bind, so the reuse branch above finds a holder.
		converView.setTag(holder);

		// Throws ClassCastException if the context is anything other than a MyListViewActivity.
		final MyListViewActivity mylistViewActivity = (MyListViewActivity) mContext;

		// Only the image whose parent row and row position both match the activity's stored pair
		// gets the first colour; every other row is reset to the second, which matters for reused
		// views.
		if ((mylistViewActivity.lastParentPosition == lastPosition) && (mylistViewActivity.lastPosition == position)) {
			holder.txt_content.setTextColor(Color.parseColor("#186AE7"));
		} else {
			holder.txt_content.setTextColor(Color.parseColor("#000000"));
		}
		holder.txt_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * 当前的position还有上一个的position保存起来 值传递过去改变颜色
				 */
				mylistViewActivity.lastParentPosition = lastPosition;
				mylistViewActivity.lastPosition = position;

				// A new object copies the shown fields from the list item; create_dt is turned
				// into a string when present and left null otherwise.
				newSubScriptImgVo dataDetailInfo = new newSubScriptImgVo();
				dataDetailInfo.setCategory_id(mList.get(position).getCategory_id());
				dataDetailInfo.setName(mList.get(position).getName());
				dataDetailInfo.setThumbnail_path(mList.get(position).getThumbnail_path());
				dataDetailInfo.setImage_spectrum_type_display(mList.get(position).getImage_spectrum_type_display());
				dataDetailInfo.setImage_spectrum_type(mList.get(position).getImage_spectrum_type());
				dataDetailInfo.setImage_province(mList.get(position).getImage_province());
				dataDetailInfo.setImage_city(mList.get(position).getImage_city());
				dataDetailInfo.setImage_satellite(mList.get(position).getImage_satellite());
				dataDetailInfo.setImage_take_time(mList.get(position).getImage_take_time());
				dataDetailInfo.setImage_product_level(mList.get(position).getImage_product_level());
				dataDetailInfo.setImage_id(mList.get(position).getImage_id());
				dataDetailInfo.setCreate_dt(mList.get(position).getCreate_dt() == null ? null : mList.get(position).getCreate_dt().toString());
				dataDetailInfo.setImage_resolution(mList.get(position).getImage_resolution());

				dataDetailInfo.setRange(mList.get(position).getRange());
				dataDetailInfo.setCenter_longitude(mList.get(position).getCenter_longitude());
				dataDetailInfo.setCenter_latitude(mList.get(position).getCenter_latitude());
				dataDetailInfo.setImage_center_point(mList.get(position).getImage_center_point());

				((MyListViewActivity) mContext).openActivity(dataDetailInfo);
			}
		});
		return converView;
	}
}
