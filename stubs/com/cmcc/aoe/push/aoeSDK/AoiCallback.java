package com.cmcc.aoe.push.aoeSDK;

/** Stand-in for the push SDK's callback: handed each message that the push service delivers. */
public interface AoiCallback {

	void onNotifyData(String message);
}
