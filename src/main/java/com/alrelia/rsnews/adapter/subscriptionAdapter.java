/*
 * Lists subscriptions, one row per BookDataInfo, and fills each row from the update records in
 * listData whose subscription id matches the row's id. The first matching record fills the upper
 * text and dot and the second fills the lower pair; any later matches are ignored. A row with no
 * match, or a null listData, shows a placeholder. An unread record shows a red dot and also posts
 * a system notification that opens MainActivity. The static notified set lets each update raise
 * its notification only once per process, however often the row is redrawn.
 */
package com.alrelia.rsnews.adapter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrelia.rsnews.MyApplication;
import com.alrelia.rsnews.R;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.entity.BookDataInfo;
import com.alrelia.rsnews.model.newSubScriptVo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class subscriptionAdapter extends BaseAdapter {
	Context context;
	/**
	 * Row items: getCount, getItem and the row labels all come from this list.
	 */
	List<BookDataInfo> dataInfos;
	/**
	 * Update records, matched to rows by subscription id; null means no updates are known.
	 */
	List<newSubScriptVo> listData;

	LayoutInflater inflater;
	/**
	 * Obtained from the application object rather than the passed Context, so posting
	 * notifications does not depend on the adapter's own Context.
	 */
	private NotificationManager notificationManager;
	/** Subscription id and update date of each update whose notification has been shown. */
	private static final Set<String> notified = new HashSet<String>();

	@Override
	public int getCount() {
		return dataInfos.size();
	}

	public subscriptionAdapter(Context cx, List<BookDataInfo> dataInfos,
			List<newSubScriptVo> listData) {

		this.context = cx;
		this.dataInfos = dataInfos;
		this.listData = listData;

		inflater = LayoutInflater.from(cx);
		notificationManager = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return dataInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids start at 1: row 0 has id 1 and row 4 has id 5.
		return position + 1;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subscription_list, null);
			holder.listdata01 = (TextView) convertView
					.findViewById(R.id.list_data01);
			holder.listdata02 = (TextView) convertView
					.findViewById(R.id.list_data02);
			holder.listicon01 = (TextView) convertView
					.findViewById(R.id.list_icon01);
			holder.listicon02 = (TextView) convertView
					.findViewById(R.id.list_icon02);
			holder.province = (TextView) convertView
					.findViewById(R.id.data_titl1);
			holder.resolution = (TextView) convertView
					.findViewById(R.id.data_conten1);
			holder.view_zhengshe = (TextView) convertView
					.findViewById(R.id.view_zhengshe);
			holder.view_yuanshi = (TextView) convertView
					.findViewById(R.id.view_yuanshi);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.province.setText(dataInfos.get(position).getProvince());
		holder.resolution
				.setText(dataInfos.get(position).getResolution()
						+ " "
						+ dataInfos.get(position).getImagetype());

		// An image type containing 正射 shows the view_zhengshe marker; any other type shows
		// view_yuanshi instead. getImagetype must not return null here.
		if (dataInfos.get(position).getImagetype().contains("正射")) {
			holder.view_zhengshe.setVisibility(View.VISIBLE);
			holder.view_yuanshi.setVisibility(View.GONE);
		} else {
			holder.view_zhengshe.setVisibility(View.GONE);
			holder.view_yuanshi.setVisibility(View.VISIBLE);
		}

		// With no update list at all, every row shows the placeholder text with both dots hidden.
		if (listData == null || "".equals(listData)) {

			holder.listdata01.setText("暂无数据");
			holder.listdata02.setText("请等待为您更新最新数据");

			holder.listicon01.setVisibility(View.GONE); // 红点隐藏
			holder.listicon02.setVisibility(View.GONE); // 红点隐藏

			return convertView;
		}

		// index01 stays true until the first match has filled the upper line; index02 stays true
		// while no match has been found and drives the placeholder below.
		boolean index01 = true;
		boolean index02 = true;
		// a recycled row may still show the dots of the row it held before
		holder.listicon01.setVisibility(View.GONE);
		holder.listicon02.setVisibility(View.GONE);

		// Matching records are taken in listData order. The second match fills the lower line and
		// returns at once, so a row never shows more than two updates.
		for (newSubScriptVo item : listData) {

			// The row id must be non-null because equals is called on it.
			if (dataInfos.get(position).getId().equals(item.getSubsId())) {
				index02 = false;
				if (index01) {

					// Only the exact string "false" counts as unread; any other value, including
					// null, leaves the dot hidden and posts no notification.
					if ("false".equals(item.getIsread())) { // 未读
						holder.listicon01.setVisibility(View.VISIBLE); // 红点显示
						// 显示通知
						if (notified.add(item.getSubsId() + " " + item.getUpdatedata())) { // once for each unread update
						Notification.Builder builder = new Notification.Builder(
								MyApplication.getInstance());

						Intent mIntent = new Intent(MyApplication
								.getInstance(), MainActivity.class);

						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that
						// opens MainActivity for every notification from this adapter.
						PendingIntent intent = PendingIntent.getActivity(
								MyApplication.getInstance(), 0, mIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						builder.setSmallIcon(R.drawable.logo_yunxin)
								.setAutoCancel(true).setContentIntent(intent)
								.setContentTitle(
										MyApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.cometd_content_title))
								.setContentText(
										MyApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.cometd_contentt_ext));
						Notification mNotification = builder.build();
						mNotification.icon = R.drawable.logo_yunxin;
						mNotification.defaults = Notification.DEFAULT_VIBRATE;
						mNotification.tickerText = "";
						// Notification id 0 is the same for every update, so a new notification
						// replaces the one already showing instead of stacking.
						notificationManager.notify(0, mNotification);
						}

					}

					holder.listdata01.setText(item.getUpdatedata() + " 共  "
							+ item.getAllnumbers() + " 景  "
							+ item.getCoverage() + "覆盖");
					// The lower line is cleared here; if a second match exists, it fills the line
					// again on the next pass.
					holder.listdata02.setText("");

					index01 = false;

				} else {

					if ("false".equals(item.getIsread())) { // 未读
						holder.listicon02.setVisibility(View.VISIBLE); // 红点显示

						// 显示通知
						if (notified.add(item.getSubsId() + " " + item.getUpdatedata())) { // once for each unread update
						Notification.Builder builder = new Notification.Builder(
								MyApplication.getInstance());

						Intent mIntent = new Intent(MyApplication
								.getInstance(), MainActivity.class);

						PendingIntent intent = PendingIntent.getActivity(
								MyApplication.getInstance(), 0, mIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						builder.setSmallIcon(R.drawable.logo_yunxin)
								.setAutoCancel(true).setContentIntent(intent)
								.setContentTitle(
										MyApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.cometd_content_title))
								.setContentText(
										MyApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.cometd_contentt_ext));

						Notification mNotification = builder.build();

						mNotification.icon = R.drawable.logo_yunxin;
						mNotification.defaults = Notification.DEFAULT_VIBRATE;
						mNotification.tickerText = "";
						notificationManager.notify(0, mNotification);
						}

					}

					// The text has the same form as the upper line: update value, scene count and
					// coverage.
					holder.listdata02.setText(item.getUpdatedata() + " 共  "
							+ item.getAllnumbers() + " 景  "
							+ item.getCoverage() + "覆盖");

					return convertView;
				}

			}
		}

		// Reached only when no record matched this row's id; a single match leaves index02 false
		// and the lower line empty.
		if (index02) { // 没有匹配的数据，显示暂无数据

			holder.listdata01.setText("暂无数据");
			holder.listdata02.setText("请等待为您更新最新数据");

			holder.listicon01.setVisibility(View.GONE); // 红点隐藏
			holder.listicon02.setVisibility(View.GONE); // 红点隐藏

		}

		return convertView;
	}

	class ViewHolder {

		TextView listdata01;
		TextView listdata02;
		TextView listicon01;
		TextView listicon02;
		TextView province;
		TextView resolution;
		TextView view_zhengshe;
		TextView view_yuanshi;

	}

}
