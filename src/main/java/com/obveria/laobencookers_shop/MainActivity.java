/*
 * With any other flag, or none (which reads as 0), the activity stays open with no layout set.
 */
package com.obveria.laobencookers_shop;

import android.app.Activity;
import android.os.Bundle;

/**
 * 退出入口：ExitUtil以CLEAR_TOP启动它并带上flag=EXIT_APPLICATION，它随即关闭，任务中的页面就都结束了
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("flag", 0) == ExitUtil.EXIT_APPLICATION) {
			finish();
		}
	}
}
