package com.alrelia.rsnews.abappdate;

/**
 * Application Data Management
 * 
 * 
 */
public class AbAppData {

	/**
	 * DEBUG model
	 */
	public static boolean DEBUG = false;

	/**
	 * Static fields are shared by the whole process and reset only when the process restarts.
	 */
	public static boolean mMonitorOpened = false;
	public static long startLogTimeInMillis = 0;

}
