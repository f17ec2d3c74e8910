/*
 * Lists the collected articles from t_collect, newest first, through the same
 * ClassificationAdapter as the news pages, with BitmapUtils loading thumbnails; these items have
 * null date and pk, as queryCollection builds them.
 */
package com.solvetix.TQZX02.Aef99b6d;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.solvetix.adapters.ClassificationAdapter;
import com.solvetix.db.DBManager;

/** The collected articles; a tap opens one again. */
public class MyCollectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		ListView list = (ListView) findViewById(R.id.collection_list);
		list.setAdapter(new ClassificationAdapter(this, DBManager.queryCollection(DBManager.getInstance(this)),
				new BitmapUtils(this)));
	}
}
