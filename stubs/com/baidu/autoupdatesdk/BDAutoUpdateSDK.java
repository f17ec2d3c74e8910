package com.baidu.autoupdatesdk;

import android.content.Context;

/**
 * Stand-in for the update SDK. Its update service can't be had, so a check finds no update and
 * ends at once.
 */
public class BDAutoUpdateSDK {

	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
