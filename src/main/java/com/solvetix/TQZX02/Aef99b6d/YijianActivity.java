/*
 * Runs a feedback screen whose send label turns blue while the text box holds text and grey when
 * it is empty. Tapping send checks the connection and then the text, and posts a code to handler,
 * which shows a toast for each: 0 for no network, 1 for success after 500 ms, 2 for empty input.
 * Cancel finishes the activity.
 */
package com.solvetix.TQZX02.Aef99b6d;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetix.Utils.Internetutils;

/**
 * 意见箱
 */
public class YijianActivity extends Activity {

	private View canel;// 取消反馈主页面
	private EditText edit;// 显示反馈意见输入的页面
	private TextView send;// 发送反馈意见
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "消息发送成功！感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "您尚未填写意见和建议", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_right_in, R.anim.hold);
		setContentView(R.layout.activity_yijian);

		edit = (EditText) findViewById(R.id.text_yijian);
		canel = findViewById(R.id.canel);
		send = (TextView) findViewById(R.id.send);
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (edit.getText().length() != 0) {
					send.setTextColor(Color.BLUE);
				} else {
					send.setTextColor(Color.GRAY);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		canel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YijianActivity.this.finish();
			}
		});
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Internetutils.isConnect(YijianActivity.this)) {
					// 判断是否填写反馈意见
					if (!"".equals("" + edit.getText())) {
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessageDelayed(msg, 500);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs the reverse slide animation when the screen is left.
		super.overridePendingTransition(R.anim.hold, R.anim.push_right_out);
	}
}
