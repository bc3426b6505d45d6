/*
 * Keeps a Bayeux (CometD) connection to the news server and stores pushed subscription updates in
 * the local SQLite database. Construction resolves the endpoint, starts the WebSocket factory and
 * connects. The handshake listener then subscribes to the news channels, and the connect listener
 * watches the link, rejoining the last user's presence room after each reconnect. NewsListener
 * parses pushed messages, inserts each subscription update once per update time, acknowledges it
 * to the server and announces it with a broadcast. The client field is shared by these callbacks,
 * and the publish methods need it to be set.
 */
package com.alrelia.rsnews.comet;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alrelia.rsnews.MyApplication;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.model.newResultInfoVo;

import java.util.HashMap;
import java.util.Map;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.bayeux.client.ClientSessionChannel.MessageListener;
import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.ClientTransport;
import org.cometd.client.transport.LongPollingTransport;
import org.cometd.websocket.client.WebSocketTransport;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class CometDClientService {
	
	private static String TAG = "CometDClientService";
	private static String cometd_URL = "http://203.0.113.10:8082/gtwelook_v2.0/cometd";
	private String JoinUserName;
	DBhelper db;
	SQLiteDatabase sd;
	Cursor c;
	private  volatile BayeuxClient client;
	private final NewsListener newsListener = new NewsListener();
	private WebSocketClientFactory wsFactory;

	/**
	 * Order matters: the URL must be resolved and the factory started before run() builds the
	 * client, since the WebSocket transport is created from wsFactory. If the factory fails to
	 * start, the error is only printed and connecting still goes ahead.
	 */
	public CometDClientService() {
		cometdURL();
		try {
			wsFactory = new WebSocketClientFactory();
			wsFactory.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		run();
	}

	private void cometdURL(){
		// Whenever the current URL is non-empty it is replaced by the host saved in
		// BasicSharedPref plus "_v2.0/cometd"; the literal is used only when the field is null or
		// empty. Because cometd_URL is static, the result is shared by every instance.
		if(cometd_URL != null &&  !cometd_URL.equals("")){
			cometd_URL = new BasicSharedPref(MyApplication.getInstance()).getServerHost() + "_v2.0/cometd";
		}else{
			cometd_URL = "http://203.0.113.10:8082/gtwelook_v2.0/cometd";
		}
	}
	/**
	 * 初始化连接
	 */
	private BayeuxClient getBayeuxInstance() {
		try {
			// The client is created once; later calls return the existing one without
			// reconnecting.
			if (client == null) {
				Log.e("cometd", "初始化");
                ClientTransport wsTransport = new WebSocketTransport(null,
						wsFactory, null);
                // WebSocket is listed first and long polling second, so BayeuxClient falls back to
                // long polling when WebSocket can't be used.
                client =   new BayeuxClient(cometd_URL,
						wsTransport, LongPollingTransport.create(null));
				// Listeners are added before handshake() so that the first handshake and connect
				// replies are seen.
				client.getChannel(Channel.META_HANDSHAKE).addListener(
						new HandshakeListener());
				client.getChannel(Channel.META_CONNECT).addListener(
						new ConnectionListener());
				client.handshake();
				// Blocks the calling thread for up to 1000 ms; a timeout is only logged and the
				// client is still returned and stored.
				boolean success = client.waitFor(1000, BayeuxClient.State.CONNECTED);
				if (!success) {
					Log.e("未能和服务器之间建立连接%s%n", cometd_URL);
				}else{
					Log.e("cometd", "初始化完毕");
				}
			}
		} catch (Exception e) {
			// Any exception leaves client as it was, which may be null.
			Log.e("系统异常", "cometd初始化.....");
			e.printStackTrace();
		}
		return client;
	}
	
	public void run() {
		client = getBayeuxInstance();
	}
	/**
	 * 握手成功后初始化订阅
	 */
	 private void initiSubscribe() {
		client.batch(new Runnable() {
			public void run() {

				ClientSessionChannel newsChannel = client.getChannel("/news/**");
				newsChannel.unsubscribe(newsListener);
				newsChannel.subscribe(newsListener);

			}
		});
	}
	/**
	 * 连接建立后，已登录用户重新加入频道
	 */
	private void connectionEstablished() {
		Log.e("system", "与服务端的连接已经打开%n");
		System.out.printf("system: 与服务端的连接已经打开%n");
		// Only a user recorded by JoinChannals is rejoined, so presence is restored after a
		// dropped and reopened connection.
		if(JoinUserName != null && !"".equals(JoinUserName)){
			JoinChannals(JoinUserName);
			Log.e("用户", JoinUserName+"重新加入频道");
		}
	}
	/*
	 * 此方法用在连接全部被中断
	 */
	private void connectionClosed() {
		Log.e("system", "连接已经关闭%n");
		System.err.printf("system: 连接已经关闭%n");
	}
	/**
	 * 媒介服务器关闭，或者网络临时故障
	 */
	private void connectionBroken() {
		Log.e("system", "连接已经断开%n");
		System.err.printf("system: 连接已经断开%n");
	}

	/**
	 * 监听连接状态
	 */
	private class ConnectionListener implements MessageListener {
		/**
		 * State from the previous reply; both start false, so the first successful connect counts
		 * as an establishment.
		 */
		private boolean connected;
		private boolean wasConnected;
		/**
		 * Turns /meta/connect replies into edge events: established fires only on a change from
		 * failed to successful, broken on the reverse, and repeated successes call nothing.
		 * Example: replies ok, ok, fail, ok give established, nothing, broken, established. A
		 * disconnected client resets connected, so the next success counts as newly established.
		 */
		@Override
		public void onMessage(ClientSessionChannel channel, Message message) {
			if (client.isDisconnected()) {
				connected = false;
				connectionClosed();
				return;
			}

			wasConnected = connected;
			connected = message.isSuccessful();
			if (!wasConnected && connected) {

				connectionEstablished();
			} else if (wasConnected && !connected) {
				connectionBroken();
			}
		}
	}

	/**
	 * 用户加入某一频道
	 * @param _username
	 */
	public void JoinChannals(String _username){
		// Publishes the user and the "/chat/online" room to "/service/members/". The name is
		// stored even when client is null, so later connect events rejoin it. The JSESSIONID
		// cookie is set to the Bayeux client id before publishing.
		Log.e("_username", "加入频道中 .......");
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("room", "/chat/online");
		data.put("user", _username);
		JoinUserName = _username;
		
		if(client != null){
			client.setCookie("JSESSIONID",client.getId());
			Log.e("前端 SessionId", client.getId()+"");
			client.getChannel("/service/members/").publish(data);
		}
	}
	/**
	 * 
	 * 根据订阅，向远程服务器端发送更新查询请求
	 * @param _subIds
	 */
	public void CheckUpdatabySubIdsprivate(String _subIds){
		// Sends the subscription ids with a fixed check date to the update-query service channel;
		// client must be non-null.
		System.out.println("CometDClientService向远程服务器端发送更新查询请求-----订单号:"+_subIds);
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("_subIds", _subIds);
		data.put("_checkdata", "2014-08-01");
		
		client.getChannel("/service/private/checkupdata").publish(data); 
	}
	/**
	 * 
	 * 根据订阅，向远程服务器端发送推送接收时间
	 * @param _subIds
	 */
	public void CometDPushSuccessTimebySubIdsprivate(String _subIds, String _CometDPushSuccessTime){
		// Falls back to a fixed timestamp literal when no push time is given, so the field is
		// always present in the published map; client must be non-null.
		System.out.println("CometDClientService向远程服务器端发送更新查询请求-----订单号:"+_subIds+"的接收数据时间：_CometDPushSuccessTime");
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("_subIds", _subIds);
		if(_CometDPushSuccessTime != null && !"".equals(_CometDPushSuccessTime)){
			data.put("_CometDPushSuccessTime", _CometDPushSuccessTime);
		}else{
			data.put("_CometDPushSuccessTime", "2015-03-02 12:14:38.994 ");
		}
		
		client.getChannel("/service/private/updateCometDPushSuccessTime").publish(data); 
	}
	
	/**
	 * 监听握手初始化订阅表
	 */
	private class HandshakeListener implements MessageListener {
		@Override
		public void onMessage(ClientSessionChannel channel, Message message) {
			// Runs on every successful handshake, re-handshakes included, which is why
			// initiSubscribe unsubscribes first.
			if (message.isSuccessful()) {
				initiSubscribe();
			}
			
		}
	}

	private class NewsListener implements MessageListener {

		@SuppressLint("NewApi")
		@Override
		public void onMessage(ClientSessionChannel channel, Message message) {

			String channle = message.getChannel();
			 Log.e("message", ""+message);

			// 将消息文本转换为JSON格式
			String messageS = message.getJSON();

			try {
				// Reads the "data" object of the pushed message; code and message are copied into
				// a newResultInfoVo, and checkdata is the push time reported back for each
				// subscription.
				JSONObject json = new JSONObject(messageS);
				if (json != null) {
					JSONObject jsonData = json.getJSONObject("data");
					Log.e(TAG, "data--->"+jsonData.toString());
					newResultInfoVo data = new newResultInfoVo();
					data.setCode(jsonData.getString("code"));
					data.setMessage(jsonData.getString("message"));
					String checkdata = jsonData.getString("checkdata");
					String list  = jsonData.getString("list");
					Log.i("data--->", list);
					// The list is compared as text, so an empty string, "null" or "[]" skips all
					// database work and the broadcast.
					if(!list.equals("") && !list.equals("null") && !list.equals("[]") && list!= null){
					db =new DBhelper(MyApplication.getInstance());
				sd=db.getReadableDatabase();
					JSONArray idList = jsonData.getJSONArray("list");
					for (int i = 0; i < idList.length(); i++) {
						JSONObject obj = idList.getJSONObject(i);
						System.out.println("shuju+"+obj.toString());
						ContentValues values = new ContentValues();
						values.put("allnumbers", obj.getString("allnumbers"));


						// An empty coverage is stored as the default "10%".
						if(obj.getString("coverage")!=null&&!obj.getString("coverage").equals("")){
							values.put("coverage", obj.getString("coverage"));
						}else{
							values.put("coverage", "10%");
						}
						values.put("subsid", obj.getString("subsId"));
						// The JSON key "updatedata" is stored in column "updatedate", which is
						// also a key of the duplicate check below.
						values.put("updatedate", obj.getString("updatedata"));
						values.put("isread", "false");
						values.put("list", obj.getString("list"));
						// 同一订阅同一更新时间只插入一次
						c=sd.query("subscriptvo", null, " subsid=? and updatedate=? ", new String[]{obj.getString("subsId"), obj.getString("updatedata")}, null, null, null);
						// Only a new pair of subsid and updatedate is inserted, so a repeated push
						// leaves one row.
						if(c.getCount()==0){
							sd.insert("subscriptvo", null, values);
							Log.e("values首页插入", ""+values);
						}
						c.close();

						// The acknowledgement is sent for every entry, including duplicates that
						// weren't inserted.
						CometDClientService.this.CometDPushSuccessTimebySubIdsprivate(obj.getString("subsId"), checkdata);
					}
					sd.close();
					Intent intent = new Intent();
					intent.setAction("sendMessage");
					intent.putExtra("message", true);
					// The broadcast with action "sendMessage" and extra message=true is sent once
					// per push, after all entries are processed.
					MyApplication.getInstance().sendBroadcast(intent);
				}
				}
			} catch (Exception jsone) {
				// Any error, such as a missing key, stops the remaining entries; rows already
				// inserted stay, and the close and broadcast after the loop are skipped.
				jsone.printStackTrace();
			}

		}
	}
}
