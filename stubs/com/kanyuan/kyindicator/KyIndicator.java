package com.kanyuan.kyindicator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for the KyIndicator library: a row of tabs, one of them selected. */
public class KyIndicator extends LinearLayout {

	private OnSelectedListener listener;

	public KyIndicator(Context context) {
		super(context);
	}

	/** Appends a tab that selects itself when tapped. */
	public void addTab(final View tab) {
		addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(indexOfChild(tab));
			}
		});
	}

	public void setCurrentTab(int pos) {
		if (listener == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (i == pos) {
				listener.OnSelected(getChildAt(i), i);
			} else {
				listener.OnNoSelected(getChildAt(i), i);
			}
		}
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}
}
