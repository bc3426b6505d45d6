/*
 * Fetches the latest data products over HTTP and hands them to a Handler as a list of
 * DataUpdateInfo. The request goes through the shared HttpUtils from HttpUtil. Its success
 * callback parses the reply and, when code is 1, calls decodeDate to build the list before posting
 * one Message. Failures and unparseable replies post a Message with the same what value and code
 * 0.
 */
package com.alrelia.rsnews.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alrelia.rsnews.entity.DataUpdateInfo;
import com.alrelia.rsnews.model.HttpUtil;
import com.alrelia.rsnews.util.GeojsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCallback {
	private Context mContext;
	private String TAG="DataCallback";
	public DataCallback(Context ctx) {
		mContext = ctx;
	}

	/**
	 *更新数据
	 */
	public void getUpdateInfos(RequestParams params, final Handler handler) {
		String url = "http://www.data-portal.example/dataProduct/onedaynew";
		
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,params,
			new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					Log.e(TAG, res.result);
					JSONObject json = null;
					try {
						json = new JSONObject(res.result);
						Bundle bundle = new Bundle();
						// The server's code is copied unchanged, so the Handler sees whatever
						// value the server returns; the "datas" list is attached only when it is
						// 1.
						bundle.putInt("code",json.getInt("code"));
						if(json.getInt("code") == 1){
							List<DataUpdateInfo> datas=decodeDate(json);
							Log.e(TAG, "datas.size()===" + datas.size());
							// The cast is needed because putSerializable takes a Serializable;
							// decodeDate builds an ArrayList, which is one.
							bundle.putSerializable("datas", (Serializable)datas);
						}
						Message msg = new Message();
						msg.what=1996619809;
						msg.setData(bundle);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						onFailure(null, null);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Bundle bundle = new Bundle();
					// Network errors and bad JSON both report code 0, the same value a server
					// reply could carry.
					bundle.putInt("code",0);
					Message m =new Message();
					m.what=1996619809;
					m.setData(bundle);
					handler.sendMessage(m);
				}
			});
	}
	/**
	 * 解析返回的数据列表
	 */
	public List<DataUpdateInfo> decodeDate(JSONObject json) {
		// Converts each element of "list" into a DataUpdateInfo. If an element lacks a field or
		// has the wrong type, the JSONException stops the loop and the items built before it are
		// returned, so a partial list is possible; a missing "list" gives an empty one.
		List<DataUpdateInfo> datas = new ArrayList<DataUpdateInfo>();
		JSONArray list;
		try {
			list = json.getJSONArray("list");
			DataUpdateInfo data;
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				data = new DataUpdateInfo();
				data.setBeginTime(obj.getString("beginTime"));
				data.setDataId(obj.getString("dataId"));
				// Cloudage and resolution are read as ints and stored as strings, e.g. 12 becomes
				// "12"; a fractional value such as 12.7 is cut to "12" by getInt.
				data.setImageCloudage(""+obj.getInt("imageCloudage"));
				data.setImageProductType(obj.getString("imageProductType"));
				data.setImageResolution(""+obj.getInt("imageResolution"));
				data.setImageRowCol(obj.getString("imageRowCol"));
				data.setImageSatelliteType(obj.getString("imageSatelliteType"));
				data.setImageSpectrumType(obj.getString("imageSpectrumType"));
				data.setName(obj.getString("name"));
				data.setRange(GeojsonUtil.toGeojson(obj.getString("range")));
				data.setThumbnailPath(obj.getString("thumbnailPath"));

				datas.add(data);
			}
			return datas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
}
