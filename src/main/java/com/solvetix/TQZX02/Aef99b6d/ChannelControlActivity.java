/*
 * Lists every t_user row as a check box, in _id order, tagged with its channelid and checked when
 * channel1 is 1. Leaving through finish writes each box back to channel1 and reports through the
 * result whether any row really changed, which the caller uses to decide whether to rebuild its
 * tabs.
 */
package com.solvetix.TQZX02.Aef99b6d;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.solvetix.db.DBManager;
import com.solvetix.db.DatebaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every channel of t_user, checked when it is shown as a tab. On leaving, the choice is saved
 * and the result is RESULT_OK with "Refresh" true when something changed.
 */
public class ChannelControlActivity extends Activity {

	private DatebaseHelper helper;
	private List<CheckBox> boxes = new ArrayList<CheckBox>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_control);
		LinearLayout layout = (LinearLayout) findViewById(R.id.channel_list);
		helper = DBManager.getInstance(this);
		// Columns come back in the order asked: 0 is the id kept as the box's tag, 1 its label, 2
		// the shown flag.
		Cursor c = helper.getReadableDatabase().query("t_user", new String[] { "channelid", "channelname", "channel1" },
				null, null, null, null, "_id");
		while (c.moveToNext()) {
			CheckBox box = new CheckBox(this);
			box.setTag(c.getString(0));
			box.setText(c.getString(1));
			box.setChecked(c.getInt(2) == 1);
			layout.addView(box);
			boxes.add(box);
		}
		c.close();
		findViewById(R.id.channel_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Overriding finish makes every way out that calls it save first, the back view included;
	 * super.finish comes last so the result is set before the activity closes.
	 */
	@Override
	public void finish() {
		boolean changed = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		for (CheckBox box : boxes) {
			String shown = box.isChecked() ? "1" : "0";
			ContentValues values = new ContentValues();
			values.put("channel1", shown);
			// The extra channel1 <> ? condition lets the update touch only rows whose flag
			// differs, so its count is above zero only for a real change: unticking one box of
			// five updates one row and sets changed, while leaving all as they were updates none
			// and gives Refresh false.
			changed |= DBManager.updateData(db, "t_user", values, "channelid = ? and channel1 <> ?",
					new String[] { (String) box.getTag(), shown }) > 0;
		}
		DBManager.closedDb(db);
		setResult(RESULT_OK, new Intent().putExtra("Refresh", changed));
		super.finish();
	}
}
