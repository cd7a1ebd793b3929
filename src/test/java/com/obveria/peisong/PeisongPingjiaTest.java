/*
 * Checks that the courier's ratings list loads ten per page and sends the courier's id and the
 * page number with each request. It also checks that the list stops asking once the server has
 * nothing more, and starts over from page one on a pull down.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongPingjiaActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeisongPingjiaTest extends CourierTestBase {

	@Test
	public void loadsTheCourierRatingsPageByPage() {
		loggedIn();
		JSONArray ratings = rule.server().store().getJSONArray("ratings");
		// Ten clones appended after the seeded ratings bring the store to twelve, so page 2 holds
		// two rows and page 3 is empty. The seeded first entry stays at row 0.
		for (int i = 0; i < 10; i++) {
			JSONObject r = (JSONObject) ratings.getJSONObject(0).clone();
			r.put("user_nickname", "顾客" + i);
			// i % 9 + 1 keeps the day a single digit from 1 to 9; i = 9 wraps back to 1.
			r.put("add_time", "2026-11-0" + (i % 9 + 1) + " 10:00");
			ratings.add(r);
		}
		PeisongPingjiaActivity a = Robolectric.buildActivity(PeisongPingjiaActivity.class).setup().get();
		assertEquals("评价", text(a, R.id.top_title));
		PullToRefreshListView list = a.findViewById(R.id.order_list_listview);
		waitFor(() -> rows(list) == 10);
		ListView lv = list.getRefreshableView();
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("小王", ((TextView) first.findViewById(R.id.appraise_name)).getText().toString());
		assertEquals("送得很快，态度好", ((TextView) first.findViewById(R.id.appraise_content)).getText().toString());
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.appraise_rating)).getRating(), 0f);

		a.onPullUpToRefresh(list);
		waitFor(() -> rows(list) == 12);
		a.onPullUpToRefresh(list);
		// Page 3 brings no rows, which turns off hasMoreData while the count stays at twelve.
		waitFor(() -> !list.hasMoreData());
		assertEquals("3", rule.server().lastParams("jishi_pingjia_list").get("page"));
		assertEquals("1", rule.server().lastParams("jishi_pingjia_list").get("dm_id"));
		assertEquals(12, rows(list));

		a.onPullDownToRefresh(list);
		waitFor(() -> rows(list) == 10);
		assertEquals("1", rule.server().lastParams("jishi_pingjia_list").get("page"));
	}
}
