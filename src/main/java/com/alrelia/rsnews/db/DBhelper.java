/*
 * Opens or creates the SQLite file "text.db" at schema version 1. On first creation it builds
 * three tables (list, subscriptvo and collect), each with an autoincrement id and NOT NULL text
 * columns; subsid appears in all three.
 */
package com.alrelia.rsnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {

	public DBhelper(Context context) {
		super(context, "text.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist, so later edits to these statements
		// do not reach existing installs.
		db.execSQL("create table list(id integer primary key autoincrement ,"
				+ "province text not null,imagetype text not null,spectrum text not null,subsid text not null,resolution text not null"
				+ ");");
		db.execSQL("create table subscriptvo(id integer primary key autoincrement ,"
				+ "updatedate text not null,coverage text not null,allnumbers text not null,subsid text not null,isread text not null,list text not null"
				+ ");");
		db.execSQL("create table collect(id integer primary key autoincrement ,"
				+ "subsid text not null,collect text not null" + ");");

	}

	/**
	 * Called only when the version passed to super is higher than the stored one; this body
	 * changes no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
