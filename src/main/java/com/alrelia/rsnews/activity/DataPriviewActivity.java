/*
 * Shows one image record passed in the launching intent. Its metadata fills the text views. Its
 * footprint is saved as a GeoJSON file and drawn as an outline over a flat-earth WMS base map, and
 * its thumbnail is laid over the four corner points as an overlay the user can switch on and off.
 * onCreate fixes the order of setup: views and listeners, the GeoJSON file, the text, the map
 * widget, the overlay state from shared preferences, then the compass thread. A favourite button
 * stores the record as JSON in a "collect" table unless an identical string is already there.
 */
package com.alrelia.rsnews.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.entity.RangePoints;
import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.alrelia.rsnews.util.GeojsonUtil;
import com.alrelia.rsnews.util.GetRangeAndPoints;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.glob3.mobile.generated.AltitudeMode;
import org.glob3.mobile.generated.Angle;
import org.glob3.mobile.generated.Camera;
import org.glob3.mobile.generated.Color;
import org.glob3.mobile.generated.GEO2DLineRasterStyle;
import org.glob3.mobile.generated.GEO2DLineStringGeometry;
import org.glob3.mobile.generated.GEO2DMultiLineStringGeometry;
import org.glob3.mobile.generated.GEO2DMultiPolygonGeometry;
import org.glob3.mobile.generated.GEO2DPointGeometry;
import org.glob3.mobile.generated.GEO2DPolygonData;
import org.glob3.mobile.generated.GEO2DPolygonGeometry;
import org.glob3.mobile.generated.GEO2DSurfaceRasterStyle;
import org.glob3.mobile.generated.GEOLineRasterSymbol;
import org.glob3.mobile.generated.GEOPolygonRasterSymbol;
import org.glob3.mobile.generated.GEORenderer;
import org.glob3.mobile.generated.GEOSymbol;
import org.glob3.mobile.generated.GEOSymbolizer;
import org.glob3.mobile.generated.Geodetic3D;
import org.glob3.mobile.generated.LayerSet;
import org.glob3.mobile.generated.LevelTileCondition;
import org.glob3.mobile.generated.Planet;
import org.glob3.mobile.generated.Quad4coordShape;
import org.glob3.mobile.generated.Quality;
import org.glob3.mobile.generated.Sector;
import org.glob3.mobile.generated.ShapesRenderer;
import org.glob3.mobile.generated.TimeInterval;
import org.glob3.mobile.generated.URL;
import org.glob3.mobile.generated.WMSLayer;
import org.glob3.mobile.generated.WMSServerVersion;
import org.glob3.mobile.specific.G3MBuilder_Android;
import org.glob3.mobile.specific.G3MWidget_Android;

/**
 * onClick below handles the back button, the image switch and the two overlay toggle icons; the
 * favourite buttons get their own listeners in bindListener.
 */
public class DataPriviewActivity extends BaseActivity implements Serializable,OnClickListener{
	private newSubScriptImgVo dataDetailInfo;
	private String subsid;
	private String range;
	private RangePoints rangePoints;
	private G3MWidget_Android _g3mWidget;
	/**
	 * The four image corners, in the same order as given to the overlay shape; the layout listener
	 * uses them to work out a camera height that fits the whole image in view.
	 */
	private ArrayList<Geodetic3D> _points;
	

	private static final long serialVersionUID = -4488745409840959897L;
	private TextView data_name,data_satellite,data_spectrum,data_resolution,data_take_time,data_type;
	private RelativeLayout dataPreviewLay;
	private ImageButton head_backBtn;
	private ImageButton btn_collection;
	private FrameLayout my_love_collection;
	private SharedPreferences userPreferences;
	private DBhelper db;
	private SQLiteDatabase sd;
	private Cursor c;
	private FrameLayout image_switch;
	private TextView icon_right_view,icon_left_view;
	private GEORenderer _vectorialRenderer;
	private RelativeLayout _relativeLayout;
	private ShapesRenderer _shapeRenderer;
	private String TAG="DataPriviewActivity";
	
	private ImageView compass;//罗盘
	private RotateAnimation animation;
	private float fromDegree = 0f;
	
	/**
	 * Written by getPosition on each compass tick and read back through the getters; range1 is set
	 * only when getRange is called.
	 */
	private double lng,lat,height,heading,pitch,range1,center_lng,center_lat;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_preview_layout);
		dataDetailInfo=(newSubScriptImgVo)getIntent().getSerializableExtra("dataDetailInfo");
		subsid=getIntent().getStringExtra("subsid");
		// Both values are parsed from the same range string; rangePoints supplies the corner
		// coordinates that startG3M needs.
		range=GetRangeAndPoints.getRange(dataDetailInfo.getRange());
		rangePoints = GetRangeAndPoints.getRangePoints(dataDetailInfo.getRange());
	    userPreferences = this.getSharedPreferences(
				"qc", Context.MODE_PRIVATE);
	    db=new DBhelper(this);
		
	    initViews();
	    bindListener();
	    	try {
				// The file must exist before startG3M loads it through getGeojsonURL with the same
				// name. On IOException only the stack trace is printed and setup goes on.
				GeojsonUtil.savaData("image_priview.geojson",GeojsonUtil.toGeojson(dataDetailInfo.getRange()), mContext);
			} catch (IOException e) {
				e.printStackTrace();
			}
			initData();
			startG3M();//地图初始化
			// Must follow startG3M, because it enables or disables _shapeRenderer, which startG3M
			// creates.
			dis_image();//图层初始化
			ThreadCompass();//罗盘
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void startG3M(){
		final LayerSet layerSet = new LayerSet();
		// Base map layer for the full sphere in EPSG:4326 as JPEG; LevelTileCondition(0, 12)
		// limits it to tile levels 0 through 12.
		final WMSLayer map = new WMSLayer("mv-ne_sw-jpeg_90_2013_world_china-0gtscreen", 
				new URL("http://203.0.113.10:8080/geowebcache/service/wms", false), 
				WMSServerVersion.WMS_1_1_0, 
				Sector.fullSphere(), 
				"image/jpeg", 
				"EPSG:4326", 
				"", 
				false, 
				new LevelTileCondition(0, 12), 
				TimeInterval.fromDays(30), 
				true);
		map.setEnable(true);
		layerSet.addLayer(map);
		final G3MBuilder_Android g3mBuilder = new G3MBuilder_Android(DataPriviewActivity.this);
		g3mBuilder.setPlanet(Planet.createFlatEarth());
	    g3mBuilder.getPlanetRendererBuilder().setLayerSet(layerSet);
		g3mBuilder.setBackgroundColor(Color.black());
		g3mBuilder.getPlanetRendererBuilder().setQuality(Quality.QUALITY_MEDIUM);
		
		// The Symbolizer field is initialised when the object is built, so it is ready here; the
		// renderer draws the footprint file saved in onCreate.
		_vectorialRenderer = g3mBuilder.createGEORenderer(Symbolizer);
		_vectorialRenderer.loadJSON(new URL(GeojsonUtil.getGeojsonURL("image_priview.geojson", mContext)));
		_vectorialRenderer.setEnable(true);

		
		// Geodetic3D takes latitude first, then longitude; every corner sits at height 0.
		Geodetic3D leftLow = new Geodetic3D(Angle.fromDegrees(rangePoints.getLeftLow().lat), Angle.fromDegrees(rangePoints.getLeftLow().lon), 0);
		Geodetic3D rightLow = new Geodetic3D(Angle.fromDegrees(rangePoints.getRightLow().lat), Angle.fromDegrees(rangePoints.getRightLow().lon), 0);
		Geodetic3D leftUp = new Geodetic3D(Angle.fromDegrees(rangePoints.getLeftUp().lat), Angle.fromDegrees(rangePoints.getLeftUp().lon), 0);
		Geodetic3D rightUp = new Geodetic3D(Angle.fromDegrees(rangePoints.getRightUp().lat), Angle.fromDegrees(rangePoints.getRightUp().lon), 0);
		
		_shapeRenderer = g3mBuilder.createShapesRenderer();
		// The corner order here (left low, right low, left up, right up) decides how the thumbnail
		// from the record's thumbnail path is stretched over the footprint.
		Quad4coordShape imageShape = new Quad4coordShape(g3mBuilder.getPlanet(), 
				leftLow,  
				rightLow, 
				leftUp, 
				rightUp, 
				AltitudeMode.RELATIVE_TO_GROUND, 
				new URL(dataDetailInfo.getThumbnail_path(), false)
			);
		_shapeRenderer.addShape(imageShape);
		_shapeRenderer.setEnable(true);
		_points=new ArrayList<Geodetic3D>();
		_points.add(leftLow);
		_points.add(rightLow);
		_points.add(leftUp);
		_points.add(rightUp);
		_g3mWidget = g3mBuilder.createWidget();
		// The widget goes into the same RelativeLayout whose layout listener frames the camera.
		_relativeLayout.addView(_g3mWidget);
		
	}
	//绑定控件
	private void initViews() {
		data_name=(TextView) findViewById(R.id.activity_data_preview_name_tv);
		data_satellite=(TextView) findViewById(R.id.activity_data_preview_satellite_tv);
		data_spectrum=(TextView) findViewById(R.id.activity_data_preview_spectrum_tv);
		data_resolution=(TextView) findViewById(R.id.activity_data_preview_resolution_tv);
		data_take_time=(TextView) findViewById(R.id.activity_data_preview_take_time_tv);
		data_type=(TextView) findViewById(R.id.activity_data_preview_type_tv);
		dataPreviewLay=(RelativeLayout) findViewById(R.id.activity_data_preview_lay);
		btn_collection=(ImageButton) findViewById(R.id.btn_collection);
		my_love_collection=(FrameLayout) findViewById(R.id.my_love_collection);
		head_backBtn=(ImageButton) findViewById(R.id.title_left_btn_data_preview);
		image_switch=(FrameLayout) findViewById(R.id.image_switch);
		icon_right_view=(TextView) findViewById(R.id.icon_right_view);
		icon_left_view=(TextView) findViewById(R.id.icon_left_view);
		_relativeLayout = (RelativeLayout) findViewById(R.id.activity_data_preview_lay);
		compass=(ImageView)findViewById(R.id.tbar_compass_image);
		// The layout pass runs only after onCreate returns, so _g3mWidget and _points from
		// startG3M exist by the time this listener fires.
		final ViewTreeObserver vto = _relativeLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the camera is framed once and
				// is not reset by later layouts.
				_relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				final int height = _relativeLayout.getMeasuredHeight();
				final int width = _relativeLayout.getMeasuredWidth();
				// The height-to-width ratio of the view, e.g. 1200 px tall by 800 px wide gives
				// 1.5; the widget uses it with the corners to pick a height that fits the image.
				double rapport = (double) height / width;
				final Planet planet = Planet.createFlatEarth();
				double heightFromPoints = _g3mWidget.getHeightFromPoints(_points, planet, rapport);
				// Centres the camera on the record's centre point; the 0.01 s animation acts as an
				// almost instant jump.
				_g3mWidget.setAnimatedCameraPosition(Geodetic3D.fromDegrees(dataDetailInfo.getCenter_latitude(), dataDetailInfo.getCenter_longitude(),heightFromPoints), TimeInterval.fromSeconds(0.01));
			}
		});
		
		// A view keeps only one click listener, so bindListener, which runs after this, replaces
		// the ones set here for btn_collection and my_love_collection.
		head_backBtn.setOnClickListener(this);
		btn_collection.setOnClickListener(this);
		my_love_collection.setOnClickListener(this);
		image_switch.setOnClickListener(this);
		icon_right_view.setOnClickListener(this);
		icon_left_view.setOnClickListener(this);
	}

	//绑定事件
	private void bindListener() {
		btn_collection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press of the collection button shows or hides the favourite panel.
				if(my_love_collection.getVisibility()==View.VISIBLE){
					my_love_collection.setVisibility(View.GONE);
				}else{
					my_love_collection.setVisibility(View.VISIBLE);
				}
			}
		});
		
		my_love_collection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Each tap opens the database and closes both the cursor and the database before
				// returning.
				sd=db.getReadableDatabase();
				ContentValues values=null;
				c=sd.query("collect", null, null, null, null, null, null);
				boolean bool=false;
				values=new ContentValues();
				Gson gson = new Gson();
				// Duplicates are found by comparing whole JSON strings, so a stored row matches
				// only if every field of the record serialises to the same text.
				String mydatas = gson.toJson(dataDetailInfo, newSubScriptImgVo.class);
				// On an empty table the scan is skipped and the record is inserted straight away.
				if(c.getCount()!=0){
					while(c.moveToNext()){
						String collect=c.getString(c.getColumnIndex("collect"));
						if(collect.equals(mydatas)){
							toast("此数据已被收藏过，请不要重复收藏！");
							bool=true;
							break;
						}
					}
				}
				
				if(!bool){
					values.put("collect",mydatas);
					values.put("subsid", subsid);
					sd.insert("collect", null, values);
					Log.e("values收藏插入", values + "");
					toast("收藏成功！");
				}
				c.close();
				sd.close();
				
			}
		});
		compass.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Turns the camera heading back to 0 over 1 second; later compass ticks then turn
				// the icon back and hide it once it reaches north.
				_g3mWidget.setAnimatedCameraPosition(TimeInterval.fromSeconds(1),Angle.fromDegrees(-0.0));
			}
			
		});
	}

	private void initData() {
		data_name.setText(dataDetailInfo.getName());
		data_satellite.setText(("卫星："+dataDetailInfo.getImage_satellite()));
		data_spectrum.setText(("光谱："+dataDetailInfo.getImage_spectrum_type()));
		data_type.setText(("类别："+dataDetailInfo.getImage_product_level()));
		data_resolution.setText(("分辨率："+dataDetailInfo.getImage_resolution()));
		data_take_time.setText(("拍摄时间："+dataDetailInfo.getImage_take_time()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn_data_preview:
			finish();
			break;
		// The image switch closes the preview just as the back button does.
		case R.id.image_switch:
			finish();
			break;
		case R.id.icon_right_view:
			icon_right_view.setVisibility(View.GONE);
			icon_left_view.setVisibility(View.VISIBLE);
			// The choice is saved so that dis_image restores it the next time the preview opens.
			userPreferences.edit().putBoolean("image_type", true).commit();
			_shapeRenderer.setEnable(true);
			break;
		case R.id.icon_left_view:
			icon_left_view.setVisibility(View.GONE);
			icon_right_view.setVisibility(View.VISIBLE);
			userPreferences.edit().putBoolean("image_type", false).commit();
			_shapeRenderer.setEnable(false);
			break;
		default:
			break;
		}
	}
	//判断图层是否被开启
	private void dis_image(){
		// Defaults to true, so the overlay is shown when no choice has been saved yet.
		Boolean lean=userPreferences.getBoolean("image_type", true);
		if(!lean){
			_shapeRenderer.setEnable(false);
			icon_left_view.setVisibility(View.GONE);
			icon_right_view.setVisibility(View.VISIBLE);
		}else if(lean){
			_shapeRenderer.setEnable(true);
			icon_right_view.setVisibility(View.GONE);
			icon_left_view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
	
	final Handler handler = new Handler();  
	final Runnable compassRunnable = new Runnable() { 
		// These fields keep their values between runs; fromdegree holds the heading seen on the
		// previous tick.
		double heading = 0;
		double adddegree = 0;
	    double fromdegree = 0;
	    public void run() {
	        // getPosition must run first so that getHeading returns the current camera heading
	        // rather than the one from the last tick.
	        getPosition();
	        heading = getHeading();
	        if (fromdegree != heading){
	            // 跨越±180°时按最短方向旋转
	            if (fromdegree >= 90){
	                // Example: going from 170 to -170 gives -170 + 360 - 170 = 20, a 20° turn
	                // instead of -340°.
	                if(heading <= -90){
	                    adddegree = heading + 360 - fromdegree;
	                } else {
	                    adddegree = heading - fromdegree;
	                }
	            } else if (fromdegree <= -90){
	                // Example: going from -170 to 170 gives 170 - 360 + 170 = -20.
	                if(heading >= 90){
	                    adddegree = heading - 360 - fromdegree;
	                } else {
	                    adddegree = heading - fromdegree;
	                }
	            } else {
	                adddegree = heading - fromdegree;
	            }
	            fromdegree = heading;
	            // Only the change is passed on; setCompassDirection adds it to its own running
	            // angle.
	            setCompassDirection(adddegree);
	        }
	    }   
	};

	protected void ThreadCompass(){
		// This loop posts compassRunnable every 200 ms until the activity is destroyed. Each run
		// reads _g3mWidget, so startG3M must already have run before this thread starts.
		Thread t = new Thread() { 
		    public void run() { 
		        while(!isDestroyed()){
		            try{
		                Thread.sleep(200);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		            // The Handler was created while the activity was being built on the main
		            // thread, so the posted runnable runs there and may touch the views and the
		            // widget.
		            handler.post(compassRunnable);
		        }
		    }
		};
		t.start();
	}
	
	private boolean setCompassDirection(final double degree) {
		// Rotates the icon about its own centre from the running angle to the new one, over 200 ms
		// to match the tick interval.
		animation = new RotateAnimation(fromDegree, (float) (fromDegree+degree),
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		compass.startAnimation(animation);
		fromDegree += degree;
		
		// fromDegree builds up without being wrapped, so any whole number of turns (0, 360, -720,
		// ...) counts as north. In that case the compass is hidden and the rotation is not kept.
		// The float sum carries rounding error, so a turn within 0.01 degree of north counts.
		if (Math.abs(Math.IEEEremainder(fromDegree, 360)) < 0.01) {
			compass.setVisibility(View.INVISIBLE);
			animation.setFillAfter(false);
		} else {
			compass.setVisibility(View.VISIBLE);
			animation.setFillAfter(true);
		}
		
		return true;
	}


	/**
	 * Reads the camera the widget is moving towards and copies its position, heading, pitch and
	 * view centre into the fields used by the getters.
	 */
	public void getPosition(){
		Camera cameraposition = _g3mWidget.getNextCamera();//下一步目标视图中心所对相机信息
		final Angle Aheading = cameraposition.getHeading();
		final Angle Apitch = cameraposition.getPitch();//相机俯仰角
		Geodetic3D position3D = cameraposition.getGeodeticPosition();//相机三维地理坐标
		Geodetic3D CenterPosition = cameraposition.getGeodeticCenterOfViewOnPlanet() ;//视图中心点对应地球相交点的三维地理坐标
		
		lng = position3D._longitude._degrees;
		lat = position3D._latitude._degrees;
		height = position3D._height;//相机高程
		heading = Aheading._degrees;
		pitch = Apitch._degrees;
		center_lng = CenterPosition._longitude._degrees;
		center_lat = CenterPosition._latitude._degrees;
	}
	
	public double getCenterLongtitude(){
		return center_lng;
	}
	
	public double getCenterLatitude(){
		return center_lat;
	}
	
	public double getHeading(){
		return heading;
	}
	
	public double getPitch(){
		return pitch;
	}
	
	public double getRange(){//根据相机高程和俯仰角计算视距
		// Example: at pitch -30 the cosine of 60° is 0.5, so a camera height of 1000 gives a range
		// of 4000.
		range1 = 2*height/Math.cos((90+pitch)*Math.PI/180);
		return range1;
	}
	
	/**
	 * Line strings and polygons get raster symbols styled by Symbology; points and multi-line
	 * strings return null instead of a list.
	 */
	GEOSymbolizer Symbolizer = new GEOSymbolizer() {
		
		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DPointGeometry geometry) {
			return null;
			}
		
		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DLineStringGeometry geometry) {
			ArrayList<GEOSymbol> symbols = new ArrayList<GEOSymbol>();
			symbols.add(new GEOLineRasterSymbol(geometry.getCoordinates(),Symbology.createLineRasterStyle(geometry)));
			return symbols;
		}
	
		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DMultiLineStringGeometry geometry) {
			return null;
		}
	
		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DPolygonGeometry geometry) {
			ArrayList<GEOSymbol> symbols = new ArrayList<GEOSymbol>();
			symbols.add(new GEOPolygonRasterSymbol(
					geometry.getPolygonData(),
					Symbology.createPolygonLineRasterStyle(geometry),
					Symbology.createPolygonSurfaceRasterStyle(geometry)));
			return symbols;
		}
	
		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DMultiPolygonGeometry geometry) {
			ArrayList<GEOSymbol> symbols = new ArrayList<GEOSymbol>();
			// The line and surface styles are made once and shared by every polygon in the
			// multipolygon, so all its parts look the same.
			final GEO2DLineRasterStyle lineStyle = Symbology.createPolygonLineRasterStyle(geometry);
			final GEO2DSurfaceRasterStyle surfaceStyle = Symbology.createPolygonSurfaceRasterStyle(geometry);
			final ArrayList<GEO2DPolygonData> polygonsData = geometry.getPolygonsData();
			for (final GEO2DPolygonData polygonData : polygonsData) {
				symbols.add(new GEOPolygonRasterSymbol(polygonData,lineStyle,surfaceStyle));
			}
			return symbols;
		}
	};
}
