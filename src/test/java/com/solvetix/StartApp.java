/*
 * Runs the app under Robolectric as a launcher would. It builds the launcher activity, then builds
 * the activity that one starts, and waits until the shown page has rows with every thumbnail
 * loaded. It then prints the tab titles, with the current one in brackets, and each row's layout,
 * texts and thumbnail state. main runs this single test through JUnitCore and turns its outcome
 * into the exit code.
 */
package com.solvetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetix.TQZX02.Aef99b6d.R;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric launches the app as a launcher would, with the news-server stand-in on
 * 127.0.0.1, and this prints what the main screen shows. Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Prints the trace of each failure, then exits with 0 on success and 1 otherwise.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		NewsServer server = Harness.server();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity is expected to start the main screen, whose intent is read next.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tq_main);
		// Keeps polling while the page is missing, empty, or still shows a "[thumbnail loading]"
		// marker; any text containing "loading" also delays it.
		Harness.waitFor(() -> !rows(main, Harness.page(pager)).isEmpty() && !rows(main, Harness.page(pager)).contains("loading"));
		// The tab titles are the children of the first child of rels_01.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rels_01)).getChildAt(0);
		StringBuilder out = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			String title = ((TextView) tabs.getChildAt(i)).getText().toString();
			// The tab matching the pager's current item is bracketed, as in "Tabs: [A] B".
			out.append(i == pager.getCurrentItem() ? " [" + title + "]" : " " + title);
		}
		System.out.println(out + "\nRows of the page on show:" + rows(main, Harness.page(pager)));
		server.stop();
	}

	/** Each row on show: its layout, then its texts and thumbnail. */
	private static String rows(Activity main, ViewGroup list) {
		StringBuilder out = new StringBuilder();
		// A null list yields an empty string, which keeps the wait in start polling.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.append("\n  ").append(main.getResources().getResourceEntryName(row.getId())).append(":");
			describe(row, out);
		}
		return out.toString();
	}

	/**
	 * Walks the view tree depth first. It appends each TextView's text and a thumbnail marker for
	 * each ImageView, and recurses into groups; other views add nothing.
	 */
	private static void describe(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(" ").append(((TextView) view).getText());
		} else if (view instanceof ImageView) {
			out.append(((ImageView) view).getDrawable() != null ? " [thumbnail]" : " [thumbnail loading]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
