package com.baidu.autoupdatesdk;

/** Stand-in for the update SDK's callback: told when a check has ended. */
public interface UICheckUpdateCallback {

	void onCheckComplete();
}
