/*
 * Serves as the base for picture-handling activities. Each instance passes itself to
 * AppManager.addActivity on creation and to finishActivity on destruction. It gives
 * PictureHandlerActivity the external-storage root as its camera path, and offers helpers that
 * fill a shared title bar with a back button, a title and a right-hand button. The helpers look
 * views up by id, so they only work after a layout containing those ids is set; otherwise
 * findViewById returns null and the call on the view throws.
 */
package com.obveria.laobencookers_shop.util;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.obveria.laobencookers_shop.AppManager;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.application.O2oApplication;

/**
 * activity的基类
 */
public class BasePictureActivity extends PictureHandlerActivity<O2oApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);

	}

	@Override
	protected String getCameraAbsolutePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 返回
	 */
	protected void bindExit() {
		ImageView backImage = (ImageView) findViewById(R.id.window_head_left_image);
		backImage.setImageResource(R.drawable.head_return_btn);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 标题名称设置
	 * 
	 * @param id 标题文字的资源id
	 */
	protected void setHeadName(int id) {
		TextView headName = (TextView) findViewById(R.id.window_head_name);
		// The int overload resolves id as a string resource, so a value that is not one throws
		// Resources.NotFoundException.
		headName.setText(id);
	}

	/**
	 * 标题名称设置
	 * 
	 * @param name 标题文字
	 */
	protected void setHeadName(String name) {
		TextView headName = (TextView) findViewById(R.id.window_head_name);
		headName.setText(name);
	}

	/**
	 * 右边按钮事件
	 */
	protected void setHeadBtnClick(int resource, android.view.View.OnClickListener lis) {
		ImageView rightImage = (ImageView) findViewById(R.id.window_head_right_image_one);
		rightImage.setImageResource(resource);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(lis);

	}

}
