/*
 * Shows an article from its launching intent: the title and source extras fill two text views and
 * the id extra, a URL, loads into the WebView. The collect button copies title, id as url,
 * thumbnail_pic and source into a new t_collect row, which MyCollectionActivity later reads back.
 */
package com.solvetix.TQZX02.Aef99b6d;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetix.db.DBManager;

/** An article: its title, its source and its page (the "id" extra); it can be collected. */
public class DetailPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_page);
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.detail_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.detail_source)).setText(intent.getStringExtra("source"));
		WebView web = (WebView) findViewById(R.id.detail_web);
		// With a WebViewClient set, links followed in the page load inside this WebView instead of
		// being handed to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(intent.getStringExtra("id"));
		findViewById(R.id.detail_collect).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ContentValues values = new ContentValues();
				values.put("title", intent.getStringExtra("title"));
				values.put("url", intent.getStringExtra("id"));
				values.put("thumbnail_pic", intent.getStringExtra("thumbnail_pic"));
				values.put("source", intent.getStringExtra("source"));
				SQLiteDatabase db = DBManager.getInstance(DetailPageActivity.this).getWritableDatabase();
				// t_collect.url is unique, so collecting the same article twice makes insert
				// return -1 instead of adding a second row; the toast shows in both cases.
				DBManager.insertData(db, "t_collect", null, values);
				DBManager.closedDb(db);
				Toast.makeText(DetailPageActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
