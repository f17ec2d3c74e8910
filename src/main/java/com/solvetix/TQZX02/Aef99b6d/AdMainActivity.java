package com.solvetix.TQZX02.Aef99b6d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher activity, also named by the home-screen shortcut: it opens the main screen. */
public class AdMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, TqMainActivity.class));
		finish();
	}
}
