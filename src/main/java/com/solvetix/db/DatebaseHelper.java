package com.solvetix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: t_user holds the channels (channel1 is 1 for a channel shown as a tab),
 * t_collect the collected articles.
 */
public class DatebaseHelper extends SQLiteOpenHelper {

	public DatebaseHelper(Context context) {
		super(context, "tqzx.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_user (_id integer primary key autoincrement, channelname text, channelid text, channel1 integer, channel2 text)");
		db.execSQL("create table t_collect (_id integer primary key autoincrement, title text, url text unique, thumbnail_pic text, source text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
