/*
 * Keeps a single lazily created DatebaseHelper and wraps inserts, updates and two reads over it:
 * the shown channels from t_user and the collected articles from t_collect. Callers that write get
 * a database from the helper, pass it to insertData or updateData, then hand it to closedDb.
 */
package com.solvetix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvetix.bean.NewsPage;
import com.solvetix.bean.TestBean;

import java.util.ArrayList;
import java.util.List;

/** Opens the one DatebaseHelper and reads and writes its tables. */
public class DBManager {

	private static DatebaseHelper helper;

	/**
	 * Synchronized so two first callers cannot build two helpers; the application context is kept
	 * so the helper does not hold on to the activity that asked first.
	 */
	public static synchronized DatebaseHelper getInstance(Context context) {
		if (helper == null) {
			helper = new DatebaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	public static long insertData(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public static int updateData(SQLiteDatabase db, String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	/**
	 * Skips a null or already closed database, so a second call on the same one does nothing.
	 */
	public static void closedDb(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/** The channels shown as tabs (channel1 = 1), in the table's order. */
	public static List<TestBean> query(DatebaseHelper helper) {
		List<TestBean> list = new ArrayList<TestBean>();
		Cursor c = helper.getReadableDatabase().query("t_user", new String[] { "channelname", "channelid" },
				"channel1 = ?", new String[] { "1" }, null, null, "_id");
		while (c.moveToNext()) {
			list.add(new TestBean(c.getString(0), c.getString(1)));
		}
		c.close();
		return list;
	}

	/** The collected articles, newest first. */
	public static List<NewsPage> queryCollection(DatebaseHelper helper) {
		List<NewsPage> list = new ArrayList<NewsPage>();
		// Rows map by column position into NewsPage as title, thumbnail, source and url, with date
		// and pk null since t_collect has no such columns; descending _id puts the latest
		// collected first.
		Cursor c = helper.getReadableDatabase().query("t_collect", new String[] { "title", "thumbnail_pic", "source", "url" },
				null, null, null, null, "_id desc");
		while (c.moveToNext()) {
			list.add(new NewsPage(c.getString(0), c.getString(1), null, c.getString(2), c.getString(3), null));
		}
		c.close();
		return list;
	}
}
