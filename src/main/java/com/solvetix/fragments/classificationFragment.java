/*
 * Fetches one channel's news on a background thread as soon as the fragment is created and shows
 * it in a plain ListView through ClassificationAdapter. The fetched items are handed to the main
 * looper, which adds them to the list the adapter shares and notifies the adapter if the view
 * already exists; an optional progress dialog covers the wait.
 */
package com.solvetix.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.solvetix.Utils.Constant;
import com.solvetix.adapters.ClassificationAdapter;
import com.solvetix.bean.NewsPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * One channel's page: the news of its "chan_id", fetched from the news server off the main
 * thread. With "dialog" = 1 a loading dialog shows until they arrive.
 */
public class classificationFragment extends Fragment {

	private final List<NewsPage> list = new ArrayList<NewsPage>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ClassificationAdapter adapter;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 when the argument is missing, so only an explicit 1 shows the dialog.
		if (getArguments().getInt("dialog") == 1) {
			dialog = ProgressDialog.show(getActivity(), null, "加载中...");
		}
		// For chan_id 101 this is SERVER followed by /news?chan_id=101.
		final String address = Constant.SERVER + "/news?chan_id=" + getArguments().getString("chan_id");
		new Thread() {
			@Override
			public void run() {
				final List<NewsPage> news = load(address);
				// The list and adapter are changed only on the main thread, where the adapter
				// reads them. If the view is not created yet, adapter is still null and the items
				// wait in list for onCreateView to pick up.
				handler.post(new Runnable() {
					@Override
					public void run() {
						list.addAll(news);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});
			}
		}.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ClassificationAdapter(getActivity(), list, new BitmapUtils(getActivity()));
		listView.setAdapter(adapter);
		return listView;
	}

	/** The news at the address; none when the fetch fails. */
	private static List<NewsPage> load(String address) {
		List<NewsPage> news = new ArrayList<NewsPage>();
		try {
			// The \A delimiter makes the whole response one token, and an empty response is parsed
			// as an empty array.
			Scanner in = new Scanner(new URL(address).openStream(), "UTF-8").useDelimiter("\\A");
			JSONArray array = new JSONArray(in.hasNext() ? in.next() : "[]");
			in.close();
			// A failure partway through the array keeps the items parsed before it, as they are
			// already in news when the exception is caught; optString yields an empty string for a
			// missing key.
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				news.add(new NewsPage(o.optString("title"), o.optString("thumbnail_pic"), o.optString("date"),
						o.optString("source"), o.optString("url"), o.optString("pk")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return news;
	}
}
