/*
 * Shows a 3D globe with outlines of the areas returned for one chosen day in the past week, and a
 * compass that follows the camera heading. onCreate selects yesterday, builds the globe and
 * requests that day's list. Each radio choice recomputes the date string from beforeDays and
 * requests again. The reply reaches MyHandler, which stores the list, writes it as a GeoJSON file
 * and has the vector renderer load it. While it loads, the Symbolizer turns lines and polygons
 * into raster symbols and multipolygons into meshes on the shared mesh renderer. A background
 * thread posts compassRunnable every 200 ms, and it rotates the compass by each heading change.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.callback.DataCallback;
import com.alrelia.rsnews.entity.DataUpdateInfo;
import com.alrelia.rsnews.util.GeojsonUtil;
import com.alrelia.rsnews.views.PublishProgressDialog;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.glob3.mobile.generated.Angle;
import org.glob3.mobile.generated.Camera;
import org.glob3.mobile.generated.Color;
import org.glob3.mobile.generated.GEO2DLineStringGeometry;
import org.glob3.mobile.generated.GEO2DMultiLineStringGeometry;
import org.glob3.mobile.generated.GEO2DMultiPolygonGeometry;
import org.glob3.mobile.generated.GEO2DPointGeometry;
import org.glob3.mobile.generated.GEO2DPolygonData;
import org.glob3.mobile.generated.GEO2DPolygonGeometry;
import org.glob3.mobile.generated.GEOLine2DStyle;
import org.glob3.mobile.generated.GEOLineRasterSymbol;
import org.glob3.mobile.generated.GEOMultiLine2DMeshSymbol;
import org.glob3.mobile.generated.GEOPolygonRasterSymbol;
import org.glob3.mobile.generated.GEORenderer;
import org.glob3.mobile.generated.GEOSymbol;
import org.glob3.mobile.generated.GEOSymbolizer;
import org.glob3.mobile.generated.Geodetic2D;
import org.glob3.mobile.generated.Geodetic3D;
import org.glob3.mobile.generated.LayerSet;
import org.glob3.mobile.generated.LevelTileCondition;
import org.glob3.mobile.generated.MeshRenderer;
import org.glob3.mobile.generated.Planet;
import org.glob3.mobile.generated.Quality;
import org.glob3.mobile.generated.Sector;
import org.glob3.mobile.generated.TimeInterval;
import org.glob3.mobile.generated.URL;
import org.glob3.mobile.generated.WMSLayer;
import org.glob3.mobile.generated.WMSServerVersion;
import org.glob3.mobile.specific.G3MBuilder_Android;
import org.glob3.mobile.specific.G3MWidget_Android;

/**
 * 
 * @ClassName: EverydayUpdateActivity
 * @Description: 每日更新地图显示界面
 * 
 */
public class EverydayUpdateActivity extends BaseActivity {

	private static String TAG = "EverydayUpdateActivity";
	private RelativeLayout G3M_lay;
	private Button update_back_btn;
	private Button btn_update_date;
	private FrameLayout update_date;
	private TextView update_title_tv;
	private G3MBuilder_Android builder;
	private G3MWidget_Android _g3mWidget;
	private Planet _planet;
	/**
	 * Date string in yyyy-MM-dd form for the selected day; initDate sets it and getUpdateInfos
	 * sends it as the dateStr query value.
	 */
	private String currentDay = "";
	/**
	 * initDate resets this to the date label, and MyHandler appends the record count once per
	 * successful reply.
	 */
	private String title = "";
	/**
	 * How many days back the selected date is, 1 to 7. Static, so every instance shares it, which
	 * is why onCreate resets it.
	 */
	private static int beforeDays;
	private ImageView compess;
	/**
	 * Camera snapshot that getPosition fills on each compass tick; angles are in degrees.
	 */
	private double heading;
	private double pitch;
	private double lng;
	private double lat;
	private double center_lng;
	private double center_lat;
	private double height;
	private double range1;
	private Dialog progressDialog;
	private GEORenderer _vectorialRenderer;
	/**
	 * Fixed name, so each paintRange overwrites the previous day's GeoJSON before loading it.
	 */
	private static String dataFileName = "everyday_data_priview.geojson";
	private RadioGroup date_select;
	private RadioButton date1;
	private RadioButton date2;
	private RadioButton date3;
	private RadioButton date4;
	private RadioButton date5;
	private RadioButton date6;
	private RadioButton date7;
	private RotateAnimation animation;
	/**
	 * Running total of compass rotation in degrees; each new animation starts from it, so the
	 * image does not snap back to 0.
	 */
	private float fromDegree = 0;

	/**
	 * Built with the activity on the main thread, so handleMessage runs there and may touch views.
	 */
	private MyHandler mHandler = new MyHandler();
	private List<DataUpdateInfo> dataUpdateInfos = new ArrayList<DataUpdateInfo>();
	/**
	 * Scratch list the multipolygon symbolizer fills for one geometry at a time and clears once
	 * that mesh is built.
	 */
	private ArrayList<ArrayList<Geodetic2D>> coordinatesArray = new ArrayList<ArrayList<Geodetic2D>>();
	private MeshRenderer _meshRenderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_update);
		// Back to yesterday, since the static field may still hold a choice from an earlier
		// instance; initDate reads it next.
		beforeDays = 1;
		initViews();
		initDate();
		// Creates the widget and _meshRenderer, which the reply handling and the compass thread
		// both use.
		startG3M();
		getUpdateInfos(currentDay);
		ThreadCompass();
	}

	private void initViews() {
		compess = (ImageView) findViewById(R.id.img_compass);

		SimpleDateFormat radioDate = new SimpleDateFormat("yyyy-MM-dd");
		update_back_btn = (Button) findViewById(R.id.update_back_btn);
		btn_update_date = (Button) findViewById(R.id.btn_update_date);
		update_title_tv = (TextView) findViewById(R.id.update_title_tv);
		update_date = (FrameLayout) findViewById(R.id.update_date);
		date_select = (RadioGroup) findViewById(R.id.date_select);
		date1 = (RadioButton) findViewById(R.id.date1);
		date2 = (RadioButton) findViewById(R.id.date2);
		date3 = (RadioButton) findViewById(R.id.date3);
		date4 = (RadioButton) findViewById(R.id.date4);
		date5 = (RadioButton) findViewById(R.id.date5);
		date6 = (RadioButton) findViewById(R.id.date6);
		date7 = (RadioButton) findViewById(R.id.date7);
		// Each label is the two-digit day of the month N days ago: the date is formatted as
		// yyyy-MM-dd and cut to its last two characters. date1 is 1 day back through date7 at 7,
		// matching beforeDays in the listener below. The int products stay in range; 7 days is
		// 604,800,000 ms.
		date1.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 1000 * 60
										* 60 * 24)).length() - 2));
		date2.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 2 * 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 2 * 1000
										* 60 * 60 * 24)).length() - 2));
		date3.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 3 * 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 3 * 1000
										* 60 * 60 * 24)).length() - 2));
		date4.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 4 * 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 4 * 1000
										* 60 * 60 * 24)).length() - 2));
		date5.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 5 * 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 5 * 1000
										* 60 * 60 * 24)).length() - 2));
		date6.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 6 * 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 6 * 1000
										* 60 * 60 * 24)).length() - 2));
		date7.setText(radioDate.format(
				new Long(System.currentTimeMillis() - 7 * 1000 * 60 * 60 * 24))
				.substring(
						radioDate.format(
								new Long(System.currentTimeMillis() - 7 * 1000
										* 60 * 60 * 24)).length() - 2));
		update_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_update_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches only between VISIBLE and GONE; a panel that is INVISIBLE stays as it
				// is.
				if (update_date.getVisibility() == View.VISIBLE) {
					update_date.setVisibility(View.GONE);
				} else if (update_date.getVisibility() == View.GONE) {
					update_date.setVisibility(View.VISIBLE);
				}
			}
		});
		// Each branch sets beforeDays before initDate, so currentDay already holds the new date
		// when getUpdateInfos sends it.
		date_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == date1.getId()) {
					beforeDays = 1;
					initDate();
					getUpdateInfos(currentDay);
				}
				if (checkedId == date2.getId()) {
					beforeDays = 2;
					initDate();
					getUpdateInfos(currentDay);
				}
				if (checkedId == date3.getId()) {
					beforeDays = 3;
					initDate();
					getUpdateInfos(currentDay);
				}
				if (checkedId == date4.getId()) {
					beforeDays = 4;
					initDate();
					getUpdateInfos(currentDay);
				}
				if (checkedId == date5.getId()) {
					beforeDays = 5;
					initDate();
					getUpdateInfos(currentDay);
				}
				if (checkedId == date6.getId()) {
					beforeDays = 6;
					initDate();
					getUpdateInfos(currentDay);
				}
				if (checkedId == date7.getId()) {
					beforeDays = 7;
					initDate();
					getUpdateInfos(currentDay);
				}
			}
		});
		compess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Turns the heading back to 0 over one second, then flies to the same fixed view
				// that startG3M opens with.
				_g3mWidget.setAnimatedCameraPosition(TimeInterval
						.fromSeconds(1.0), Angle.fromDegrees(-0.0));
				_g3mWidget.setAnimatedCameraPosition(
						Geodetic3D.fromDegrees(36.344736, 102.933108,
								4304217.00), TimeInterval.fromSeconds(3.0));
			}
		});
	}

	/**
	 * 
	 * @Title: initDate
	 * @Description: 初始化日期
	 * @return void
	 */
	@SuppressLint("SimpleDateFormat")
	private void initDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// int arithmetic: beforeDays = 3 gives 259,200,000 ms, and values up to 7 stay well inside
		// int range. The format uses the device's default time zone.
		Date curDate = new Date(System.currentTimeMillis() - beforeDays * 3600
				* 24 * 1000);
		currentDay = sdf.format(curDate);
		title = "更新日期:" + currentDay;
	}

	private void startG3M() {
		LayerSet layerSet = new LayerSet();
		// Whole-sphere JPEG imagery in EPSG:4326, requested only for tile levels 0 to 12 and
		// cached for 30 days.
		final WMSLayer map = new WMSLayer(
				"mv-ne_sw-jpeg_90_2013_world_china-0gtscreen", new URL(
						"http://203.0.113.10:8080/geowebcache/service/wms",false),
				WMSServerVersion.WMS_1_1_0, Sector.fullSphere(),
				"image/jpeg", "EPSG:4326","", false, new LevelTileCondition(0, 12),
				TimeInterval.fromDays(30), true);
		map.setEnable(true);
		layerSet.addLayer(map);
		
		builder = new G3MBuilder_Android(this);
		_planet = Planet.createSphericalEarth();
		builder.setPlanet(_planet);
		builder.getPlanetRendererBuilder().setLayerSet(layerSet);
		builder.getPlanetRendererBuilder().setQuality(Quality.QUALITY_MEDIUM);
		builder.setBackgroundColor(Color.black());

		// Symbolizer is an instance field set at construction, so it exists here. _meshRenderer
		// must be assigned before any GeoJSON loads, because the multipolygon symbolizer writes
		// into it.
		_vectorialRenderer = builder.createGEORenderer(Symbolizer);
		_meshRenderer = builder.createMeshRenderer();
		_g3mWidget = builder.createWidget();
		G3M_lay = (RelativeLayout) findViewById(R.id.update_G3M_lay);
		G3M_lay.addView(_g3mWidget);
		// Opening view: latitude 36.34°, longitude 102.93°, height 4,304,217, reached by a
		// 3-second animation.
		_g3mWidget.setAnimatedCameraPosition(Geodetic3D.fromDegrees(36.344736,
				102.933108, 4304217.00), TimeInterval.fromSeconds(3.0));
	}

	/**
	 * The vector renderer calls this for each geometry parsed from the loaded GeoJSON. The point
	 * and multi-line-string methods return null and add nothing.
	 */
	GEOSymbolizer Symbolizer = new GEOSymbolizer() {

		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DPointGeometry geometry) {
			return null;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DLineStringGeometry geometry) {
			ArrayList<GEOSymbol> result = new ArrayList<GEOSymbol>();
			result.add(new GEOLineRasterSymbol(geometry.getCoordinates(),
					Symbology.createLineRasterStyle(geometry)));
			return result;

		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DMultiLineStringGeometry geometry) {
			return null;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DPolygonGeometry geometry) {
			ArrayList<GEOSymbol> result = new ArrayList<GEOSymbol>();
			result.add(new GEOPolygonRasterSymbol(geometry.getPolygonData(),
					Symbology.createPolygonLineRasterStyle(geometry),
					Symbology.createPolygonSurfaceRasterStyle(geometry)));
			return result;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DMultiPolygonGeometry geometry) {

			// multipolygons are drawn as outline meshes instead of symbols
			ArrayList<GEOSymbol> result = new ArrayList<GEOSymbol>();
			// All rings of this multipolygon go into one list, so a single mesh covers them.
			for (GEO2DPolygonData polygonData : geometry.getPolygonsData()) {
				coordinatesArray.add(polygonData.getCoordinates());
			}
			// Blue outlines of width 2. The mesh goes straight to _meshRenderer, and the empty
			// result means no GEO symbol is made for this geometry.
			GEOMultiLine2DMeshSymbol _2DMesh = new GEOMultiLine2DMeshSymbol(
					coordinatesArray, new GEOLine2DStyle(Color.blue(), 2.0f), 0);
			_meshRenderer.addMesh(_2DMesh.createMesh(_planet));
			// Cleared only after createMesh has used the list, so the next multipolygon starts
			// empty and does not inherit these rings.
			coordinatesArray.clear();

			return result;
		}

	};

	private void getUpdateInfos(String date) {
		// Without a network nothing happens, not even the dialog. With one, the dialog shown here
		// is closed by MyHandler whatever message comes back.
		if (hasNetBeforeCall()) {
			progressDialog=PublishProgressDialog.createLoadingDialog(mContext,"正在进行加载...");
			progressDialog.show();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("dateStr", date);
			// MyHandler reads a code and, on code 1, the list stored under "datas" from the
			// message it receives.
			new DataCallback(mContext).getUpdateInfos(params, mHandler);
		}
	}

	/**
	 * 
	 * <p>
	 * Title:描绘出区域
	 * </p>
	 * 
	 * @param
	 */
	private void paintRange(List<DataUpdateInfo> infos) {
		// 转化成geojson字符串并保存到文件
		String s = GeojsonUtil.toGeojsons(infos);
		try {
			// A failed save is only printed, and loading still goes ahead from the same file name.
			GeojsonUtil.savaData(dataFileName, s, mContext);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Meshes from the previous day are removed first; loading the new file runs the Symbolizer
		// again, which adds the new multipolygon meshes.
		_meshRenderer.clearMeshes();
		_vectorialRenderer.loadJSON(new URL(GeojsonUtil.getGeojsonURL(
				dataFileName, mContext)));
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Closed before the message id is checked, so the loading dialog ends for any reply.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// Only this message id is handled; any other id is ignored.
			case 1996619809:
				if (b.getInt("code") == 1) {
					dataUpdateInfos.clear();
					// Replaced, not appended, so the count and the drawing reflect only the latest
					// reply.
					dataUpdateInfos.addAll((Collection<? extends DataUpdateInfo>) b
							.getSerializable("datas"));
					Log.e(TAG, "dataUpdateInfos.size()==="
							+ dataUpdateInfos.size());
					// An empty result skips the redraw and hides the outlines, so none from the
					// previous date stay on the map. The count of 0 is still shown in the title.
					if (dataUpdateInfos.size() != 0) {
						paintRange(dataUpdateInfos);
					}
					_vectorialRenderer.setEnable(dataUpdateInfos.size() != 0);
					_meshRenderer.setEnable(dataUpdateInfos.size() != 0);
					// initDate reset title before the request, so each date choice carries a
					// single count.
					title += "  共更新 " + dataUpdateInfos.size() + " 景";
					update_title_tv.setText(title);
				} else if (b.getInt("code") == 0) {
					toast("获取失败..");
				} else {
					toast("获取失败！");
				}
				break;
			default:
				break;
			}
		}
	}

	protected void ThreadCompass() {
		// This thread loops until the activity is destroyed and never paints anything itself. It
		// posts compassRunnable every 200 ms to handler, which was created on the main thread, so
		// the view work runs there.
		Thread t = new Thread() {
			public void run() {
				while (!isDestroyed()) {
					try {
						// The 200 ms sleep equals the 200 ms compass animation, so each rotation
						// ends about when the next tick arrives.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.post(compassRunnable);
				}
			}
		};
		t.start();
	}

	final Handler handler = new Handler();
	/**
	 * Keeps its own last heading in fromdegree, separate from the fromDegree total that
	 * setCompassDirection keeps.
	 */
	final Runnable compassRunnable = new Runnable() {
		double heading = 0.0;
		double adddegree = 0.0;
		double fromdegree = 0.0;

		public void run() {
			getPosition();
			heading = getHeading();
			// A tick with an unchanged heading starts no animation.
			if (fromdegree != heading) {
				// take the short way across the ±180° boundary
				if (fromdegree >= 90) {
					// Example: going from 170 to -170 gives (-170 + 360) - 170 = 20, a 20° turn
					// instead of -340°.
					if (heading <= -90) {
						adddegree = (heading + 360) - fromdegree;
					} else {
						adddegree = heading - fromdegree;
					}
				} else if (fromdegree <= -90) {
					if (heading >= 90) {
						// Example: going from -170 to 170 gives (170 - 360) + 170 = -20.
						adddegree = (heading - 360) - fromdegree;
					} else {
						adddegree = heading - fromdegree;
					}
				} else {
					// Between -90 and 90 the plain difference is used.
					adddegree = heading - fromdegree;
				}
				fromdegree = heading;
				setCompassDirection(adddegree);
			}
		}
	};

	private boolean setCompassDirection(double degree) {
		// Rotates about the image center from the running total to the total plus degree, so the
		// changes add up across calls. A total of 350 plus 20 animates from 350 to 370.
		animation = new RotateAnimation(fromDegree, (float) (fromDegree
				+ degree), Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		compess.startAnimation(animation);
		fromDegree = (float) (fromDegree + degree);
		// Any total rotation that is a whole multiple of 360 means the map faces north, and then
		// the compass is hidden; the float sum carries rounding error, so 0.01 degree is allowed.
		if (Math.abs(Math.IEEEremainder(fromDegree, 360)) < 0.01) {
			compess.setVisibility(View.INVISIBLE);
			// While hidden the image keeps no end rotation; while visible, fill-after holds the
			// rotated pose once the animation ends.
			animation.setFillAfter(false);
		} else {
			compess.setVisibility(View.VISIBLE);
			animation.setFillAfter(true);
		}
		return true;
	}

	public void getPosition() {
		// Copies the heading, pitch, camera position and center of view on the planet from the
		// widget's next camera into fields, with angles in degrees.
		Camera cameraposition = _g3mWidget.getNextCamera();
		Angle Aheading = cameraposition.getHeading();
		Angle Apitch = cameraposition.getPitch();
		Geodetic3D position3D = cameraposition.getGeodeticPosition();
		Geodetic3D CenterPosition = cameraposition.getGeodeticCenterOfViewOnPlanet();

		lng = position3D._longitude._degrees;
		lat = position3D._latitude._degrees;
		height = position3D._height;
		heading = Aheading._degrees;
		pitch = Apitch._degrees;
		center_lng = CenterPosition._longitude._degrees;
		center_lat = CenterPosition._latitude._degrees;

	}

	/**
	 * These getters return what the latest getPosition call stored, which the compass ticks
	 * refresh every 200 ms.
	 */
	public double getCenterLongtitude() {
		return center_lng;
	}

	public double getCenterLatitude() {
		return center_lat;
	}

	public double getHeading() {
		return heading;
	}

	public double getPitch() {
		return pitch;
	}

	public double getRange() {
		// (90 + pitch) degrees in radians. Pitch -90 gives cos(0) = 1 and a range of twice the
		// height. A pitch near 0 brings the cosine near 0 and makes the range very large.
		range1 = 2 * height / Math.cos((90 + pitch) / 180 * Math.PI);
		return range1;
	}
}
