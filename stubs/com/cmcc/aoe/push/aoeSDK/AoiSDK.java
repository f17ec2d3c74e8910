package com.cmcc.aoe.push.aoeSDK;

import android.content.Context;

/**
 * Stand-in for the push SDK. The push service is a host that can't be had: init registers the
 * app here and keeps its callback, to which a delivered message goes.
 */
public class AoiSDK {

	public static String appId;
	public static AoiCallback callback;

	public void init(Context context, String appId, AoiCallback callback) {
		AoiSDK.appId = appId;
		AoiSDK.callback = callback;
	}
}
