package com.solvetix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.solvetix.TQZX02.Aef99b6d.TqMainActivity;
import com.solvetix.Utils.Constant;
import com.solvetix.db.DBManager;
import com.solvetix.Utils.PostUtil;

import newsserver.NewsServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests and the start share: the server stand-in and waiting for the app's threads. */
public class Harness {

	/**
	 * Starts the news-server stand-in on a free port and points the app at it; forgets the state
	 * that an earlier test left in static fields.
	 */
	public static NewsServer server() throws Exception {
		for (Field f : new Field[] { DBManager.class.getDeclaredField("helper"), PostUtil.class.getDeclaredField("status") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		NewsServer server = new NewsServer(0);
		Constant.SERVER = server.url();
		return server;
	}

	public static TqMainActivity launch() {
		return Robolectric.buildActivity(TqMainActivity.class).setup().get();
	}

	/** Runs the main looper for that much time on Robolectric's clock. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the drawer's slide run to its end, as its frames would on a screen. */
	static DrawerLayout settled(DrawerLayout drawer) {
		idle(1000);
		drawer.computeScroll();
		idle(0);
		return drawer;
	}

	/** The view of the page on show. */
	public static ViewGroup page(ViewPager pager) {
		return (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** Runs the main looper until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			idle(10);
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
