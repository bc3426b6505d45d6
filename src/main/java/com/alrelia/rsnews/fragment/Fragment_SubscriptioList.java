/*
 * Lists the user's saved subscriptions from local SQLite tables and lets them open or cancel one.
 * The fragment loads the "list" rows, one BookDataInfo per subscription, and the "subscriptvo"
 * rows, newest first, into two lists that it hands to subscriptionAdapter. A long press asks for
 * confirmation. A worker thread then calls the server's delete endpoint, removes that
 * subscription's rows from three tables and posts a result code to UIHandler. On success the
 * handler broadcasts "changeUI". This fragment's own receiver picks it up and either reloads the
 * lists or, when no subscription remains, asks MainActivity to change page.
 */
package com.alrelia.rsnews.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.adapter.subscriptionAdapter;
import com.alrelia.rsnews.comet.GetCometdData;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.entity.BookDataInfo;
import com.alrelia.rsnews.listview.MyListViewActivity;
import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.alrelia.rsnews.model.newSubScriptVo;
import com.alrelia.rsnews.util.HttpClientTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SubscriptioList extends Fragment {
	/**
	 * One entry per row of "list", in cursor order. Item clicks and deletes index it by list
	 * position, so its order must match the adapter's rows.
	 */
	List<BookDataInfo> listDataInfos;
	View view;
	ListView listView;
	Button save_subscribe;
	MainActivity activity;
	List<newSubScriptVo> listData;
	private Button right_btn,left_btn;
	SQLiteDatabase sd;
	DBhelper db;
	Cursor c;
	private HttpClientTool http;
	private TextView list_icon01,list_icon02;
	/**
	 * Holds the delete URL most recently built by the worker thread.
	 */
	private String dele_info= "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.all_subscribe_list, null);
		db = new DBhelper(getActivity());
		http = new HttpClientTool(getActivity());
		InitView();
		setListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("sendMessage");
		filter.addAction("changeUI");
		// Registered on each onCreateView and unregistered in onDestroy, so the two calls must
		// stay paired.
		getActivity().registerReceiver(myReceiver, filter);
		// InitView has already run queryBook by this point, so both lists handed to the adapter
		// are loaded.
		listView.setAdapter(new subscriptionAdapter(getActivity(),listDataInfos,listData));
		return view;
	}

	private void InitView() {
		listView = (ListView) view.findViewById(R.id.subscribe_data_list);
		left_btn = (Button) view.findViewById(R.id.left_btn);
		right_btn = (Button) view.findViewById(R.id.right_btn);
		list_icon01 = (TextView) view.findViewById(R.id.list_icon01);
		list_icon02 = (TextView) view.findViewById(R.id.list_icon02);
		left_btn.setVisibility(View.INVISIBLE);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("添加订阅");
		// Because queryBook runs here, every later call to InitView (the receiver calls it) also
		// reloads both lists from the database.
		queryBook();
	}

	/**
	 * Opens a readable database, reads two tables and closes the database at the end.
	 * listDataInfos is replaced only when "list" has rows, so on an empty table it keeps its
	 * previous value, which is null on first load. listData is always rebuilt.
	 */
	private void queryBook() {
		sd = db.getReadableDatabase();
		c = sd.query("list", null, null, null, null, null, null);
		if (c.getCount() != 0) {
			listDataInfos = new ArrayList<BookDataInfo>();
			while (c.moveToNext()) {
				BookDataInfo dataInfo = new BookDataInfo();
				dataInfo.setId(c.getString(c.getColumnIndex("subsid")));
				dataInfo.setProvince(c.getString(c.getColumnIndex("province")));
				dataInfo.setImagetype(c.getString(c
						.getColumnIndex("imagetype")));
				dataInfo.setSpectrum(c.getString(c.getColumnIndex("spectrum")));
				dataInfo.setResolution(c.getString(c
						.getColumnIndex("resolution")));

				listDataInfos.add(dataInfo);
			}
		}
		c.close();

		// 查询数据库调取方法(调取订阅图片)
		listData = new ArrayList<newSubScriptVo>();
		// Sorted by updatedate descending so the newest update batches come first.
		c = sd.query("subscriptvo", null, null, null, null, null,
				"updatedate desc");
		if (c.getCount() != 0) {
			while (c.moveToNext()) {
				newSubScriptVo newSub = new newSubScriptVo();
				newSub.setSubsId(c.getString(c.getColumnIndex("subsid")));
				newSub.setUpdatedata(c.getString(c.getColumnIndex("updatedate")));
				newSub.setAllnumbers(c.getString(c.getColumnIndex("allnumbers")));
				newSub.setCoverage(c.getString(c.getColumnIndex("coverage")));
				newSub.setIsread(c.getString(c.getColumnIndex("isread")));
				newSub.setId(c.getInt(c.getColumnIndex("id")));
				// The "list" column holds text that GetCometdData.getSubScriptImgVoData turns into
				// the image entries of this batch.
				List<newSubScriptImgVo> list = GetCometdData
						.getSubScriptImgVoData(c.getString(c
								.getColumnIndex("list")));
				newSub.setList(list);
				listData.add(newSub);
			}
		}
		c.close();
		sd.close();
	}

	private void setListener() {
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row that shows the placeholder text has no subscription behind it, so the
				// click is ignored.
				if("暂无数据".equals(((TextView)view.findViewById(R.id.list_data01)).getText().toString())){
					return;
				}
				// Hides the row's two indicator icons before the detail screen opens.
				view.findViewById(R.id.list_icon01).setVisibility(View.GONE);
				view.findViewById(R.id.list_icon02).setVisibility(View.GONE);
				Intent intent = new Intent();
				// Passes the id at the same position in listDataInfos under the key
				// "subscriptioid".
				intent.putExtra("subscriptioid", listDataInfos.get(position).getId());
				intent.setClass(getActivity(),MyListViewActivity.class);
				startActivity(intent);
			}
		});
	
	// 按钮监听
	right_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				((MainActivity) getActivity()).openCusSubscription();
			}
		});
	
	// 长按删除订阅
	listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent,
					View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("取消订阅");
				builder.setMessage("确定取消订阅吗？");
				builder.setIcon(R.drawable.icon_2);
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				// The negative button carries the confirm label and performs the deletion. The
				// positive button only dismisses the dialog.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 线程1
								new Thread(new Runnable() {
									// Network and database work run off the UI thread. Every
									// outcome is reported through uiHandler, because Toasts and
									// broadcasts are sent from there.
									public void run() {
										String suid = "";
										if ("".equals(suid)) {
											suid = listDataInfos.get(position).getId();
										} else {
											suid = "," + listDataInfos.get(position).getId();
										}
										// Server host from BasicSharedPref, plus the delete path,
										// with the subscription id as the SubsIdS parameter.
										dele_info = new BasicSharedPref(getActivity()).getServerHost() + "_v2.0/delectSubsS.htm?" + "SubsIdS=" + suid;
										String result = http.doGet(dele_info);
										if (result != null) {
											Log.e("re", result);
											try {
												JSONObject json = new JSONObject(result);
												if (json != null) {
													// Code "1" means the server deleted it. The local
													// rows keyed by subsid are then removed from list,
													// collect and subscriptvo before 1001 is sent. Code
													// "0" sends 1002. Any other code sends nothing.
													if ("1".equals(json.getString("code")))// 删除成功
													{
														sd = db.getReadableDatabase();
														sd.delete("list", "subsid=?",new String[] { suid });
														sd.delete("collect", "subsid=?", new String[] { suid });
														sd.delete("subscriptvo","subsid=?",new String[] { suid });
														sd.close();
														uiHandler.sendEmptyMessage(1001);// 删除成功
													} else if ("0".equals(json.getString("code")))
													{
														uiHandler.sendEmptyMessage(1002);// 删除失败
													}
												}
											} catch (JSONException e1) {
												e1.printStackTrace();
												// Unparseable JSON or a missing "code" key both end
												// here as 1004.
												uiHandler.sendEmptyMessage(1004);// 服务器异常
											}
										} else {
											// A null response from doGet is reported as 1003.
											uiHandler.sendEmptyMessage(1003);// 请检查网络
										}
									}
								}).start();
							}
						});
				builder.create().show();
				return true;
			}
		});
	}

	/**
	 * Overrides dispatchMessage, so each code is handled after the default dispatch. Every code
	 * shows a Toast, and 1001 also triggers a refresh.
	 */
	class UIHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1001:
				Toast.makeText(getActivity(), "删除成功！", 500).show();
				Intent intent = new Intent();
				intent.setAction("changeUI");
				// myReceiver in this fragment receives this broadcast and reloads or leaves the
				// page.
				getActivity().sendBroadcast(intent);
				break;
			case 1002:
				Toast.makeText(getActivity(), "删除失败，请稍后再试！", 500).show();
				break;
			case 1003:
				Toast.makeText(getActivity(), "请检查您的网络...", 500).show();
				break;
			case 1004:
				Toast.makeText(getActivity(), "服务器维护中...", 500).show();
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(myReceiver);
	}

	private UIHandler uiHandler = new UIHandler();

	

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// "sendMessage" always reloads the lists through InitView. It builds a new adapter
			// only when the boolean extra "message" is true, so otherwise the current adapter is
			// kept.
			if (arg1.getAction().equals("sendMessage")) {
				InitView();
				boolean isChange = (Boolean) arg1.getSerializableExtra("message");
				if (isChange) {
					listView.setAdapter(new subscriptionAdapter(getActivity(),
							listDataInfos, listData));
				}
			} else if (arg1.getAction().equals("changeUI")) {
				// 回到首页
				sd = db.getReadableDatabase();
				c = sd.query("list", null, null, null, null, null, null);
				// When the last subscription is gone, MainActivity switches its page to the selection page.
				if (c.getCount() == 0) {
					c.close();
					((MainActivity) getActivity()).openFragment();
					sd.close();
				} else {
					c.close();
					// Some subscriptions remain, so the lists are reloaded and a fresh adapter
					// replaces the old one.
					InitView();
					listView.setAdapter(new subscriptionAdapter(getActivity(),
							listDataInfos, listData));
				}
			}
		}
	};
	
	@Override
	public void onStart() {
		// Adds nothing beyond the default start handling.
		super.onStart();
	}
	
	
	
}
