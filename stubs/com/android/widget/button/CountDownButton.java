// Replaces the widget library's CountDownButton: a button that counts down and stays disabled until the end.
package com.android.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButton {
	private static final long SECONDS = 60;
	private Button button;
	private CharSequence text;
	private CountDownTimer timer;

	public void init(Context context, Button button) {
		this.button = button;
		this.text = button.getText();
	}

	/** 开始倒计时：按钮显示剩余秒数，结束前不可点击，结束后恢复原文字 */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		button.setEnabled(false);
		button.setText(SECONDS + "秒");
		timer = new CountDownTimer(SECONDS * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}
}
