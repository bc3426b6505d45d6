package com.alrelia.rsnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.entity.News;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * News list rows: the title and the news item's first picture.
 */
public class NewsListAdapter extends BaseAdapter {

	private List<News> newsList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public NewsListAdapter(Context context, List<News> newsList) {
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the row's views in its tag, so a recycled row needs no findViewById.
	 */
	class ViewHolder {
		TextView title;
		ImageView picture;
	}

	@Override
	public int getCount() {
		// newsList must not be null. The adapter reads it directly, so changes to it need
		// notifyDataSetChanged().
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the item root's layout_ attributes are not applied.
			convertView = inflater.inflate(R.layout.item_news_center_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.news_list_item_title);
			holder.picture = (ImageView) convertView.findViewById(R.id.news_list_item_pictuer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News news = newsList.get(position);
		holder.title.setText(news.getNewsInfoTitle());
		// picUrl is null until set, so a news item without one shows no picture.
		if (news.getPicUrl() != null && news.getPicUrl().size() != 0) {
			// Only the first picture is shown in the list.
			imageLoader.displayImage(news.getPicUrl().get(0), holder.picture);
		}
		return convertView;
	}
}
