package com.alrelia.rsnews.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.alrelia.rsnews.comet.CometDClientService;
import com.alrelia.rsnews.db.DBhelper;

/**
 * Background service: on each start it joins the CometD channels and asks the server for updates
 * of the stored subscriptions (table "list"); NewsListener stores what comes back.
 */
public class myService extends Service {

	Cursor c;
	DBhelper db;
	SQLiteDatabase sd;
	private String subsid = "";

	@Override
	public void onCreate() {
		super.onCreate();
		db = new DBhelper(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start asks again for all stored subscriptions.
		subsid = "";
		runThread();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void runThread() {
		// The database read and the CometD calls run on their own thread, not on the main thread
		// that calls onStartCommand.
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();
				CometDClientService cometd = new CometDClientService();
				sd = db.getReadableDatabase();
				c = sd.query("list", null, null, null, null, null, null);
				// With no stored subscriptions subsid stays "", and the request below still goes
				// out.
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						// Builds a comma-separated list; ids 7 and 9 give "7,9".
						if (subsid.equals("")) {
							subsid = c.getString(c.getColumnIndex("subsid"));
						} else {
							subsid += "," + c.getString(c.getColumnIndex("subsid"));
						}
					}
				}
				Log.e("subsid", subsid);
				cometd.JoinChannals("123456");
				if (subsid != null)
					cometd.CheckUpdatabySubIdsprivate(subsid);
				sd.close();
			}
		};
		thread.start();
	}
}
