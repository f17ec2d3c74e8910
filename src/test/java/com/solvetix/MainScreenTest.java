/*
 * Robolectric tests that drive the app's screens end to end: each starts a NewsServer through
 * Harness.server, which also clears the cached database helper and tracking status, then launches
 * TqMainActivity and checks what the user would see, from tabs and channel control to dialogs,
 * toasts, shortcuts and notifications. Activities started by the app are read back from
 * Robolectric's shadows and built by hand, and timing is driven by idling the main looper on
 * Robolectric's clock.
 */
package com.solvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.solvetix.Harness.idle;
import static com.solvetix.Harness.launch;
import static com.solvetix.Harness.settled;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.aoe.push.aoeSDK.AoiSDK;
import com.solvetix.TQZX02.Aef99b6d.AdMainActivity;
import com.solvetix.TQZX02.Aef99b6d.ChannelControlActivity;
import com.solvetix.TQZX02.Aef99b6d.CustomDialog;
import com.solvetix.TQZX02.Aef99b6d.R;
import com.solvetix.TQZX02.Aef99b6d.ThirdActivity;
import com.solvetix.TQZX02.Aef99b6d.TqMainActivity;
import com.solvetix.TQZX02.Aef99b6d.YijianActivity;
import com.solvetix.db.DBManager;
import com.solvetix.finstatic.Constan;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private NewsServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = Harness.server();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The tab strip is the first child of rels_01, with one TextView per shown channel, in order.
	 */
	private static ViewGroup tabs(Activity main) {
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.rels_01)).getChildAt(0);
	}

	private static String tabText(Activity main, int i) {
		return ((TextView) tabs(main).getChildAt(i)).getText().toString();
	}

	private static int tabColor(Activity main, int i) {
		return ((TextView) tabs(main).getChildAt(i)).getCurrentTextColor();
	}

	/**
	 * The package's launch intent must name AdMainActivity, which is finishing right after setup
	 * and has started TqMainActivity; that main screen must then stay open.
	 */
	@Test
	public void launcherOpensMainScreenAfterUpdateCheck() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AdMainActivity.class.getName(), launch.getComponent().getClassName());
		AdMainActivity ad = Robolectric.buildActivity(AdMainActivity.class, launch).setup().get();
		assertTrue(ad.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TqMainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(TqMainActivity.class, next).setup().get().isFinishing());
	}

	/**
	 * Launching twice checks that Constan's five channels are seeded only once. The first tab
	 * starts red and the others do not; a tab click moves the pager, and a pager move recolours
	 * the tabs, the old selection taking the fixed unselected value.
	 */
	@Test
	public void channelsSeededOnceAndTabsFollowThePager() {
		TqMainActivity main = launch();
		launch();
		assertEquals(5, DatabaseUtils.queryNumEntries(DBManager.getInstance(app).getReadableDatabase(), "t_user"));
		String[] names = Constan.GJIDNAME.split(",");
		assertEquals(names.length, tabs(main).getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], tabText(main, i));
		}
		assertEquals(Color.RED, tabColor(main, 0));
		assertFalse(tabColor(main, 1) == Color.RED);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tq_main);
		tabs(main).getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.RED, tabColor(main, 2));
		assertEquals(-10197916, tabColor(main, 0));
		pager.setCurrentItem(3);
		assertEquals(Color.RED, tabColor(main, 3));
		assertEquals(-10197916, tabColor(main, 2));
	}

	/**
	 * 3723000 ms is 3600000 + 120000 + 3000, that is 1 h, 2 min and 3 s, shown as 01:02:03; one
	 * second under 100 hours gives 99:59:59, and the last assertion pins what exactly 100 hours
	 * returns.
	 */
	@Test
	public void showTimeCount() {
		TqMainActivity main = launch();
		assertEquals("01:02:03", main.showTimeCount(3723000));
		assertEquals("99:59:59", main.showTimeCount(100 * 3600000L - 1000));
		assertEquals("00:00:01", main.showTimeCount(100 * 3600000L));
	}

	/**
	 * idle(100) lets pending fragment transactions run first; a channel counts as shown when its
	 * fragment is added and not detached.
	 */
	private List<String> shownChannels(TqMainActivity main) {
		idle(100);
		List<String> ids = new ArrayList<String>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isDetached()) {
				ids.add(f.getArguments().getString("chan_id"));
			}
		}
		return ids;
	}

	/**
	 * The loop first hides the first channel through the control button, then shows it again
	 * through changecolor; both must open ChannelControlActivity with REQUESTCODE. Child 1 of
	 * channel_list is the first channel's box, as its text assertion confirms. The result is fed
	 * back by hand, after which the tab count goes to 4 then back to 5 and the first tab goes from
	 * 社会 back to 推荐.
	 */
	@Test
	public void channelControlRebuildsTabsAndPages() {
		TqMainActivity main = launch();
		assertTrue(shownChannels(main).contains("101"));
		for (boolean show : new boolean[] { false, true }) {
			main.findViewById(show ? R.id.changecolor : R.id.control).performClick();
			IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(TqMainActivity.REQUESTCODE, request.requestCode);
			ChannelControlActivity control = Robolectric.buildActivity(ChannelControlActivity.class, request.intent).setup().get();
			CheckBox first = (CheckBox) ((ViewGroup) control.findViewById(R.id.channel_list)).getChildAt(1);
			assertEquals("推荐", first.getText());
			assertEquals(!show, first.isChecked());
			first.setChecked(show);
			control.findViewById(R.id.channel_back).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(control).getResultCode());
			shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(control).getResultIntent());
			assertEquals(show ? 5 : 4, tabs(main).getChildCount());
			assertEquals(show ? "推荐" : "社会", tabText(main, 0));
			assertEquals(show, shownChannels(main).contains("101"));
		}
		// Leaving with nothing toggled must report Refresh false; the default of true in the
		// lookup proves the extra is really set.
		main.findViewById(R.id.control).performClick();
		ChannelControlActivity unchanged = Robolectric.buildActivity(ChannelControlActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		unchanged.findViewById(R.id.channel_back).performClick();
		assertFalse(shadowOf(unchanged).getResultIntent().getBooleanExtra("Refresh", true));
	}

	/**
	 * A click on headimage shows the edit field; a second one hides it, shows the new name and
	 * stores it under username in the tqzx preferences, which a fresh launch reads back.
	 */
	@Test
	public void nicknameEditedSavedAndShownAgain() {
		TqMainActivity main = launch();
		TextView name = (TextView) main.findViewById(R.id.textname);
		EditText edit = (EditText) main.findViewById(R.id.editname);
		assertFalse(name.getText().toString().isEmpty());
		main.findViewById(R.id.headimage).performClick();
		idle(0);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("小明");
		main.findViewById(R.id.headimage).performClick();
		idle(0);
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals("小明", name.getText().toString());
		assertEquals("小明", app.getSharedPreferences("tqzx", Context.MODE_PRIVATE).getString("username", null));
		assertEquals("小明", ((TextView) launch().findViewById(R.id.textname)).getText().toString());
	}

	/**
	 * The drawer only reports open after settled has run its slide. Contact us must offer a
	 * chooser around a plain-text send with one address, and the games item must start
	 * ThirdActivity, whose only content view is a WebView loading the fromurl extra.
	 */
	@Test
	public void drawerItemsOpenTheirScreens() {
		TqMainActivity main = launch();
		main.findViewById(R.id.tv_out_page).performClick();
		assertTrue(settled((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));

		main.findViewById(R.id.Contact_us).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

		main.findViewById(R.id.gamesline).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, game).setup().get();
		WebView web = (WebView) ((ViewGroup) third.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(game.getStringExtra("fromurl"), shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The positive button dismisses with no toast even 2000 ms later. The negative one dismisses
	 * and shows the cleared message exactly 1000 ms later: none at 999 ms, one at 1000.
	 */
	@Test
	public void clearCacheDialog() {
		TqMainActivity main = launch();
		main.findViewById(R.id.clearcache).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("取消", ((TextView) dialog.findViewById(R.id.dialog_positive)).getText());
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertFalse(dialog.isShowing());
		idle(2000);
		assertEquals(0, ShadowToast.shownToastCount());

		main.findViewById(R.id.clearcache).performClick();
		dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.dialog_negative)).getText());
		dialog.findViewById(R.id.dialog_negative).performClick();
		assertFalse(dialog.isShowing());
		idle(999);
		assertEquals(0, ShadowToast.shownToastCount());
		idle(1);
		assertEquals("缓存已经清理完毕", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * MoblieEvent allows at most 2000 ms between presses, so after 2001 ms the second press only
	 * warns again and restarts the window; the third press, 1000 ms later, falls inside it and
	 * finishes the activity.
	 */
	@Test
	public void backKeyTwiceWithinTwoSecondsLeaves() {
		TqMainActivity main = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		idle(2001);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		idle(1000);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/**
	 * Keeps only the broadcasts that ask the launcher to install a shortcut.
	 */
	private List<Intent> shortcuts() {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	/**
	 * Two launches at the start send no shortcut; after 5000 ms two more launches send exactly
	 * one, whose name, icon and target, AdMainActivity, are then checked.
	 */
	@Test
	public void shortcutOnceOnALaunchFiveSecondsAfterTheFirst() {
		launch();
		launch();
		assertTrue(shortcuts().isEmpty());
		idle(5000);
		launch();
		launch();
		assertEquals(1, shortcuts().size());
		Intent shortcut = shortcuts().get(0);
		assertEquals("轻应用", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.icon_sec144), icon.resourceName);
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(AdMainActivity.class.getName(), target.getComponent().getClassName());
	}

	/**
	 * The test relies on launching having set AoiSDK.callback; a message fed straight to it must
	 * become the text of the first posted notification.
	 */
	@Test
	public void pushedMessageShownAsNotification() {
		launch();
		AoiSDK.callback.onNotifyData("今日要闻");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("今日要闻", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/**
	 * The send label turns blue with text and gray when empty. An empty send warns at once; a
	 * filled one shows its thanks 500 ms later, so at 499 ms only the earlier toast has appeared.
	 * With no active network a send warns about the connection, and cancel closes the screen.
	 */
	@Test
	public void feedbackScreen() {
		launch().findViewById(R.id.yijian).performClick();
		YijianActivity yijian = Robolectric.buildActivity(YijianActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		EditText edit = (EditText) yijian.findViewById(R.id.text_yijian);
		TextView send = (TextView) yijian.findViewById(R.id.send);
		edit.setText("x");
		assertEquals(Color.BLUE, send.getCurrentTextColor());
		edit.setText("");
		assertEquals(Color.GRAY, send.getCurrentTextColor());
		send.performClick();
		idle(0);
		assertEquals("您尚未填写意见和建议", ShadowToast.getTextOfLatestToast());
		edit.setText("建议");
		send.performClick();
		idle(499);
		assertEquals(1, ShadowToast.shownToastCount());
		idle(1);
		assertEquals("消息发送成功！感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send.performClick();
		idle(0);
		assertEquals("无网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		yijian.findViewById(R.id.canel).performClick();
		assertTrue(yijian.isFinishing());
	}
}
