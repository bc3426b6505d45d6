package com.alrelia.rsnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrelia.rsnews.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of one news item, one row per picture URL.
 */
public class NewsDetailPictAdapter extends BaseAdapter {

	private List<String> picUrls;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public NewsDetailPictAdapter(Context context, List<String> picUrls) {
		this.picUrls = picUrls;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// picUrls must not be null. The list is read directly, so changes to it need
		// notifyDataSetChanged().
		return picUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return picUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView picture;
		if (convertView == null) {
			// Inflated without a parent, so the item root's layout_ attributes are not applied.
			convertView = inflater.inflate(R.layout.item_news_detailed_pic, null);
			picture = (ImageView) convertView.findViewById(R.id.news_pictuer);
			// The tag holds the ImageView, so a recycled row skips findViewById.
			convertView.setTag(picture);
		} else {
			picture = (ImageView) convertView.getTag();
		}
		// Runs for recycled rows too, so the row shows this position's URL.
		imageLoader.displayImage(picUrls.get(position), picture);
		return convertView;
	}
}
