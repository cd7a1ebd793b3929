/*
 * Checks PeisongCountactivity's courier figures. The first load sends begin_time 0, a range with
 * no orders shows the empty panel, and a range with orders brings every figure back. The range
 * helper opens the calendar dialog from the title bar, picks two dates and confirms. It then
 * checks both the label shown and the begin and end times the server received.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongCountactivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class PeisongCountTest extends CourierTestBase {

	private void range(PeisongCountactivity a, String from, String to) throws Exception {
		a.findViewById(R.id.top_right_image).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		CalendarPickerView calendar = d.findViewById(R.id.calendar_view);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		calendar.selectDate(f.parse(from));
		calendar.selectDate(f.parse(to));
		// The neutral button confirms the selection. later(10) lets the posted UI updates run
		// before the label is read.
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		later(10);
		assertEquals("时间区间:" + from + " 到 " + to, text(a, R.id.peisong_coun_time));
		// The request is sent asynchronously, so the test waits until the server has seen the new
		// begin time before reading end_time.
		waitFor(() -> from.equals(rule.server().lastParams("man_calculation").get("begin_time")));
		assertEquals(to, rule.server().lastParams("man_calculation").get("end_time"));
	}

	@Test
	public void showsTheCourierFiguresThenAnEmptyRangeThenARangeShowsEveryFigureAgain() throws Exception {
		loggedIn();
		PeisongCountactivity a = Robolectric.buildActivity(PeisongCountactivity.class).setup().get();
		waitFor(() -> "6".equals(text(a, R.id.orders_total)));
		assertEquals("1", text(a, R.id.peisong_ing));
		assertEquals("3", text(a, R.id.alreadly_completed));
		assertEquals("1", text(a, R.id.canceled_deal));
		// Before any range is chosen, the request carries begin_time 0.
		assertEquals("0", rule.server().lastParams("man_calculation").get("begin_time"));

		range(a, "2025-01-01", "2025-01-02");
		// An empty range shows the empty layout and hides the first row of figures.
		waitFor(() -> a.findViewById(R.id.LinearLayout_peisong_count).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.linear).getVisibility());

		range(a, "2026-12-08", "2026-12-09");
		waitFor(() -> "3".equals(text(a, R.id.orders_total)));
		assertEquals(View.GONE, a.findViewById(R.id.LinearLayout_peisong_count).getVisibility());
		// All four figure blocks must be visible again, not only the one holding the total.
		for (int id : new int[] {R.id.linear, R.id.linear1, R.id.linear2, R.id.linearlayout_order_sales}) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		String[] figures = {text(a, R.id.alreadlt_deal_with), text(a, R.id.undel_with), text(a, R.id.canceled_deal),
				text(a, R.id.alreadly_completed), text(a, R.id.peisong_ing), text(a, R.id.takes_goods), text(a, R.id.cash_delivery)};
		// Seven figures are compared in layout order as the screen's text, with money shown to two
		// decimals.
		assertArrayEquals(new String[] {"2", "1", "0", "1", "1", "46.00", "16.00"}, figures);
	}
}
