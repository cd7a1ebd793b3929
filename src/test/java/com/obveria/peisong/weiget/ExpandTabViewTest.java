/*
 * Builds a one-tab ExpandTabView in a bare activity, with an ExpandViewMiddle list as its page. It
 * checks that tapping the tab shows the page in a popup, that tapping a row hands its id and name
 * to the select listener, that back closes an open popup only once, and that a new list replaces
 * the rows in place.
 */
package com.obveria.peisong.weiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.entity.SortEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExpandTabViewTest {

	private static SortEntity sort(String id, String name) {
		SortEntity s = new SortEntity();
		s.setSortId(id);
		s.setSortName(name);
		return s;
	}

	@Test
	public void aTabOpensItsPageARowReportsIdAndNameAndBackClosesIt() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandTabView bar = new ExpandTabView(host);
		host.setContentView(bar);
		ExpandViewMiddle page = new ExpandViewMiddle(host);
		page.setList(new ArrayList<SortEntity>(Arrays.asList(sort("1", "配送中"), sort("2", "已完成"))));
		// A final array lets the anonymous listener hand the values back to the test.
		final String[] picked = new String[2];
		page.setOnSelectListener(new ExpandViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String id, String showText) {
				picked[0] = id;
				picked[1] = showText;
			}
		});
		// The first three lists line up by index: the title, page view and icon for each tab.
		bar.setValue(new ArrayList<String>(Arrays.asList("状态")), new ArrayList<View>(Arrays.<View>asList(page)),
				new ArrayList<Integer>(Arrays.asList(R.drawable.tab_cate_img)), false);
		assertEquals(1, bar.getChildCount());
		assertEquals("状态", bar.getTitle(0));

		CheckBox tab = bar.findViewById(R.id.check);
		tab.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		ListView rows = page.findViewById(R.id.listView);
		rows.getAdapter().getView(1, null, rows).performClick();
		assertEquals("2", picked[0]);
		assertEquals("已完成", picked[1]);

		// The first back closes the popup and unchecks the tab; with nothing open, the second back
		// is not consumed.
		assertTrue(bar.onPressBack());
		assertFalse(popup.isShowing());
		assertFalse(tab.isChecked());
		assertFalse(bar.onPressBack());

		// Setting a longer list keeps a single child and refreshes the same ListView's adapter to
		// three rows.
		page.setList(new ArrayList<SortEntity>(Arrays.asList(sort("0", "全部"), sort("1", "配送中"), sort("2", "已完成"))));
		assertEquals(1, page.getChildCount());
		rows = page.findViewById(R.id.listView);
		assertEquals(3, rows.getAdapter().getCount());
	}
}
