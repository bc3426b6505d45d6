/*
 * Shows the user's saved collection in three steps that share one screen: a list of saved
 * conditions, a filter grid where one condition is checked, and a map step that draws saved image
 * records one at a time on a G3M flat-earth widget. onCreate binds the views, builds the map,
 * shows step one, then loads the SQLite tables "collect" and "list". The set*StepView methods only
 * toggle which views are visible, while onClick moves between the steps. Records for the chosen
 * condition go into newSubScriptImgVoList2. The buttons page through them using the 1-based page
 * number held as text in num_group_tv2, and paintPic draws each page.
 */
package com.alrelia.rsnews.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.adapter.GridViewListAdapter;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.entity.BookDataInfo;
import com.alrelia.rsnews.entity.RangePoints;
import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.alrelia.rsnews.util.GetRangeAndPoints;
import com.alrelia.rsnews.util.NetUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.glob3.mobile.generated.AltitudeMode;
import org.glob3.mobile.generated.Angle;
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
import org.glob3.mobile.generated.GEOSymbol;
import org.glob3.mobile.generated.GEOSymbolizer;
import org.glob3.mobile.generated.Geodetic3D;
import org.glob3.mobile.generated.LayerSet;
import org.glob3.mobile.generated.LevelTileCondition;
import org.glob3.mobile.generated.Planet;
import org.glob3.mobile.generated.Quad4coordShape;
import org.glob3.mobile.generated.Sector;
import org.glob3.mobile.generated.Shape;
import org.glob3.mobile.generated.ShapesRenderer;
import org.glob3.mobile.generated.TimeInterval;
import org.glob3.mobile.generated.URL;
import org.glob3.mobile.generated.WMSLayer;
import org.glob3.mobile.generated.WMSServerVersion;
import org.glob3.mobile.specific.G3MBuilder_Android;
import org.glob3.mobile.specific.G3MWidget_Android;

public class MyCollectionActivity extends BaseActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static String TAG="MyCollectionActivity";
	/**
	 * Both are created in startG3M and used by paintPic, so startG3M must run before any record is
	 * drawn.
	 */
	private G3MWidget_Android _g3mWidget;
	private ShapesRenderer _shapeRenderer;

	/**
	 * step_second_refrash_btn is bound to the view id step_second_refresh_btn, and onClick
	 * switches on that id.
	 */
	private Button back_btn, satellite_map_btn, refresh_map_btn, num_raise_btn, num_drop_btn
			,hint_nomore_btn,hint_nexttime_btn,cancel_btn,more_btn,step_second_refrash_btn;
	/**
	 * num_group_tv shows the total page count and num_group_tv2 the current 1-based page, which
	 * the paging buttons parse back with Integer.parseInt; num_group_tv1 is only shown or hidden.
	 */
	private TextView num_group_tv, num_group_tv1, num_group_tv2;
	private RelativeLayout G3M_lay, head_lay, select_condition_lay,net_hint_lay;
	private GridViewListAdapter dataList;
	private GridView conditions_gv;
	/**
	 * sd and c are reassigned by every query method, each of which opens its own readable database
	 * and closes the cursor and then the database before returning.
	 */
	private DBhelper db;
	private SQLiteDatabase sd;
	private Cursor c;
	/**
	 * Created in initData, and it must exist before setThirdStepView or the hint buttons use it.
	 */
	private UserSharedPrefs userSP;
	/**
	 * Filled by initData with one parsed record per row of the "collect" table.
	 */
	private List<newSubScriptImgVo> newSubScriptImgVoList = new ArrayList<newSubScriptImgVo>();
	/**
	 * Holds the records for the condition currently chosen; getCheckedData and onItemClick refill
	 * it, and page n shows element n-1.
	 */
	private List<newSubScriptImgVo> newSubScriptImgVoList2 = new ArrayList<newSubScriptImgVo>();
	/**
	 * Stays null until qyeryConditions finds rows, so callers test for both null and an empty
	 * list.
	 */
	private List<BookDataInfo> listDataInfos=null;
	private BookDataInfo dataInfo;
	private int totalPage = 0,currentPage=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_colletion);
		db = new DBhelper(this);
		initViews();
		startG3M();
		setFirstStepView();
		initData();
	}
	/** 
	 * @Title: setFirstStepView 
	 * @Description: 显示数据列表界面视图
	 */
	private void setFirstStepView() {
		net_hint_lay.setVisibility(View.GONE);
		num_group_tv.setVisibility(View.GONE);
		num_group_tv1.setVisibility(View.GONE);
		num_group_tv2.setVisibility(View.GONE);
		num_raise_btn.setVisibility(View.GONE);
		num_drop_btn.setVisibility(View.GONE);
		satellite_map_btn.setVisibility(View.GONE);
		refresh_map_btn.setVisibility(View.GONE);
		step_second_refrash_btn.setVisibility(View.GONE);
		
		select_condition_lay.setVisibility(View.GONE);
		head_lay.setVisibility(View.VISIBLE);
		more_btn.setVisibility(View.VISIBLE);
	}
	
	/** 
	 * @Title: setSecondStepView 
	 * @Description: 显示数据列表筛选界面视图
	 */
	private void setSecondStepView() {
		net_hint_lay.setVisibility(View.GONE);
		num_group_tv.setVisibility(View.GONE);
		num_group_tv1.setVisibility(View.GONE);
		num_group_tv2.setVisibility(View.GONE);
		num_raise_btn.setVisibility(View.GONE);
		num_drop_btn.setVisibility(View.GONE);
		satellite_map_btn.setVisibility(View.GONE);
		refresh_map_btn.setVisibility(View.GONE);
		step_second_refrash_btn.setVisibility(View.VISIBLE);
		
		select_condition_lay.setVisibility(View.VISIBLE);
		head_lay.setVisibility(View.GONE);
		more_btn.setVisibility(View.GONE);
	}
	/** 
	 * @Title: setThirdStepView 
	 * @Description: 显示地图界面视图
	 */
	private void setThirdStepView() {
			// The data-usage banner appears only off Wi-Fi and only while the stored "no more"
			// flag is false.
			if(NetUtil.isWifi(mContext)){
				net_hint_lay.setVisibility(View.GONE);
			}else{
				if(userSP.getHintNoMore()){
					net_hint_lay.setVisibility(View.GONE);
				}else{
					net_hint_lay.setVisibility(View.VISIBLE);
				}
			}
			
			num_group_tv.setVisibility(View.VISIBLE);
			num_group_tv1.setVisibility(View.VISIBLE);
			num_group_tv2.setVisibility(View.VISIBLE);
			num_raise_btn.setVisibility(View.VISIBLE);
			num_drop_btn.setVisibility(View.VISIBLE);
			refresh_map_btn.setVisibility(View.VISIBLE);
			satellite_map_btn.setVisibility(View.VISIBLE);
			head_lay.setVisibility(View.GONE);
			more_btn.setVisibility(View.GONE);
			select_condition_lay.setVisibility(View.GONE);
			step_second_refrash_btn.setVisibility(View.GONE);
	}
	/** 
	 * @Title: qyeryConditions 
	 * @Description: 获取数据库数据
	 */
	private void qyeryConditions(){
		// Reads every row of the "list" table and maps its subsid, province, imagetype, spectrum
		// and resolution columns into BookDataInfo objects. A new list is built only when rows
		// exist. With zero rows listDataInfos keeps its earlier value, which is null on first
		// load, and a toast is shown.
		c = sd.query("list", null, null, null, null,
				null, null);

		if (c.getCount() != 0) {
			listDataInfos=new ArrayList<BookDataInfo>();
            while (c.moveToNext()) {
            	BookDataInfo dataInfo=new BookDataInfo();
            	dataInfo.setId(c.getString(c.getColumnIndex("subsid")));
            	dataInfo.setProvince(c.getString(c.getColumnIndex("province")));
            	dataInfo.setImagetype(c.getString(c.getColumnIndex("imagetype")));
            	dataInfo.setSpectrum(c.getString(c.getColumnIndex("spectrum")));
            	dataInfo.setResolution(c.getString(c.getColumnIndex("resolution")));
            	listDataInfos.add(dataInfo);
            }
        }
		c.close();
      
		if (listDataInfos == null) {
		  toast("\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u4efb\u4f55\u6570\u636e");
		}
	}
	/** 
	 * @Title: initData 
	 * @Description: 初始化数据
	 */
	private void initData() {
		// Reads the readable database once: first every "collect" row, then the "list" rows
		// through qyeryConditions, which reuses sd, so sd.close must come after that call. The
		// grid adapter is attached only when conditions exist, so an empty table leaves the grid
		// without an adapter.
		userSP=new UserSharedPrefs(mContext);
		sd = db.getReadableDatabase();
		c=sd.query("collect", null, null, null, null, null, null);
		
		if (c.getCount() != 0) {	
			while (c.moveToNext()) {
				String datalist=c.getString(c.getColumnIndex("collect"));
		    	// Each row's "collect" column holds a JSON document that Gson maps onto
		    	// newSubScriptImgVo; malformed JSON makes Gson throw, which aborts the load.
		    	newSubScriptImgVo dataDetailInfo=new Gson().fromJson(datalist, newSubScriptImgVo.class);  
		    	newSubScriptImgVoList.add(dataDetailInfo);
			}
		}	
		c.close();
		qyeryConditions();
	    sd.close();
	    if (listDataInfos != null && listDataInfos.size() != 0) {
		  dataList=new GridViewListAdapter(mContext, listDataInfos);
		  conditions_gv.setAdapter(dataList);
		}
	    
	}
	/** 
	 * @Title: initViews 
	 * @Description: 初始化控件
	 */
	private void initViews() {
		// Every clickable view routes to this activity's onClick, and grid taps route to
		// onItemClick.
		back_btn = (Button) findViewById(R.id.back_btn);
		hint_nomore_btn=(Button) findViewById(R.id.hint_nomore_btn);
		hint_nexttime_btn=(Button) findViewById(R.id.hint_nexttime_btn);
		num_raise_btn = (Button) findViewById(R.id.num_raise_btn);
		num_drop_btn = (Button) findViewById(R.id.num_drop_btn);
		satellite_map_btn = (Button) findViewById(R.id.satellite_map_btn);
		refresh_map_btn = (Button) findViewById(R.id.refresh_map_btn);
		step_second_refrash_btn = (Button) findViewById(R.id.step_second_refresh_btn);
		num_group_tv = (TextView) findViewById(R.id.num_group_tv);
		num_group_tv2 = (TextView) findViewById(R.id.num_group_tv2);
		num_group_tv1 = (TextView) findViewById(R.id.num_group_tv1);
		
		head_lay = (RelativeLayout) findViewById(R.id.head_lay);
		select_condition_lay = (RelativeLayout) findViewById(R.id.select_condition_lay);
		net_hint_lay= (RelativeLayout) findViewById(R.id.net_hint_lay);
		cancel_btn=(Button) findViewById(R.id.cancel_btn);
		more_btn=(Button) findViewById(R.id.more_btn);
		conditions_gv = (GridView) findViewById(R.id.conditions_gv);

		hint_nomore_btn.setOnClickListener(this);
		hint_nexttime_btn.setOnClickListener(this);
		num_raise_btn.setOnClickListener(this);
		num_drop_btn.setOnClickListener(this);
		satellite_map_btn.setOnClickListener(this);
		refresh_map_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		more_btn.setOnClickListener(this);
		step_second_refrash_btn.setOnClickListener(this);
		conditions_gv.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.hint_nexttime_btn:
			// The preference write is bracketed by openEditor and closeEditor; storing false means
			// the banner will show again on the next map visit off Wi-Fi.
			userSP.openEditor();userSP.setHintNoMore(false);userSP.closeEditor();
			net_hint_lay.setVisibility(View.GONE);
			break;
		case R.id.hint_nomore_btn:
			userSP.openEditor();userSP.setHintNoMore(true);userSP.closeEditor();
			net_hint_lay.setVisibility(View.GONE);
			break;
		// Steps back one page. For example, text "3" gives currentPage 2, sets the text to "2" and
		// draws element 1. Page 1 only shows a toast.
		case R.id.num_raise_btn:
			currentPage=Integer.parseInt(num_group_tv2.getText().toString());
			if(currentPage==1){
				toast("\u5f53\u524d\u4e3a\u7b2c\u4e00\u9875");
			}else{
				currentPage--;
				num_group_tv2.setText(currentPage+"");
				paintPic(newSubScriptImgVoList2.get(currentPage-1));
				Log.e(TAG, "currentPage-1-->"+(currentPage-1));
			}	
			break;
		case R.id.num_drop_btn:
			// Steps forward one page and does nothing when the list is empty. With 4 records, page
			// 4 gives a toast, while page 2 becomes 3 and draws element 2.
			if(newSubScriptImgVoList2.size()!=0){
				int size1 = newSubScriptImgVoList2.size();
				currentPage=Integer.parseInt(num_group_tv2.getText().toString());
				if(currentPage==size1){
					toast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875");
				}else{
					currentPage++;
					num_group_tv2.setText(currentPage+"");
					paintPic(newSubScriptImgVoList2.get(currentPage-1));
					Log.e(TAG, "currentPage-2-->"+(currentPage-1));
				}
				
			}
			
			break;
		case R.id.satellite_map_btn:
			toast("\u8be5\u529f\u80fd\u6b63\u5728\u5f00\u53d1\u4e2d...");
			break;
		case R.id.refresh_map_btn:
			// Returns to step one; the map shapes are left as they are.
			setFirstStepView();
			break;
		case R.id.cancel_btn:
			setFirstStepView();
			break;
		case R.id.more_btn:
			// The filter step opens only when at least one condition was loaded, which is why the
			// step-two handler below can pass listDataInfos without a null check.
			if(listDataInfos!=null&&listDataInfos.size()!=0){
				setSecondStepView();
			}else{
				toast("\u4eb2,\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u6570\u636e\u54e6!\u8d76\u7d27\u53bb\u8ba2\u9605\u6536\u85cf\u5427!");
			}
			
			break;
		case R.id.step_second_refresh_btn:
			// Uses the checked condition to load its records. If any exist, it switches to the map
			// step, sets the total to the record count, resets the page to "1" and draws the first
			// record. For example, 5 records show "5" and "1".
			if(getChecked(listDataInfos)==null){
				toast("\u4eb2,\u5fc5\u987b\u9009\u62e9\u4e00\u4e2a\u6761\u4ef6\u8fdb\u884c\u7b5b\u9009\u54e6!");
			}else{
				dataInfo=getChecked(listDataInfos);
				getCheckedData(dataInfo);
				
				if(newSubScriptImgVoList2.size()==0){
					toast("\u4eb2,\u8be5\u533a\u57df\u8fd8\u6ca1\u6709\u6536\u85cf\u6570\u636e\u54e6!");
				}else{
					setThirdStepView();
					totalPage = newSubScriptImgVoList2.size();
					num_group_tv.setText(totalPage+"");
					num_group_tv2.setText("1");
					paintPic(newSubScriptImgVoList2.get(0));
				}
			}
		break;		
		}
	}
	/**
	 * Scans the whole list and returns the last checked item, since later matches overwrite
	 * earlier ones; returns null when none is checked, and the list must not be null.
	 */
	private BookDataInfo getChecked(List<BookDataInfo> list) {
		BookDataInfo info = null;
		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).isChecked()) {
				info = list.get(i);
			}
		}
		return info;
	}
	/** 
	 * @Title: startG3M 
	 * @Description: 初始化地图控件
	 */
	private void startG3M() {
		// Builds one WMS base layer in EPSG:4326 over the full sphere and puts it on a flat planet
		// with a black background. The shapes renderer must be created from the builder before
		// createWidget, so that it belongs to the built widget. The widget is then added to
		// G3M_lay and the camera animates over one second to the fixed start position.
		final LayerSet layerSet = new LayerSet();
		final WMSLayer map = new WMSLayer(
				"mv-ne_sw-jpeg_90_2013_world_china-0gtscreen",
				new URL("http://203.0.113.10:8080/geowebcache/service/wms",
						false), WMSServerVersion.WMS_1_1_0, Sector
						.fullSphere(), "image/jpeg", "EPSG:4326",
				"",
				false, new LevelTileCondition(0,12),
				TimeInterval.fromDays(30), true);
		map.setEnable(true);
		layerSet.addLayer(map);

		
		G3MBuilder_Android builder = new G3MBuilder_Android(this);
		builder.setPlanet(Planet.createFlatEarth());
		builder.getPlanetRendererBuilder().setLayerSet(layerSet);
		builder.setBackgroundColor(Color.black());
	
		
		// ...Shapes renderer
		_shapeRenderer = builder.createShapesRenderer();
		// ...Build the widget...
		_g3mWidget = builder.createWidget();
		G3M_lay = (RelativeLayout) findViewById(R.id.G3M_lay);
		G3M_lay.addView(_g3mWidget);
		
		 //设置中国中心位置
	    _g3mWidget.setAnimatedCameraPosition(Geodetic3D.fromDegrees(36.344736, 102.933108, 4.304217E6), TimeInterval.fromSeconds(1));

		

	}
    /**
     * Turns GEO geometries into raster symbols. A multi-polygon gets one GEOPolygonRasterSymbol
     * per polygon, all sharing one line style and one surface style computed once. A polygon gets
     * one symbol and a line string one line symbol. Multi-line strings and points return null
     * instead of a list.
     */
    GEOSymbolizer Symbolizer = new GEOSymbolizer() {

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DMultiPolygonGeometry geometry) {
			ArrayList<GEOSymbol> symbols = new ArrayList<GEOSymbol>();

			GEO2DLineRasterStyle lineStyle = Symbology
					.createPolygonLineRasterStyle(geometry);
			GEO2DSurfaceRasterStyle surfaceStyle = Symbology
					.createPolygonSurfaceRasterStyle(geometry);

			final java.util.List<GEO2DPolygonData> polygonsData = geometry
					.getPolygonsData();
			for (final GEO2DPolygonData polygonData : polygonsData) {
				symbols.add(new GEOPolygonRasterSymbol(polygonData, lineStyle,
						surfaceStyle));
			}

			return symbols;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DPolygonGeometry geometry) {
			ArrayList<GEOSymbol> symbols = new ArrayList<GEOSymbol>();

			symbols
					.add(new GEOPolygonRasterSymbol(geometry.getPolygonData(),
							Symbology.createPolygonLineRasterStyle(geometry),
							Symbology
									.createPolygonSurfaceRasterStyle(geometry)));

			return symbols;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DMultiLineStringGeometry geometry) {
			return null;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(GEO2DLineStringGeometry geometry) {
			ArrayList<GEOSymbol> symbols = new ArrayList<GEOSymbol>();

			symbols.add(new GEOLineRasterSymbol(geometry.getCoordinates(),
					Symbology.createLineRasterStyle(geometry)));

			return symbols;
		}

		@Override
		public ArrayList<GEOSymbol> createSymbols(
				GEO2DPointGeometry geometry) {
			return null;
		}

	};
	private void paintPic(newSubScriptImgVo image) {
		// Disabling every existing shape first leaves only the newly drawn record visible.
		_shapeRenderer.disableAll();
		// The record's range text is parsed into four corners. Each corner becomes a ground-level
		// position, and the four positions plus the thumbnail URL form one quad shape.
		RangePoints rangePoints = GetRangeAndPoints.getRangePoints(image.getRange());
		Geodetic3D lbPosition = new Geodetic3D(Angle.fromDegrees(rangePoints.getLeftLow().lat),
				Angle.fromDegrees(rangePoints.getLeftLow().lon), 0);
		Geodetic3D rbPosition = new Geodetic3D(Angle.fromDegrees(rangePoints.getRightLow().lat),
				Angle.fromDegrees(rangePoints.getRightLow().lon), 0);
		Geodetic3D ltPosition = new Geodetic3D(Angle.fromDegrees(rangePoints.getLeftUp().lat),
				Angle.fromDegrees(rangePoints.getLeftUp().lon), 0);
		Geodetic3D rtPosition = new Geodetic3D(Angle.fromDegrees(rangePoints.getRightUp().lat),
				Angle.fromDegrees(rangePoints.getRightUp().lon), 0);
		Shape quad4coord = new Quad4coordShape(Planet.createFlatEarth(), 
				lbPosition, rbPosition, ltPosition, rtPosition
				, AltitudeMode.RELATIVE_TO_GROUND,
				new URL(image.getThumbnail_path(),false));
		
		// A shape the renderer already holds is re-enabled rather than added again.
		if(_shapeRenderer.hasShape(quad4coord)){
			quad4coord.setEnable(true);
		}else{
			_shapeRenderer.addShape(quad4coord);
			}
		
		// The camera jumps almost at once (0.01 s) to the record's centre at an altitude of 80E3
		// (80,000).
		_g3mWidget.setAnimatedCameraPosition(Geodetic3D.fromDegrees(image.getCenter_latitude(), image.getCenter_longitude(), 80E3),TimeInterval.fromSeconds(0.01));
	}
	 /** 
	 * @Title: getCheckedData 
	 * @Description: 查询选中条件对应的收藏数据
	 */
	private List<newSubScriptImgVo> getCheckedData(BookDataInfo dataInfo) {
		// Clears the shared list, then fills it with the parsed "collect" rows whose subsid equals
		// the condition's id. It returns the same list object, which the caller reads through the
		// field.
		if(newSubScriptImgVoList2!=null)
			newSubScriptImgVoList2.clear();
		String subsid=dataInfo.getId();
		sd = db.getReadableDatabase();
		c = sd.query("collect", null, " subsid=? ", new String[] { subsid },
				null, null, null, null);

		if (c.getCount() != 0) {
            while (c.moveToNext()) {	
            	String datalist=c.getString(c.getColumnIndex("collect"));
		    	newSubScriptImgVo dataDetailInfo=new Gson().fromJson(datalist, newSubScriptImgVo.class);  
		    	newSubScriptImgVoList2.add(dataDetailInfo);
		    }
        }
		c.close();
		sd.close();
		return newSubScriptImgVoList2;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.e(TAG, "------------");
		// Loads the tapped condition's records into newSubScriptImgVoList2 without changing the
		// visible step. The list is cleared only when rows are found, so a condition with no
		// records leaves the previous contents in place.
		String subsid = listDataInfos.get(position).getId();
		sd = db.getReadableDatabase();
		 c = sd.query("collect", null, " subsid=? ", new String[] { subsid },
				null, null, null, null);

		if (c.getCount() != 0) {
			newSubScriptImgVoList2.clear();
            while (c.moveToNext()) {	
            	String datalist=c.getString(c.getColumnIndex("collect"));
		    	newSubScriptImgVo dataDetailInfo=new Gson().fromJson(datalist, newSubScriptImgVo.class);  
		    	newSubScriptImgVoList2.add(dataDetailInfo);
		    }		
        }
		c.close();
		sd.close();
		Log.e(TAG, "newSubScriptImgVoList2==>"+newSubScriptImgVoList2.size());
		}

}
