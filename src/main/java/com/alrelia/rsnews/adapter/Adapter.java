/*
 * Lists subscriptions, each row showing a summary title and a nested MyListView of its images fed
 * by a ClassAdapter. Each row's delete control asks for confirmation, then sends the row's image
 * ids and subscription id to the server on a worker thread. When the reply's code is "1", the row
 * is deleted from the local "subscriptvo" table and removed from listData, the list is refreshed
 * and a "changeUI" broadcast is sent; the other handled outcomes show a toast and restore the
 * controls.
 */
package com.alrelia.rsnews.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.listview.MyListView;
import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.alrelia.rsnews.model.newSubScriptVo;
import com.alrelia.rsnews.util.HttpClientTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<newSubScriptVo> listData;
	/**
	 * Overwritten on each getView with the images of the row being bound, so it only ever holds
	 * the last bound row.
	 */
	List<newSubScriptImgVo> ImgListTwo;
	private ClassAdapter mClassAdapter;
	private boolean mBool = true;
	private HttpClientTool http;

	/**
	 * Request URL of the latest deletion, rebuilt on each confirm.
	 */
	private String dele_data_info = "";

	DBhelper dbHelper;
	SQLiteDatabase database;
	Cursor cursor;

	public Adapter(Context context, List<newSubScriptVo> listData) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listData = listData;
		http = new HttpClientTool(context);
		dbHelper = new DBhelper(context);
	}

	class ViewHolder {
		MyListView listView;
		TextView txt_title;
		TextView del_one, del_two;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated once per recycled row and cached in the tag; the title, nested
		// adapter and listeners are set on every call because a recycled row may show another
		// position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.limiande, null);
			holder.listView = (MyListView) convertView.findViewById(R.id.liceng);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.del_one = (TextView) convertView.findViewById(R.id.del_one);
			holder.del_two = (TextView) convertView.findViewById(R.id.del_two);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImgListTwo = listData.get(position).getList();
		holder.txt_title.setText(listData.get(position).getUpdatedata() + " 共  " + listData.get(position).getAllnumbers() + " 景  "
				+ listData.get(position).getCoverage() + "覆盖");
		// A new ClassAdapter is made on each bind, so its expanded or collapsed state starts over
		// whenever the row is rebound; position tells it which parent row it belongs to for the
		// highlight.
		mClassAdapter = new ClassAdapter(context, ImgListTwo, position);
		holder.listView.setAdapter(mClassAdapter);

		// 删除
		holder.del_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// del_one and del_two are swapped while a deletion is pending; every outcome
				// except a code other than 0 or 1 swaps them back.
				holder.del_one.setVisibility(View.GONE);
				holder.del_two.setVisibility(View.VISIBLE);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("删除记录");
				builder.setMessage("删除后更新记录将无法找回");
				builder.setIcon(R.drawable.icon_2);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// The request runs on its own thread; its answer is handled back on the UI
						// thread, which owns the Toasts and views.
						new Thread(new Runnable() {

							@Override
							public void run() {

								// ids becomes the row's image ids joined by commas, e.g. images
								// 11, 12 and 13 give "11,12,13"; an empty image list leaves it
								// empty.
								String id = "";
								String ids = "";
								for (newSubScriptImgVo sub : listData.get(position).getList()) {

									if (ids.equals("")) {
										ids = sub.getImage_id();
									} else {
										ids = ids + "," + sub.getImage_id();
									}
								}
								// id is still empty at this point, so it takes the row's subsId.
								if (id.equals("")) {
									id = listData.get(position).getSubsId();
								} else {
									id = "," + listData.get(position).getSubsId();
								}

								dele_data_info = new BasicSharedPref(context).getServerHost() + "_v2.0/delectSubsImgs.htm?imageids=" + ids
										+ "&SubsId=" + id;
								final String result = http.doGet(dele_data_info);
								// Posting to the main looper lets the result touch views and show
								// toasts; position and holder are the ones captured when the
								// button was bound.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {

								if (!TextUtils.isEmpty(result)) {
									Log.e("result", result);
									try {
										JSONObject json = new JSONObject(result);
										if (json != null) {
											// Only code "1" changes local state: the database row
											// keyed by the item's local id is deleted first, then
											// the in-memory entry, so both stay in step.
											if ("1".equals(json.getString("code"))) {
												database = dbHelper.getReadableDatabase();
												String whereClaus = " id=? ";
												database.delete("subscriptvo", whereClaus,
														new String[] { listData.get(position).getId() + "" });
												database.close();
												// Removing by position shifts later items down;
												// notifyDataSetChanged rebinds the rows, so their
												// captured positions are renewed.
												listData.remove(position);
												holder.del_one.setVisibility(View.VISIBLE);
												holder.del_two.setVisibility(View.GONE);
												notifyDataSetChanged();
												Intent sendBroadcast = new Intent();
												// 设置广播的Action，并通过该Action发送广播
												sendBroadcast.setAction("changeUI");
												// Tells any receiver registered for "changeUI" to
												// refresh.
												context.sendBroadcast(sendBroadcast);
												Toast.makeText(context, "删除成功！", 500).show();
											} else if ("0".equals(json.getString("code"))) {
												Toast.makeText(context, "删除失败，请稍后再试！", 500).show();
												holder.del_one.setVisibility(View.VISIBLE);
												holder.del_two.setVisibility(View.GONE);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A reply that is not valid JSON is reported as server
										// maintenance.
										Toast.makeText(context, "服务器维护中...", 500).show();
										holder.del_one.setVisibility(View.VISIBLE);
										holder.del_two.setVisibility(View.GONE);
									}
								} else {
									// TextUtils.isEmpty treats null and "" alike, so a missing
									// reply and an empty one are both reported as a network
									// problem.
									Toast.makeText(context, "请检查您的网络...", 500).show();
									holder.del_one.setVisibility(View.VISIBLE);
									holder.del_two.setVisibility(View.GONE);
								}
								}
								});

							}

						}).start();

					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Cancelling restores the delete control without contacting the server.
						holder.del_one.setVisibility(View.VISIBLE);
						holder.del_two.setVisibility(View.GONE);
						arg0.dismiss();
					}
				});
				builder.create().show();
			}
		});

		return convertView;
	}

}
