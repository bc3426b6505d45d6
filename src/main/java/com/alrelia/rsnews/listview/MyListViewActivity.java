package com.alrelia.rsnews.listview;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.activity.BaseActivity;
import com.alrelia.rsnews.activity.DataPriviewActivity;
import com.alrelia.rsnews.adapter.Adapter;
import com.alrelia.rsnews.comet.GetCometdData;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.alrelia.rsnews.model.newSubScriptVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates of one subscription (extra "subscriptioid"), newest first, each with its images;
 * opening it marks those updates read.
 */
public class MyListViewActivity extends BaseActivity {

	/**
	 * The outer row and inner position of the image last opened, highlighted by ClassAdapter; -1
	 * while none has been opened.
	 */
	public int lastParentPosition = -1;
	public int lastPosition = -1;

	private String subsid;
	private ListView listView;
	private Adapter adapter;
	private List<newSubScriptVo> listData;
	private DBhelper db;
	private SQLiteDatabase sd;
	private Cursor c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydetest);
		// Bound into the queries below, so the extra must be present.
		subsid = getIntent().getStringExtra("subscriptioid");
		db = new DBhelper(this);
		listView = (ListView) findViewById(R.id.waiceng);
		queryData();
		adapter = new Adapter(this, listData);
		listView.setAdapter(adapter);
	}

	/**
	 * Loads this subscription's rows of "subscriptvo" and marks them read.
	 */
	private void queryData() {
		listData = new ArrayList<newSubScriptVo>();
		// Writable, because the rows are marked read after loading.
		sd = db.getWritableDatabase();
		// Newest first by updatedate.
		c = sd.query("subscriptvo", null, "subsid=?", new String[] { subsid },
				null, null, "updatedate desc");
		while (c.moveToNext()) {
			newSubScriptVo newSub = new newSubScriptVo();
			newSub.setSubsId(c.getString(c.getColumnIndex("subsid")));
			newSub.setUpdatedata(c.getString(c.getColumnIndex("updatedate")));
			newSub.setAllnumbers(c.getString(c.getColumnIndex("allnumbers")));
			newSub.setCoverage(c.getString(c.getColumnIndex("coverage")));
			newSub.setIsread(c.getString(c.getColumnIndex("isread")));
			newSub.setId(c.getInt(c.getColumnIndex("id")));
			// The "list" column holds this update's images as text; GetCometdData parses it.
			List<newSubScriptImgVo> list = GetCometdData.getSubScriptImgVoData(c
					.getString(c.getColumnIndex("list")));
			newSub.setList(list);
			listData.add(newSub);
		}
		c.close();
		// Runs after the rows are loaded, so listData still holds each update's isread value from
		// before this opening.
		ContentValues values = new ContentValues();
		values.put("isread", "true");
		sd.update("subscriptvo", values, "subsid=?", new String[] { subsid });
		// The cursor was closed first; the database is closed once both the read and the update
		// are done.
		sd.close();
	}

	/**
	 * Opens the preview of one image; the rows are bound again so the opened one is highlighted.
	 */
	public void openActivity(newSubScriptImgVo dataDetailInfo) {
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(this, DataPriviewActivity.class);
		// The preview gets both the image and the subscription id.
		intent.putExtra("dataDetailInfo", dataDetailInfo);
		intent.putExtra("subsid", subsid);
		startActivity(intent);
	}
}
