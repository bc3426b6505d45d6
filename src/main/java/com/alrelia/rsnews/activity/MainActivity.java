/*
 * The app's host screen. On creation it starts push messaging with the manifest's api_key value
 * and checks for updates. Two radio buttons swap fragments inside main_center_fragment. The data
 * tab shows the subscription list if the "list" table has rows, and otherwise the book fragment;
 * the mine tab shows Fragment_Mine. switchContent keeps each fragment added and only hides or
 * shows it, tracking the visible one in mContent. A subscription picked in the subscription screen
 * rebuilds the list, and pressing back twice quickly leaves the app.
 */
package com.alrelia.rsnews.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.fragment.Fragment_Mine;
import com.alrelia.rsnews.fragment.Fragment_SubscriptioList;
import com.alrelia.rsnews.fragment.Fragment_book;
import com.alrelia.rsnews.util.SimUtil;
import com.alrelia.rsnews.util.UpdateHandler;
import com.alrelia.rsnews.util.Utils;
import com.alrelia.rsnews.views.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener {

	Cursor c;
	DBhelper db;
	SQLiteDatabase sd;
	private RadioButton raido_data_book, raido_mine;
	public ImageLoader mImageLoader;
	public MyProgressDialog mProgressDialog;
	private Fragment mContent = null;
	protected Context mContext;
	Fragment_SubscriptioList subscriptioList;
	private Fragment_book dataBook;
	private Fragment_Mine mine;
	private UserSharedPrefs userSP;
	private SimUtil simUtl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		simUtl = new SimUtil(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		userSP = new UserSharedPrefs(mContext);
		// 百度推送
		PushManager.startWork(getApplicationContext(),
				0, Utils.getMetaValue(this,
						"api_key"));
		db = new DBhelper(this);
		InitView();
		UpdateHandler updateMan = new UpdateHandler(mContext);
		updateMan.checkUpdate();
	}

	private void InitView() {

		raido_data_book = (RadioButton) findViewById(R.id.raido_data_book);
		raido_mine = (RadioButton) findViewById(R.id.raido_mine);

		raido_data_book.setOnClickListener(this);
		raido_mine.setOnClickListener(this);

		openFragment();
	}

	public void openFragment() {
		// The table is queried again on every tab click, so a list stored since the last visit
		// switches the tab from the book fragment to the subscription list. The cursor is used
		// only for its row count.
		sd = db.getReadableDatabase();
		c = sd.query("list", null, null, null, null, null, null);
		if (c.getCount() != 0) {
			// Fragments are created lazily and then reused, so their state survives tab switches.
			if (subscriptioList == null) {
				subscriptioList = new Fragment_SubscriptioList();
			}
			switchContent(subscriptioList);
		} else {
			if (dataBook == null) {
				dataBook = new Fragment_book();
			}
			switchContent(dataBook);
		}
		c.close();
	}

	public void switchContent(Fragment to) {
		// Selecting the fragment that is already shown starts no transaction.
		if (to != mContent) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			if (mContent == null) {
				// The first fragment is simply added, since nothing is shown yet to hide.
				// commitAllowingStateLoss lets this run even after state has been saved, as can
				// happen when it is called from onActivityResult; the change is then lost if the
				// activity is recreated.
				transaction.add(R.id.main_center_fragment, to).commitAllowingStateLoss();
			} else if (!to.isAdded()) { // 先判断是否被add过
				// The previous fragment stays added but hidden, so returning to it later takes the
				// show branch and keeps its views.
				transaction.hide(mContent).add(R.id.main_center_fragment, to).commitAllowingStateLoss();
			} else {
				transaction.hide(mContent).show(to).commitAllowingStateLoss();
			}
			mContent = to;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.raido_data_book:
			raido_data_book.setTextColor(getResources().getColor(
					R.color.head_blue));
			raido_mine.setTextColor(getResources().getColor(R.color.gray));
			openFragment();
			break;
		case R.id.raido_mine:
			if (mine == null)
				mine = new Fragment_Mine();
			raido_data_book.setTextColor(getResources().getColor(R.color.gray));
			raido_mine.setTextColor(getResources()
					.getColor(R.color.head_blue));
			switchContent(mine);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode+" + requestCode + "  resultCode+"
				+ resultCode);
		// Only request 222 with result 2222, as set by the subscription screen started in
		// openCusSubscription, rebuilds the list; every other pair is ignored.
		if (requestCode == 222) {
			if (resultCode == 2222) {
				openNewSubscriptioList();
			}
		}
	}

	/** Shows a new list of the stored subscriptions; the earlier list is removed, not left hidden behind it. */
	public void openNewSubscriptioList() {
		// The removal is committed in its own transaction. mContent still refers to the removed
		// fragment, so switchContent takes the hide-and-add branch for the new one.
		if (subscriptioList != null)
			getSupportFragmentManager().beginTransaction().remove(subscriptioList).commitAllowingStateLoss();
		subscriptioList = new Fragment_SubscriptioList();
		switchContent(subscriptioList);
	}

	public void openCusSubscription() {
		Intent intent = new Intent(this, subscription.class);
		startActivityForResult(intent, 222);
	}

	private long firstTime; 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		 if (keyCode == KeyEvent.KEYCODE_BACK) {  
		        long secondTime = System.currentTimeMillis();  
		        // firstTime starts at 0, so the first back press always shows the toast and is
		        // consumed. A second press within 1500 ms, say 900 ms later, exits the app. One
		        // 2000 ms later shows the toast again and restarts the window.
		        if (secondTime - firstTime > 1500) {  
		            Toast.makeText(getApplicationContext(), "再按一次退出程序...", Toast.LENGTH_SHORT).show();  
		            firstTime = secondTime;  
		            return true;  
		        } else{
		            // After moving the task back and finishing, the key still falls through to
		            // super.onKeyDown below.
		            moveTaskToBack(false);   //回到桌面
		            finish();                //退出应用
		        }  
		    }  
		return super.onKeyDown(keyCode, event);
	}
}
