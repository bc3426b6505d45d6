/*
 * Lists every row of the local "list" table. When the screen is created, each row's province,
 * imagetype, spectrum and resolution columns are copied into a BookDataInfo, and the collected
 * list is shown in the ListView through Adapter.
 */
package com.alrelia.rsnews.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.entity.BookDataInfo;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends FragmentActivity implements View.OnClickListener{

	 DBhelper db;
     SQLiteDatabase sd;
     Cursor c;
     ListView listView;
     List<BookDataInfo> listDataInfos;
	 private Fragment mContent;
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.list);
			db=new DBhelper(this);
			InitView();
		}
		private void InitView() {
			listView =(ListView) findViewById(R.id.list);
			sd=db.getReadableDatabase();
			 // All-null arguments select every column of every row, in the table's stored order.
			 c = sd.query("list", null, null, null, null, null, null);
			 // With zero rows, no adapter is set and listDataInfos stays null, so the list view
			 // shows nothing.
			 if(c.getCount()!=0){
				 listDataInfos=new ArrayList<BookDataInfo>();
				 while (c.moveToNext()) {
					BookDataInfo info=new BookDataInfo();
					info.setProvince(c.getString(c.getColumnIndex("province")));
					info.setImagetype(c.getString(c.getColumnIndex("imagetype")));
					info.setSpectrum(c.getString(c.getColumnIndex("spectrum")));
					info.setResolution(c.getString(c.getColumnIndex("resolution")));
					listDataInfos.add(info);
				}
				Adapter adapter=new Adapter(ListActivity.this,listDataInfos);
				listView.setAdapter(adapter);
			 }
			 // Closing is safe for the adapter, because it gets the copied BookDataInfo objects,
			 // not the cursor.
			 c.close();
			 sd.close();
		}
	@Override
	public void onClick(View v) {
		
		
	}
		
}
