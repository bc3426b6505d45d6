/*
 * Collects a subscription from a form (region, image type, spectrum and resolution band) and
 * checks that every group has a choice. A tap on save maps the chosen buttons to stored values,
 * then reads the local "list" table to enforce a limit of ten rows and to reject a
 * case-insensitive duplicate. A background thread sends the subscription to the server; on a reply
 * with code "1" the row is inserted with the returned subsId and ListActivity is opened. The
 * resolution buttons keep each other consistent through click listeners.
 */
package com.alrelia.rsnews.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.util.HttpClientTool;
import com.alrelia.rsnews.util.SimUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class subscription extends BaseActivity {

	private Button save_subscribe;
	private RadioButton orthophoto, original, panchromatic, spectral, onem, one_threem, three_eigthm, eigth_thirtym,
			thirtym, guangpu;
	private EditText regional;
	/**
	 * Chosen values, set in setBookData just before the duplicate check and the request; they keep
	 * the previous save's values until they are overwritten.
	 */
	private String area;
	private String imageType;
	private String spectrum;
	private String resolutionBand;
	DBhelper dbHelper;
	/**
	 * Opened in setBookData and closed on every exit path, including inside the UI-thread callback
	 * after the network reply, so it stays open while the request runs.
	 */
	SQLiteDatabase database;
	Cursor cursor;
	private RadioGroup radioGroup, radioGroup1, yingxiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_subscription);

		findViews();
		setListeners();
		dbHelper = new DBhelper(this);

	}

	private void setListeners() {
		save_subscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order region, image type, spectrum, resolution, and only the
				// first empty one is reported in a toast.
				if (regional.getText().toString() != null && !regional.getText().toString().equals("")) {
					if (orthophoto.isChecked() || original.isChecked()) {
						if (panchromatic.isChecked() || spectral.isChecked() || guangpu.isChecked()) {
							if (onem.isChecked() || one_threem.isChecked() || three_eigthm.isChecked()
									|| eigth_thirtym.isChecked() || thirtym.isChecked()) {
								setBookData();
							} else {
								toast("分辨率为空");
							}
						} else {
							toast("光谱为空");
						}
					} else {
						toast("影像为空");
					}
				} else {
					toast("地域信息不能为空！");
				}

			}

			private void setBookData() {

				area = regional.getText().toString();// 地域
				if (orthophoto.isChecked()) {
					imageType = orthophoto.getText().toString();// 影像
				} else if (original.isChecked()) {
					imageType = original.getText().toString();
				}

				// Spectrum and resolution are stored as codes rather than as button labels, e.g.
				// the 1 to 3 m button gives "[1,3]"; imageType takes the button's own text.
				if (panchromatic.isChecked()) {
					spectrum = "QS";// 光谱
				} else if (spectral.isChecked()) {
					spectrum = "DGP";
				} else if (guangpu.isChecked()) {
					spectrum = "GGP";
				}

				if (onem.isChecked()) {
					resolutionBand = "(0,1)";
				} else if (one_threem.isChecked()) {
					resolutionBand = "[1,3]";
				} else if (three_eigthm.isChecked()) {
					resolutionBand = "[3,8]";
				} else if (eigth_thirtym.isChecked()) {
					resolutionBand = "[8,30)";
				} else if (thirtym.isChecked()) {
					resolutionBand = "[30,+∞)";
				}

				// Key for the duplicate check: the four values joined without a separator, e.g.
				// area A, type T, "QS" and "[1,3]" give "ATQS[1,3]".
				String duplicateKey = area + imageType + spectrum + resolutionBand;

				database = dbHelper.getReadableDatabase();
				cursor = database.query("list", null, null, null, null, null, null);
				// More than nine rows means ten already exist, so the save is refused; the count
				// covers every row in the table.
				if (cursor.getCount() > 9) {
					toast("数量不能超过10条");
					cursor.close();
					database.close();
				} else {
					if (cursor.getCount() == 0) {
					} else {
						// Each stored row is rebuilt into the same joined form and compared
						// ignoring case; the first match closes the cursor and the database and
						// stops the save.
						while (cursor.moveToNext()) {
							StringBuffer sb = new StringBuffer();
							sb.append(cursor.getString(cursor.getColumnIndex("province")));
							sb.append(cursor.getString(cursor.getColumnIndex("imagetype")));
							sb.append(cursor.getString(cursor.getColumnIndex("spectrum")));
							sb.append(cursor.getString(cursor.getColumnIndex("resolution")));
							if (sb.toString().equalsIgnoreCase(duplicateKey)) {
								toast("存在相同数据");
								cursor.close();
								database.close();
								return;
							}
						}
					}
					// Only the cursor is closed here; the database stays open for the insert that
					// follows the server's reply.
					cursor.close();
					ContentValues cv = new ContentValues();
					cv.put("province", area);
					cv.put("imagetype", imageType);
					cv.put("spectrum", spectrum);
					cv.put("resolution", resolutionBand);
					// Registers with the server as Fragment_book does, on its own thread; back on the UI
					// thread the row is stored with the server's subsId.
					final String url = new BasicSharedPref(subscription.this).getServerHost()
							+ "_v2.0/insertSubscription.htm?province=" + URLEncoder.encode(area) + "&level=" + URLEncoder.encode(imageType)
							+ "&resolution=" + URLEncoder.encode(resolutionBand) + "&spectrum=" + URLEncoder.encode(spectrum)
							+ "&equipment_id=" + URLEncoder.encode(new SimUtil(subscription.this).getDeviceid());
					// doGet blocks, so it runs off the UI thread; the reply is handled in
					// runOnUiThread, where the toasts, setResult and startActivity run.
					new Thread(new Runnable() {
						public void run() {
							final String result = new HttpClientTool(subscription.this).doGet(url);
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										JSONObject json = new JSONObject(result);
										// Any code other than "1" ends the save with no local row;
										// a reply that cannot be parsed or lacks a field lands in
										// the catch and is reported as a network problem.
										if (!"1".equals(json.getString("code"))) {
											toast("保存数据失败");
											database.close();
											return;
										}
										cv.put("subsid", json.getString("subsId"));
									} catch (Exception e) {
										toast("请检查您的网络...");
										database.close();
										return;
									}
									// The row is inserted only after a successful reply, so every
									// local row has a subsid from the server.
									database.insert("list", null, cv);
									database.close();
									// Result code 2222 reaches the caller only if it started this
									// activity for a result.
									setResult(2222);

									Intent intent = new Intent(subscription.this, ListActivity.class);
									startActivity(intent);
								}
							});
						}
					}).start();
				}

			}
		});

		// These listeners keep the lower bands (below 1 m, 1 to 3 m, 3 to 8 m) and the upper bands
		// (8 to 30 m, 30 m and over) from both being checked at once.
		onem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onem.isChecked()) {
					if (eigth_thirtym.isChecked() || thirtym.isChecked()) {
						eigth_thirtym.setChecked(false);
						thirtym.setChecked(false);
					}
				}

			}
		});

		one_threem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (eigth_thirtym.isChecked() || thirtym.isChecked()) {
					eigth_thirtym.setChecked(false);
					thirtym.setChecked(false);
					// Also clears every button in the group with id test_eight.
					radioGroup.clearCheck();
				}

			}
		});
		three_eigthm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (eigth_thirtym.isChecked() || thirtym.isChecked()) {
					eigth_thirtym.setChecked(false);
					thirtym.setChecked(false);
				}
			}
		});
		eigth_thirtym.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onem.isChecked() || one_threem.isChecked() || three_eigthm.isChecked()) {
					onem.setChecked(false);
					one_threem.setChecked(false);
					three_eigthm.setChecked(false);
				}
			}
		});
		thirtym.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onem.isChecked() || one_threem.isChecked() || three_eigthm.isChecked()) {
					onem.setChecked(false);
					one_threem.setChecked(false);
					three_eigthm.setChecked(false);
				}
			}
		});

	}

	/**
	 * Binds the form views; it must run before setListeners, which uses them.
	 */
	private void findViews() {
		regional = (EditText) findViewById(R.id.search_edit);
		save_subscribe = (Button) findViewById(R.id.save_subscribe);
		orthophoto = (RadioButton) findViewById(R.id.zhengshe);
		original = (RadioButton) findViewById(R.id.yuanshi);
		panchromatic = (RadioButton) findViewById(R.id.quanse);
		spectral = (RadioButton) findViewById(R.id.duoguangpu);
		guangpu = (RadioButton) findViewById(R.id.gaoguangpu);

		onem = (RadioButton) findViewById(R.id.onem);
		one_threem = (RadioButton) findViewById(R.id.one_threem);
		three_eigthm = (RadioButton) findViewById(R.id.three_eigthm);
		eigth_thirtym = (RadioButton) findViewById(R.id.eigth_thirtym);
		thirtym = (RadioButton) findViewById(R.id.thirtym);

		radioGroup = (RadioGroup) findViewById(R.id.test_eight);
		radioGroup1 = (RadioGroup) findViewById(R.id.test_onem);
		yingxiang = (RadioGroup) findViewById(R.id.yingxiang);

	}

}
