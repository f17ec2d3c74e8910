package com.kanyuan.kyindicator;

import android.view.View;

/** Stand-in for the KyIndicator library's listener: told of the selected tab and of every other one. */
public interface OnSelectedListener {

	void OnSelected(View view, int pos);

	void OnNoSelected(View view, int pos);
}
