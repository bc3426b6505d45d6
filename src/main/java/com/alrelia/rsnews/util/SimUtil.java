/*
 * Wraps a TelephonyManager obtained at construction. Each getter queries it again on every call
 * and stores the last value in a field, so the fields act only as scratch copies. Also formats the
 * current time and returns the device model.
 */
package com.alrelia.rsnews.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimUtil {
	private String imei;
	private String imsi;
	private TelephonyManager telMgr;
	private String tel;
	private String date;
	private String nPhoneType;
	private String mactype;
	private String deviceid;
	private Context mContext;
	
	private String SimOperator;
	
	public SimUtil(Context mContext) {
		this.mContext = mContext;
		telMgr = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/** 获取设备ID*/
    public String getDeviceid(){
    	deviceid = telMgr.getDeviceId();
	    // Falls back to Build.SERIAL when getDeviceId returns null or an empty string.
	    if (deviceid == null || deviceid.equals("")) {
			deviceid = Build.SERIAL;
		}
	    Log.e("TAG","deviceid=="+deviceid);
    	return deviceid;
    }   
    /**得到唯一电话号码*/
    public String getTel(){
    	tel = telMgr.getLine1Number();//获取本机号码 
    	return tel;
    }
    /**得到SIM卡序列号*/
    public String getImei(){
    	// The value comes from getSimSerialNumber.
    	imei=telMgr.getSimSerialNumber();
    	return imei;
    }
    /**得到IMSI号*/
    public String getImsi(){
    	imsi=telMgr.getSubscriberId();//获取IMSI号 
    	return imsi;
    }
    /**得到系统日期*/
    public String getDate(){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
    	Date curDate = new Date(System.currentTimeMillis());		// 获取当前时间       
    	// The current time is formatted again on each call, overwriting date. A value stored by
    	// setDate is therefore never returned by getDate.
    	date = formatter.format(curDate);
    	return date;
    }
    public void setDate(String date){
		this.date=date;
	}
    public String getnPhoneType(){
    	return nPhoneType;
    }
    
    /**
     * 获取SIM卡运营商代码
     */
    public String getSimOperator() {
    	SimOperator = telMgr.getSimOperator();
    	return SimOperator;
    }
    
    /** 获取手机型号*/
    public String getMactype(){
    	// Reads Build.MODEL directly, without using TelephonyManager.
    	return Build.MODEL;
    }
}
