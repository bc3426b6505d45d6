/*
 * Lets the user pick among six preset subscription tiles and save the picks. Tapping a tile
 * toggles its marker image (child 2), and changeUi keeps a count of marked tiles. The confirm
 * button is shown only while the count is positive; otherwise a button that only shows a Toast
 * takes its place. Confirm starts one worker thread that calls insertDb for each marked tile.
 * insertDb reads the tile's texts, registers them with the server and stores the returned subsId
 * in the "list" table. If "list" then has rows, UIHandler asks MainActivity to show the
 * subscription list. A login hint is shown while the user is not logged in.
 */
package com.alrelia.rsnews.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.activity.LoginActivity;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.util.HttpClientTool;
import com.alrelia.rsnews.util.SimUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Fragment_book extends Fragment implements View.OnClickListener {
	SQLiteDatabase sd;
	DBhelper db;
	View view;
	Button dingyue_button_yes, dingyue_button_no,
	close_hint_btn;
	Cursor c;
	RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6,
	book_hint_lay; 
	private Button right_btn,	left_btn;	//客户订阅
	private HttpClientTool http;
	private Context context;
	private UserSharedPrefs userSP;
	private String mSubScript = "", dataString;
	private SimUtil simUtl;
	private UIHandler uiHandler = new UIHandler();
	/**
	 * Blocks a second save while one is running. It is volatile because the worker thread writes
	 * it and the UI thread reads it.
	 */
	private volatile boolean isoncl = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_data_book, null);
		http = new HttpClientTool(getActivity());
		simUtl = new SimUtil(getActivity());
		context = getActivity();
		db = new DBhelper(getActivity());
		findViews();
		setLinsteners();
		return view;
	}

	/**
	 * 设置监听
	 */
	private void setLinsteners() {
		dingyue_button_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// isoncl is set back to true only when no preset was stored, so a failed save can be
				// tried again. The requests and the database work run on their own thread.
				if (isoncl) {
					isoncl = false;
					new Thread(new Runnable() {
					public void run() {
					// Each tile's child 2 is the marker image, and VISIBLE means the tile is
					// selected.
					ImageView imageView1 = (ImageView) layout1.getChildAt(2);
					if (imageView1.getVisibility() == View.VISIBLE) {
						insertDb(layout1);
					}
					ImageView imageView2 = (ImageView) layout2.getChildAt(2);
					if (imageView2.getVisibility() == View.VISIBLE) {
						insertDb(layout2);
					}

					ImageView image3 = (ImageView) layout3.getChildAt(2);
					if (image3.getVisibility() == View.VISIBLE) {
						insertDb(layout3);
					}

					ImageView image4 = (ImageView) layout4.getChildAt(2);
					if (image4.getVisibility() == View.VISIBLE) {
						insertDb(layout4);
					}
					ImageView image5 = (ImageView) layout5.getChildAt(2);
					if (image5.getVisibility() == View.VISIBLE) {
						insertDb(layout5);
					}
					ImageView imageView6 = (ImageView) layout6.getChildAt(2);
					if (imageView6.getVisibility() == View.VISIBLE) {
						insertDb(layout6);
					}
					// The inserts above ran to completion on this thread. This count includes rows
					// saved earlier as well as the ones just added.
					sd = db.getReadableDatabase();
					c = sd.query("list", null, null, null, null, null, null);
					if (c.getCount() != 0) {
						uiHandler.sendEmptyMessage(1000);// 显示订阅列表
					} else {
						isoncl = true;
					}
					c.close();
					sd.close();
					}
					}).start();
				}
			}

		});
		dingyue_button_no.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		close_hint_btn.setOnClickListener(this);
		book_hint_lay.setOnClickListener(this);
		// onStart reads userSP. This works because onCreateView, and so this line, runs before
		// onStart in the fragment lifecycle.
		userSP = new UserSharedPrefs(context);
	}

	/**
	 * 初始化组件
	 */
	private void findViews() {
		dingyue_button_yes = (Button) view
				.findViewById(R.id.dingyue_button_yes);
		dingyue_button_no = (Button) view.findViewById(R.id.dingyue_button_no);
		close_hint_btn = (Button) view.findViewById(R.id.close_hint_btn);
		layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
		layout4 = (RelativeLayout) view.findViewById(R.id.layout4);
		layout5 = (RelativeLayout) view.findViewById(R.id.layout5);
		layout6 = (RelativeLayout) view.findViewById(R.id.layout6);
		book_hint_lay = (RelativeLayout) view.findViewById(R.id.book_hint_lay);
		left_btn = (Button) view.findViewById(R.id.left_btn);
		right_btn = (Button) view.findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		left_btn.setVisibility(View.INVISIBLE);
		right_btn.setText("添加订阅");
	}

	/**
	 * Tiles toggle their selection. The unselected-state button only shows a Toast. The hint's
	 * close button hides the hint, and tapping the hint opens LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			changeUi(v);
			break;
		case R.id.layout2:
			changeUi(v);
			break;
		case R.id.layout3:
			changeUi(v);
			break;
		case R.id.layout4:
			changeUi(v);
			break;
		case R.id.layout5:
			changeUi(v);
			break;
		case R.id.layout6:
			changeUi(v);
			break;
		case R.id.dingyue_button_no:
			Toast.makeText(getActivity(), "没有选择不可以订阅", 500).show();
			break;
		case R.id.right_btn:
			((MainActivity) getActivity()).openCusSubscription();
			break;
		case R.id.close_hint_btn:
			book_hint_lay.setVisibility(View.GONE);
			break;
		case R.id.book_hint_lay:
			startActivity(new Intent(getActivity(),LoginActivity.class));
			break;
		}
	}

	/**
	 * Net count of marked tiles, moved by one on each toggle. For example, marking layout1 and
	 * layout3 gives 2 and shows the confirm button; unmarking both returns it to 0.
	 */
	int index = 0;

	/**
	 * 改变布局
	 * 
	 * @param v
	 */
	public void changeUi(View v) {
		RelativeLayout layout = (RelativeLayout) v;
		ImageView view1 = (ImageView) layout.getChildAt(2);
		int vis = view1.getVisibility();
		// A GONE marker becomes visible and adds one to the count. Any other state (VISIBLE or
		// INVISIBLE) becomes GONE and subtracts one.
		if (vis == View.GONE) {
			view1.setVisibility(View.VISIBLE);
			index++;
		} else {
			view1.setVisibility(View.GONE);
			index--;
		}
		if (index > 0) {
			dingyue_button_yes.setVisibility(View.VISIBLE);
			dingyue_button_no.setVisibility(View.GONE);
		} else {
			dingyue_button_yes.setVisibility(View.GONE);
			dingyue_button_no.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 插入数据库 （本地缓存）
	 * 
	 * @param lay
	 */
	public void insertDb(RelativeLayout lay) {
		final String area;
		// Tile layout: child 0 holds the area text. Child 1 is a row whose children 0, 1 and 2
		// hold resolution, level and spectrum.
		TextView textView1 = (TextView) lay.getChildAt(0);
		area = textView1.getText().toString();// 省份
		LinearLayout layout = (LinearLayout) lay.getChildAt(1);
		String type;
		TextView textView2 = (TextView) layout.getChildAt(1);
		type = textView2.getText().toString();// level
		String spectrum;
		String resolution;
		String resolution2 = null;
		String spectrum2 = null;
		TextView textView3 = (TextView) layout.getChildAt(0);
		resolution = textView3.getText().toString();// 分辨率
		TextView textView4 = (TextView) layout.getChildAt(2);
		spectrum = textView4.getText().toString();// 波段
		// Maps the resolution label to an interval string for the server. For an unmatched label
		// resolution2 stays null, and "" + null sends the text "null".
		if (resolution.equals("优于1M")) {
			resolution2 = "(0,1)";
		} else if (resolution.equals("1-3M")) {
			resolution2 = "[1,3]";
		} else if (resolution.equals("3-8M")) {
			resolution2 = "[3,8]";
		} else if (resolution.equals("8-30M")) {
			resolution2 = "[8,30)";
		} else if (resolution.equals("30米以上")) {
			resolution2 = "[30,+∞)";
		}
		// Maps the spectrum label to a code. An unmatched label leaves null, which is appended to
		// the URL without encoding.
		if (spectrum.equals("全色")) {
			spectrum2 = "QS";
		} else if (spectrum.equals("多光谱")) {
			spectrum2 = "DGP";
		} else if (spectrum.equals("高光谱")) {
			spectrum2 = "GGP";
		}

		// 字符串拼凑
		dataString = area + type + spectrum + resolution;
		// 实现接口 将数据提交服务器
		mSubScript = new BasicSharedPref(context).getServerHost() + "_v2.0/insertSubscription.htm?"
				+ "province="
				+ URLEncoder.encode(area)
				+ "&level="
				+ URLEncoder.encode(type)
				+ "&resolution="
				+ URLEncoder.encode("" + resolution2)
				+ "&spectrum=" + spectrum2 + "&equipment_id="
				+ simUtl.getDeviceid();

		// 执行线程
		new Thread(new Runnable() {
			public void run() {
				String result = http.doGet(mSubScript);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json != null) {
							if ("1".equals(json.getString("code")))
							{
								// The row stores the server's subsId with the displayed labels,
								// not the mapped codes. A database error here is caught below and
								// reported as 1003.
								String id = json.getString("subsId");
								sd = db.getReadableDatabase();
								ContentValues values = new ContentValues();
								values.put("province", area); // 省份
								values.put("imagetype", type); // level
								values.put("spectrum", spectrum); // 波段
								values.put("subsid", id);
								values.put("resolution", resolution); // 分辨率
								sd.insert("list", null, values);
								Log.e("values首页插入", values + "");
								sd.close();
							} else {
								uiHandler.sendEmptyMessage(1001);// 保存数据失败
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						uiHandler.sendEmptyMessage(1003);// 服务器异常
					}
				} else {
					uiHandler.sendEmptyMessage(1002);// 请检查网络
				}
			}
		}).run();
	}

	// 数据显示
	class UIHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) { // 看是从哪个线程发来的消息
			case 1000:
				((MainActivity) getActivity()).openNewSubscriptioList();
				break;// 显示订阅列表
			case 1001:
				Toast.makeText(getActivity(), "保存数据失败", 500).show();
				break;// 保存数据失败
			case 1002:
				Toast.makeText(getActivity(), "请检查您的网络...", 500).show();
				break;// 请检查网络
			case 1003:
				Toast.makeText(getActivity(), "服务器维护中...", 500).show();
				break;// 服务器维护中
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-checked on every start, for example when the user returns from LoginActivity.
		if (userSP.getHasLogin()) {
			book_hint_lay.setVisibility(View.GONE);
		}else{
			book_hint_lay.setVisibility(View.VISIBLE);
		}
	}
}
