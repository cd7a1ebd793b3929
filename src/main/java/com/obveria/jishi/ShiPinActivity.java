/*
 * Builds a tabbed video screen from the category list that PeisongMainActivity holds statically.
 * Each category gets a clickable TextView tab in title_container and a ShiPinFragment page whose
 * arguments carry the category id under "id". Tabs and pages share index positions, so a tab click
 * moves the pager and a page change recolours the tabs. onCreate must call initView before
 * initInfo, because initInfo writes into both views.
 */
package com.obveria.jishi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.jishi.entity.VideoCateEntity;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频: one ShiPinFragment page per video category loaded by PeisongMainActivity, with the category
 * names as tabs above the pager.
 */
public class ShiPinActivity extends CommonActivity<O2oApplication> implements ViewPager.OnPageChangeListener {
	private LinearLayout title_container;
	private ViewPager view_pager;
	/**
	 * A copy taken once in initInfo; the adapter reads it by position, and later changes to the
	 * static list do not reach it.
	 */
	private List<VideoCateEntity> cates = new ArrayList<VideoCateEntity>();
	private List<TextView> tabs = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shi_pin);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		title_container = (LinearLayout) findViewById(R.id.title_container);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
	}

	private void initInfo() {
		cates.addAll(PeisongMainActivity.videoCateEntities);
		for (int i = 0; i < cates.size(); i++) {
			// Copied into a final local so each click listener keeps its own tab's index.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(cates.get(i).getRadio_cate());
			tab.setPadding(30, 20, 30, 20);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view_pager.setCurrentItem(index);
				}
			});
			title_container.addView(tab);
			tabs.add(tab);
		}
		view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				ShiPinFragment fragment = new ShiPinFragment();
				Bundle args = new Bundle();
				args.putString("id", cates.get(position).getId());
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return cates.size();
			}
		});
		// Colours the first tab by hand, because the page-change listener is attached only
		// afterwards, in initLis.
		onPageSelected(0);
	}

	private void initLis() {
		view_pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		// Exactly one tab is red and all others are black; for example, selecting page 2 of 4
		// makes tab 2 red and tabs 0, 1 and 3 black.
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(getResources().getColor(i == position ? R.color.red : R.color.black));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
