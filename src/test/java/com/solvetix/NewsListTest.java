/*
 * Robolectric tests of the news list screen, each run against a fresh local news server that is
 * started before the test and stopped after it. They check several behaviours. The three row
 * layouts must be filled with text and thumbnails. A failed fetch must leave an empty page without
 * closing the screen. ClassificationAdapter must pick row types and clear pictures from reused
 * rows. Tapping a row must start DetailPageActivity and post tracking fields. An article collected
 * from the detail screen must be listed once in MyCollectionActivity and reopen from there.
 */
package com.solvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solvetix.TQZX02.Aef99b6d.DetailPageActivity;
import com.solvetix.TQZX02.Aef99b6d.MyCollectionActivity;
import com.solvetix.TQZX02.Aef99b6d.R;
import com.solvetix.TQZX02.Aef99b6d.TqMainActivity;
import com.solvetix.Utils.Constant;
import com.solvetix.Utils.PostUtil;
import com.solvetix.adapters.ClassificationAdapter;
import com.solvetix.bean.NewsPage;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	/**
	 * Replaced in setUp before every test, so posts recorded by one test never reach the next.
	 */
	private NewsServer server;

	@Before
	public void setUp() throws Exception {
		server = Harness.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls until the pager's current page exists and has exactly rows children, then returns it
	 * as a ListView; with rows 0 it returns as soon as an empty page exists.
	 */
	private static ListView shownPage(TqMainActivity main, final int rows) throws Exception {
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tq_main);
		// The page is looked up again on every poll because it may not exist until the channel's
		// news has been fetched.
		Harness.waitFor(() -> Harness.page(pager) != null && Harness.page(pager).getChildCount() == rows);
		return (ListView) Harness.page(pager);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesListTheirChannelsNewsInThreeLayouts() throws Exception {
		TqMainActivity main = Harness.launch();
		// Taken straight after launch, so the newest dialog is expected to be the loading
		// ProgressDialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		ListView list = shownPage(main, 3);
		// Once rows are shown, the loading dialog must already be dismissed.
		assertFalse(loading.isShowing());
		// Row i must have been inflated from layouts[i]; the row root's id name identifies which
		// layout was used.
		String[] layouts = { "lin_3_item", "lin_4_item", "lin_item_text" };
		for (int i = 0; i < 3; i++) {
			assertEquals(layouts[i], main.getResources().getResourceEntryName(list.getChildAt(i).getId()));
		}
		assertEquals("城市新开三条公交线路", text(list.getChildAt(0), R.id.cl_item_title_1));
		assertEquals("晚报", text(list.getChildAt(1), R.id.from_4));
		assertEquals("2026-12-16", text(list.getChildAt(2), R.id.time_5));
		final ImageView small = (ImageView) list.getChildAt(0).findViewById(R.id.iv_item_03);
		final ImageView large = (ImageView) list.getChildAt(1).findViewById(R.id.image_4);
		// Thumbnails arrive asynchronously, so the test waits until both image views have a
		// drawable.
		Harness.waitFor(() -> small.getDrawable() != null && large.getDrawable() != null);

		((ViewPager) main.findViewById(R.id.vp_tq_main)).setCurrentItem(1);
		// Switching to the second tab must show that channel's news in a fresh three-row page.
		assertEquals("社区食堂开业", text(shownPage(main, 3).getChildAt(0), R.id.cl_item_title_1));
	}

	@Test
	public void failedFetchLeavesThePageEmpty() throws Exception {
		// With the server stopped before launch, the news request cannot connect.
		server.stop();
		TqMainActivity main = Harness.launch();
		final Dialog loading = ShadowDialog.getLatestDialog();
		Harness.waitFor(() -> !loading.isShowing());
		// The page still appears, but its adapter holds no items, and the activity keeps running.
		assertEquals(0, shownPage(main, 0).getAdapter().getCount());
		assertFalse(main.isFinishing());
	}

	private static NewsPage news(String title, String thumbnail) {
		// Only title and thumbnail affect the row type; the other four fields are left null.
		return new NewsPage(title, thumbnail, null, null, null, null);
	}

	@Test
	public void rowTypeFromThumbnailThenTitleLength() {
		// A title of 24 characters and one of 25 sit on either side of the length boundary the
		// test expects.
		String shortTitle = "x".repeat(24);
		String longTitle = "x".repeat(25);
		ClassificationAdapter adapter = new ClassificationAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				news(shortTitle, "http://h/a.png"), news(longTitle, "http://h/a.png"), news(longTitle, "img/a.png"),
				news(longTitle, "http://h/a.gif"), news(longTitle, "http://h/"), news(longTitle, "http://h/a。"),
				news(longTitle, null), null), new BitmapUtils(RuntimeEnvironment.getApplication()));
		// Expected types by input: a 24-character title with an http .png gives 0 and a
		// 25-character one gives 1. A relative path, a .gif, an address without a file name, or
		// one ending in a non-ASCII full stop each give 2. A null thumbnail gives 1, and a null
		// item gives 0.
		int[] types = { 0, 1, 2, 2, 2, 2, 1, 0 };
		for (int i = 0; i < types.length; i++) {
			assertEquals("item " + i, types[i], adapter.getItemViewType(i));
		}
	}

	@Test
	public void recycledRowShowsNoEarlierPictureAndNullRowTapIsIgnored() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Served by the local server, so the picture really loads before the row is reused.
		String pic = server.url() + "/img/101a.png";
		String longTitle = "x".repeat(25);
		ClassificationAdapter adapter = new ClassificationAdapter(app, Arrays.asList(news("a", pic), news("b", null),
				news(longTitle, pic), news(longTitle, null), null), new BitmapUtils(app));
		// Each triple is the item bound first with a picture, the item then bound into the same
		// view without one, and the id of the row's image view.
		for (int[] rows : new int[][] { { 0, 1, R.id.iv_item_03 }, { 2, 3, R.id.image_4 } }) {
			View row = adapter.getView(rows[0], null, null);
			final ImageView image = (ImageView) row.findViewById(rows[2]);
			Harness.waitFor(() -> image.getDrawable() != null);
			// The adapter must reuse the passed view, and binding a picture-less item into it must
			// clear the earlier drawable.
			assertSame(row, adapter.getView(rows[1], row, null));
			assertNull(image.getDrawable());
		}
		// Position 4 holds a null item; tapping its row must start no activity.
		adapter.getView(4, null, null).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void tapOpensArticleAndPostsTracking() throws Exception {
		TqMainActivity main = Harness.launch();
		ListView list = shownPage(main, 3);
		list.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName(), open.getComponent().getClassName());
		// The article address and thumbnail come back absolute, prefixed with the server's
		// address.
		assertEquals(server.url() + "/article/1", open.getStringExtra("id"));
		assertEquals("城市新开三条公交线路", open.getStringExtra("title"));
		assertEquals(server.url() + "/img/101a.png", open.getStringExtra("thumbnail_pic"));
		assertEquals("本地新闻", open.getStringExtra("source"));
		// A tap stores the chosen row's details in static Constant fields; these are the values
		// expected for the first row.
		assertEquals(Arrays.asList("3", "1", "本地新闻", "c3", "3"),
				Arrays.asList(Constant.type_flag, Constant.PAGE_ID, Constant.COME_FROM, Constant.channel, Constant.status));
		// Waits for the tracking post to be answered, after which the server holds the posted form
		// fields.
		Harness.waitFor(() -> "1".equals(PostUtil.getStatus()));
		Map<String, String> post = server.posts.get(0);
		assertEquals("1", post.get("page_id"));
		assertEquals("本地新闻", post.get("come_from"));

		list.getChildAt(2).performClick();
		// A later tap overwrites the page id and origin with the third row's values.
		assertEquals(Arrays.asList("3", "扎克", "1"), Arrays.asList(Constant.PAGE_ID, Constant.COME_FROM, Constant.status));
	}

	@Test
	public void collectedArticleListedAndOpenedAgain() throws Exception {
		TqMainActivity main = Harness.launch();
		shownPage(main, 3).getChildAt(1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// Robolectric only records the intent, so the detail activity is built from it explicitly.
		DetailPageActivity detail = Robolectric.buildActivity(DetailPageActivity.class, open).setup().get();
		assertEquals(open.getStringExtra("title"), text(detail.getWindow().getDecorView(), R.id.detail_title));
		assertEquals(open.getStringExtra("id"), shadowOf((WebView) detail.findViewById(R.id.detail_web)).getLastLoadedUrl());
		// Tapped twice, yet the collection must afterwards hold exactly one entry.
		detail.findViewById(R.id.detail_collect).performClick();
		detail.findViewById(R.id.detail_collect).performClick();

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		main.findViewById(R.id.tv_out_page).performClick();
		Harness.settled(drawer);
		main.findViewById(R.id.my_coll_main).performClick();
		// Choosing the collection entry must leave the drawer closed and start
		// MyCollectionActivity.
		assertFalse(Harness.settled(drawer).isDrawerOpen(Gravity.LEFT));
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView saved = (ListView) collection.findViewById(R.id.collection_list);
		assertEquals(1, saved.getAdapter().getCount());
		// The row is taken from the adapter directly rather than from the list's children.
		View row = saved.getAdapter().getView(0, null, saved);
		assertEquals(open.getStringExtra("title"), text(row, R.id.title_4));
		row.performClick();
		// Tapping a saved row must open the same article address again.
		assertEquals(open.getStringExtra("id"), shadowOf(collection).getNextStartedActivity().getStringExtra("id"));
	}
}
