/*
 * Runs the main screen: a tab strip (KyIndicator) sits over a ViewPager of classificationFragment
 * pages, one per channel row in the t_user table, beside a left drawer holding the nickname and
 * several menu entries. onCreate seeds the table from Constan on the first launch and reads the
 * rows into listBean. addTab then fills both the strip and the fragment list, and only after that
 * does setStyle attach the adapter that reads that list. The strip and the pager follow each other
 * through their selection listeners. Channels are edited in ChannelControlActivity, and its OK
 * result rebuilds the rows, tabs and pages.
 */
package com.solvetix.TQZX02.Aef99b6d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;
import com.kanyuan.kyindicator.KyIndicator;
import com.kanyuan.kyindicator.OnSelectedListener;
import com.solvetix.Utils.MoblieEvent;
import com.solvetix.bean.TestBean;
import com.solvetix.db.DBManager;
import com.solvetix.db.DatebaseHelper;
import com.solvetix.finstatic.AOEDemoCallback;
import com.solvetix.finstatic.Constan;
import com.solvetix.fragments.classificationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity功能：页面(Fragment)切换部分和与定制页的连接控制
 */
public class TqMainActivity extends FragmentActivity implements  OnClickListener {

	/**
	 * onActivityResult only rebuilds the tabs when the returning request carries this code.
	 */
	public static final int REQUESTCODE = 1; //接收从定制页返回的数据
	/**
	 * Set from the seed arrays while seeding, then from the row count of the query; addTab builds
	 * exactly this many tabs and pages.
	 */
	private int TITLENUM; // 标题文字的数量
	private ViewPager viewPager; // 标题部分与之对应的页面Fragment的容器
	// KyIndicator的宽高设置
	private LinearLayout.LayoutParams indicatorParams;
	private ImageView control; // 栏目编辑按钮
	private ImageView changecolor; // 用来点击切换颜色的按钮
	private DrawerLayout drawer; // 抽屉页部分的布局
	private RelativeLayout rels_01; // 标题布局
	private View outpage; // 抽屉页打开按钮
	private LinearLayout clearcache;
	
	String userName; //用户名称
	private boolean isfirst; // 用于判断应用是否第一次启动
	private boolean headset; // 用于判断是否设置过头像
	private TextView textname; // 显示昵称的TextView
	private EditText editname; // 修改昵称的EditView
	private ImageView headImage;
	private SharedPreferences shares; // 记录是否第一次打开的

	private LayoutInflater inflate; // 膨胀Indicator
	private KyIndicator yIndicator; // 页面标题条的引用
	private List<Fragment> lists; // 盛放标题和Fragment的容器
	private FragmentManager fragmentManager; // Fragment的管家
	private MyPagerAdapter adapter; // 控制页面标题与相对应页面的适配器类
	/**
	 * Static, so it is shared by every instance of this activity; onCreate sets it from
	 * DBManager.getInstance.
	 */
	private static DatebaseHelper dHelper; // 栏目表的操作类--增，删，改，查
	private SQLiteDatabase db; // 操作数据库栏目表
	private List<TestBean> listBean; // 存储各栏目的信息

	private LinearLayout gamesline;
	private String CHNAME[]; // 栏目名称数组
	private String CHID[]; // 栏目ID数组
	/**
	 * name1 and name2 are joined into a random default nickname in onCreate.
	 */
	public static String[] name2 = { "Kurt", "Cobain", "林林", "JACK", "摇滚明星", "记者", "程序员", "基督徒", "狗仔","吉他手" };
	public String[] name1 = { "爱国的", "睡觉的", "ROCK的", "朋克的", "努力工作的","赖床的", "喝咖啡的", "扒代码的", "朝九晚五的", "归来的","帅气的", "看电视的", "泡网吧的", "听雨的", "solo的" };

	private LinearLayout Contact_us;
	private LinearLayout yijian;
	private LinearLayout my_coll_main;
	/**
	 * Time of the first launch in milliseconds, from the "fasticon" preference; 0 means none is
	 * stored yet.
	 */
	private Long start_fast;
	private boolean hasicon;
	/**
	 * Set in onCreate and moved forward in onRestart by the time the activity spent stopped.
	 */
	long startTime = 0;
	long restart = 0;
	long stops = 0; 

	public static boolean test = true;
	public static boolean test1 = true;
	/**
	 * 修改用户昵称
	 */
	private boolean editchange = true;
	/**
	 * what 0 copies the name into the EditText and shows it; what 1 copies it back, stores it as
	 * "username" in the "tqzx" preferences and shows the TextView again.
	 */
	Handler edithandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				editname.setText(textname.getText()); // 获取TextView中的内容
				textname.setVisibility(View.GONE); // 将TextView隐藏
				editname.setVisibility(View.VISIBLE); // 将EditView显示出来
				break;
			case 1:
				textname.setText(editname.getText()); // 获取EditView中的内容
				shares = getSharedPreferences("tqzx", MODE_PRIVATE);
				SharedPreferences.Editor edit = shares.edit();
				edit.putString("username", textname.getText() + "");
				edit.commit();
				editname.setVisibility(View.GONE);
				textname.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	
	@Override
	@SuppressLint("CommitPrefEdits")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.push_right_in, R.anim.hold);
		setContentView(R.layout.activity_tq_main1);
		/**
		 * 推送部分的SDK初始化  
		 */
		new AoiSDK().init(getApplicationContext(), "YOUR_AOE_APP_ID", new AOEDemoCallback(getApplicationContext()));
		/**
		 * 自动更新部分的初始化
		 */
		BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
		startTime = System.currentTimeMillis(); // 获取当前启动时间
		/**
		 * 初始化控件
		 */
		dHelper = DBManager.getInstance(getApplicationContext());// 数据库操作类
		// initView must run first because addTab and bindEvent use the indicator and buttons it
		// sets up.
		initView();
		shares = getSharedPreferences("tqzx", MODE_PRIVATE);
		isfirst = shares.getBoolean("isfirst", true);
		start_fast = shares.getLong("fasticon", 0L); // 计算第一次启动时间
		hasicon = shares.getBoolean("hasicon", false); // 是否第一次执行加入桌面图标
		// 计算程序启动后安装图标的时间
		if (!hasicon && start_fast != 0) {
		    if((startTime - start_fast)/1000 > 4){
			this.shortIcon();
			SharedPreferences.Editor edits = shares.edit();
			edits.putBoolean("hasicon", true);
			edits.commit();
		    }
		}
		// First launch only: clears isfirst, stores the launch time for the shortcut check and
		// seeds t_user with one row per comma-separated Constan entry. CHID is read with the same
		// index, so it needs at least as many entries as CHNAME.
		if (isfirst) {
			SharedPreferences.Editor edit = shares.edit();
			edit.putBoolean("isfirst", false);
			edit.putLong("fasticon", startTime);
			edit.commit(); // 改变执行状态
			CHNAME = Constan.GJIDNAME.split(",");
			CHID = Constan.GJIDNUM.split(",");
			// One ContentValues is reused for every row and cleared after each insert, so no
			// column carries over to the next row.
			ContentValues values = new ContentValues();
			db = dHelper.getWritableDatabase();
			TITLENUM = CHNAME.length;
			for (int i = 0; i < TITLENUM; i++) {
				values.put("channelname", CHNAME[i]);
				values.put("channelid", CHID[i]);
				values.put("channel1", 1);
				values.put("channel2", CHID[i]);
				DBManager.insertData(db, "t_user", null, values);
				values.clear();
			}
			DBManager.closedDb(db);
		}
		// Math.random() is below 1, so each cast index runs from 0 to length-1; for example
		// 0.99*15 gives 14. SetHead uses this name only when no "username" is stored.
		userName = name1[(int) (Math.random() * name1.length)]
				+ name2[(int) (Math.random() * name2.length)];
		SetHead();
		/**
		 * 查询后的数据放置listBean
		 */
		listBean = new ArrayList<TestBean>();
		db = dHelper.getReadableDatabase();
		listBean = DBManager.query(dHelper); // 从数据库查出所有数据
		DBManager.closedDb(db);
		// Reset to the queried row count, so the tabs follow the stored channels rather than the
		// seed list.
		TITLENUM = listBean.size();
		lists = new ArrayList<Fragment>(); // 数据初始化
		// Order matters: addTab fills lists before setStyle hands the adapter to the ViewPager,
		// and alwaysUsed sets the listener on the indicator that addTab filled.
		addTab(); // 动态加入标题
		alwaysUsed();
		setStyle();
		bindEvent();
	}

	// 设置头像部分的相关设置
	private void SetHead() {
		headImage = (ImageView) findViewById(R.id.headimage);
		textname = (TextView) findViewById(R.id.textname);
		editname = (EditText) findViewById(R.id.editname);
		shares = getSharedPreferences("tqzx", MODE_PRIVATE);
		headset = shares.getBoolean("head", false);
		// A saved nickname wins over the random default.
		userName = shares.getString("username", userName);
		editname.setVisibility(View.GONE);
		textname.setText(userName);
		// Taps alternate: the first opens the editor (what 0) and the next saves the name (what
		// 1).
		headImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editchange) {
					edithandler.sendEmptyMessage(0);
				} else {
					edithandler.sendEmptyMessage(1);
				}
				editchange = editchange ? false : true;
			}
		});
	}

	// 给标题部分添加对应的标志
	private void addTab() {
		// The inflater is fetched once and reused when onActivityResult rebuilds the tabs.
		if (inflate == null) {
			inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Each row gets a title view in the indicator and a fragment whose "chan_id" is that row's
		// id, so tab i and page i show the same channel.
		for (int i = 0; i < TITLENUM; i++) {
			View view = inflate.inflate(R.layout.tabstyle, null);
			yIndicator.addTab(view);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(listBean.get(i).getName());
			classificationFragment fragment = new classificationFragment();
			Bundle bundle = new Bundle();
			bundle.putString("chan_id", listBean.get(i).getId());
			// Only the first page starts red and gets "dialog" set to 1, matching setCurrentTab(0)
			// below.
			if (i == 0) {
				textView.setTextColor(Color.RED);
				bundle.putInt("dialog", 1);
			}
			fragment.setArguments(bundle);
			lists.add(fragment);
		}
		yIndicator.setCurrentTab(0);
	}

	// 监听
	private void alwaysUsed() {
		// Selecting a title turns it red and moves the pager; onPageSelected handles the other
		// direction. The listener belongs to one indicator, so this must run again for each new
		// indicator.
		yIndicator.setOnSelectedListener(new OnSelectedListener() {
			@Override
			public void OnSelected(View view, int pos) {
				TextView textview = (TextView) view.findViewById(R.id.text);
				textview.setTextColor(Color.RED);
				viewPager.setCurrentItem(pos);// 控制页面切换
			}
			@Override
			public void OnNoSelected(View view, int pos) {
				TextView textview = (TextView) view.findViewById(R.id.text);
				// Every unselected title is grey.
				textview.setTextColor(0xFF646464);
			}
		});
	}

	// 绑定事件
	private void bindEvent() {
		// Both buttons go to this activity's onClick, which treats them the same way.
		control.setOnClickListener(this);
		changecolor.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		viewPager = (ViewPager) this.findViewById(R.id.vp_tq_main);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		my_coll_main = (LinearLayout) findViewById(R.id.my_coll_main);
		rels_01 = (RelativeLayout) findViewById(R.id.rels_01);
		control = (ImageView) findViewById(R.id.control);
		changecolor = (ImageView) findViewById(R.id.changecolor);
		outpage = findViewById(R.id.tv_out_page);
		yijian = (LinearLayout) findViewById(R.id.yijian);
		gamesline = (LinearLayout) findViewById(R.id.gamesline);
		Contact_us = (LinearLayout) findViewById(R.id.Contact_us);
		clearcache = (LinearLayout) findViewById(R.id.clearcache);
		// Created in code to fill the title layout; onActivityResult replaces it in the same way
		// with the same params.
		yIndicator = new KyIndicator(this);
		indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rels_01.addView(yIndicator, indicatorParams);
		outpage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.openDrawer(Gravity.LEFT);

			}
		});
		
		Contact_us.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offers a chooser of apps that take a plain-text ACTION_SEND, with recipient,
				// subject and greeting already filled in.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);  
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@contact.example" });  
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Test");  
				emailIntent.putExtra(Intent.EXTRA_TEXT, "软件开发的伙计们你好：");  
				emailIntent.setType("text/plain");  
				startActivity(Intent.createChooser(emailIntent, "发送E-mail"));  
			}
		});
		
		gamesline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(TqMainActivity.this, ThirdActivity.class);
				// ThirdActivity receives the game address under "fromurl".
				in.putExtra("fromurl", gameurl);
				startActivity(in);
			}
		});
		
		/**
		 * 清除缓存的功能部分
		 */
	        clearcache.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    showAlertDialog();
			}
		});

		my_coll_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TqMainActivity.this, MyCollectionActivity.class);
				drawer.closeDrawer(Gravity.LEFT);
				startActivity(intent);
			}
		});
		
		yijian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TqMainActivity.this, YijianActivity.class);
				startActivity(intent);
			}
		});

	}
        
        /**
         * 清除缓存action
         * showAlertDialog()
         * */
        public void showAlertDialog() {
            // The positive slot is labelled cancel and only dismisses. The negative slot is
            // labelled confirm and posts a message that handler turns into a toast one second
            // later.
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("要清理所有缓存吗");
            builder.setTitle("提示");
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }
            );
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
           		    Message msg = Message.obtain();
           		    handler.sendMessageDelayed(msg, 1000);
                            dialog.dismiss();
                        }
                    }
            );
            builder.create().show();
        }

	// 设置ViewPager的适配器和页面切换监听
	private void setStyle() {
		fragmentManager = super.getSupportFragmentManager();
		adapter = new MyPagerAdapter(fragmentManager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 界面切换时回调的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs only for REQUESTCODE with RESULT_OK. "Refresh" defaults to true, so the rebuild is
		// skipped only when the result sets it to false.
		if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK
				&& data.getBooleanExtra("Refresh", true)) {
			// The first child of the title layout is removed before a new indicator is added, and
			// both lists are emptied before the query runs again.
			rels_01.removeViewAt(0);
			listBean.clear();
			lists.clear();
			System.gc();
			db = dHelper.getReadableDatabase();
			listBean = DBManager.query(dHelper);
			DBManager.closedDb(db);
			TITLENUM = listBean.size();
			adapter.notifyDataSetChanged();
			// The new indicator has no listener yet, which is why alwaysUsed is called again after
			// addTab.
			yIndicator = new KyIndicator(this);
			rels_01.addView(yIndicator, indicatorParams);
			addTab();
			alwaysUsed();
			// This second notify lets the pager pick up the new fragments; setCurrentItem(0)
			// returns to the first tab, which addTab coloured red.
			adapter.notifyDataSetChanged();
			viewPager.refreshDrawableState();
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * Reads straight from the lists field, so every change to lists must be followed by
	 * notifyDataSetChanged.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Fragment getItem(int pos) {

			return lists.get(pos);
		}

		// Pages are rebuilt with new fragments in onActivityResult: drop the old ones, and key each
		// page by its fragment so that a new one is never matched to an old one's position.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public long getItemId(int pos) {
			return System.identityHashCode(lists.get(pos));
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			// A swipe moves the indicator's selection to the same position.
			yIndicator.setCurrentTab(pos);
		}
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void onClick(View v) {
			// A click on either control or changecolor opens the channel editor; its result comes
			// back through onActivityResult with REQUESTCODE.
			startActivityForResult(new Intent(getApplicationContext(),
					ChannelControlActivity.class), REQUESTCODE);
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // The first back press, with no repeat, goes to MoblieEvent.keyCodeBack with the press-again
	  // message, and its boolean decides whether the key is consumed. All other keys get default
	  // handling.
	  if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)) {
	   return MoblieEvent.keyCodeBack(keyCode, event, this,"再按一次退出");
	  }
	  return super.onKeyDown(keyCode, event);
	 }
	
         
        /**
         * Callback for the auto-update check; nothing is done on completion.
         */
        private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

            @Override
            public void onCheckComplete() {
            }

        }
        
        /**
         * Shows the cache toast for any message, whatever its what value; it receives the delayed
         * message from showAlertDialog.
         */
        Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		    Toast.makeText(getApplicationContext(), "缓存已经清理完毕",
			    Toast.LENGTH_SHORT).show();
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// onRestart reads this pause time.
		stops = System.currentTimeMillis();
		super.overridePendingTransition(R.anim.hold, R.anim.push_right_out);
	}

	@Override
	protected void onRestart() {
		restart = System.currentTimeMillis();
		// Adds the stopped span; for example, pausing at 10,000 ms and restarting at 13,000 ms
		// adds 3,000.
		startTime += restart - stops;
		super.onRestart();
	}

	// 加入应用图标到主桌面
	public void shortIcon() {
		// Broadcast to the launcher. "duplicate" set to false asks it not to add a second copy,
		// and the shortcut opens AdMainActivity with "tName" and FLAG_ACTIVITY_CLEAR_TOP.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "轻应用");
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Intent shortIntent = new Intent(Intent.ACTION_MAIN);
		shortIntent.putExtra("tName", "网址导航");
		shortIntent.setClassName("com.solvetix.TQZX02.Aef99b6d", "com.solvetix.TQZX02.Aef99b6d.AdMainActivity");
		shortIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
		// 添加快捷方式图标
		// 使用ShortcutIconResource.fromContext()来封装图标数据
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon_sec144);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		getApplicationContext().sendBroadcast(shortcut);
	}

	private String gameurl = "http://game.site.example/?webview";
	
	/**
	 * 把毫秒数格式化为 时:分:秒，满100小时时返回"00:00:01"
	 */
	public String showTimeCount(long time) {
		String timeCount = "";
		long hourc = 60 * 60 * 1000;
		long minutec = 60 * 1000;
		long secondc = 1000;
		// At 100 hours or more the result is fixed at "00:00:01" rather than a three-digit hour.
		if (time >= 100 * hourc) {
			timeCount ="00:00:01";
			return timeCount;
		}
		// Each unit comes from whole division of what remains. For example, 3,723,000 ms gives
		// hour 1, minute (3,723,000-3,600,000)/60,000 = 2 and second 3,000/1000 = 3, so
		// "01:02:03".
		long hour = time / (hourc);
		// Prefixing "0" and keeping the last two characters pads to two digits: "05" stays "05"
		// and "012" becomes "12".
		String strHour = ("0" + hour);
		strHour = strHour.substring(strHour.length() - 2, strHour.length());
		long minute = (time - hour * hourc) / (minutec);
		String strMinute = ("0" + minute);
		strMinute = strMinute.substring(strMinute.length() - 2, strMinute.length());
		long second = (time - hour * hourc - minute * minutec) / secondc;
		String strSecond = ("0" + second);
		strSecond = strSecond.substring(strSecond.length() - 2, strSecond.length());
		timeCount = strHour + ":" + strMinute + ":" + strSecond;
		return timeCount;
	}

}
