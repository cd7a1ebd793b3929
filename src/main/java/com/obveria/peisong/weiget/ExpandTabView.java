/*
 * A horizontal strip of tab buttons where each tab opens its own view in a drop-down PopupWindow
 * under the strip. setValue builds one CheckBox tab per supplied view and wraps each view in a
 * RelativeLayout. A tab click goes through ExpandOnClickListener, which records the selected
 * button and position, then calls startAnimation to open, close or swap the popup. Switching tabs
 * while a popup is open dismisses it first, and onDismiss reopens it with the new tab's view.
 * onPressBack lets the host close the popup and uncheck the tab.
 */
package com.obveria.peisong.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.obveria.laobencookers_shop.R;

import java.util.ArrayList;

/**
 * Also serves as the popup's dismiss listener, but only while a tab switch is in progress.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private Context mContext;

	/**
	 * Replaced by the caller's list in setValue, so tab titles are read from the caller's own
	 * list.
	 */
	private ArrayList<String> mTextArray = new ArrayList<String>();

	/**
	 * One wrapper per tab, in tab order. The index matches the button's tag and is the content
	 * handed to the popup.
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();

	private ArrayList<CheckBox> mToggleButton = new ArrayList<CheckBox>();

	private PopupWindow popupWindow;

	/**
	 * The tab whose popup is open or was last toggled. It is shared by the click listener,
	 * startAnimation, showPopup and onDismiss.
	 */
	private CheckBox selectedButton;

	private int selectPosition;

	/**
	 * Screen width and height in pixels, computed once in init and used as the popup size.
	 */
	private int displayWidth;

	private int displayHeight;

	private OnButtonClickListener mOnButtonClickListener;
	private final int SMALL = 0x00;
	/* 控制图标位于右侧 */
	public boolean isRight = false;

	/**
	 * Space between a tab's icon and its text, in dp. It is read only while setValue builds the
	 * tabs, so set it first.
	 */
	private int myPadding = 0;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 底层颜色
	private String backColor = "#f6f5f5";

	/**
	 * Color.parseColor throws IllegalArgumentException if the string cannot be parsed.
	 */
	public void setBackColor(String backColor) {
		setBackgroundColor(Color.parseColor(backColor));
	}

	public void setMyPadding(int myPadding) {
		this.myPadding = myPadding;
	}

	/**
	 * 
	 * 给tabview设置title
	 * 
	 * */

	public void setTitle(String valueText, int position) {
		// An out-of-range position is ignored rather than added.
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
		}
	}

	/**
	 * Returns an empty string when the position has no tab or the tab has no text.
	 */
	public String getTitle(int position) {
		if (position < mToggleButton.size()
				&& (mToggleButton.get(position)).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 
	 * 设置tab的item选项：为每个弹出视图创建一个tab按钮。
	 * */
	public void setValue(ArrayList<String> textArray,
			ArrayList<View> viewArray, ArrayList<Integer> drawArray,
			boolean is_gone) {

		if (mContext == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.mTextArray = textArray;

		// Builds one tab per view. textArray and drawArray are indexed by the same i, so they need
		// at least as many entries as viewArray.
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);

			// The wrapped view gets the same fixed height that the popup is given.
			final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, displayHeight);

			r.addView(viewArray.get(i), rl);

			mViewArray.add(r);

			r.setTag(0);

			LinearLayout ll = (LinearLayout) inflater.inflate(
					R.layout.widget_expand_tab_one, this, false);

			// A weight of 1.0 on every tab splits the strip width equally.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			ll.setLayoutParams(param);
			final CheckBox tButton = (CheckBox) ll.findViewById(R.id.check);
			ImageView toggle_button_image = (ImageView) ll
					.findViewById(R.id.toggle_button_image);
			if (is_gone) {
				toggle_button_image.setVisibility(View.GONE);
			}

			tButton.setCompoundDrawablePadding(dip2px(myPadding));
			tButton.setGravity(Gravity.CENTER);
			// The click listener reads this tag back as selectPosition.
			tButton.setTag(i);
			tButton.setText(mTextArray.get(i));

			// With isRight the icon goes to the right of the text, otherwise to the left, so set
			// isRight before calling setValue.
			if (i == 0) {
				if (isRight) {
					tButton.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							mContext.getResources()
									.getDrawable(drawArray.get(i)), null);
				} else {
					tButton.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources()
									.getDrawable(drawArray.get(i)), null, null,
							null);
				}
			} else if (i == 1) {
				if (isRight) {
					tButton.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							mContext.getResources()
									.getDrawable(drawArray.get(i)), null);
				} else {
					tButton.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources()
									.getDrawable(drawArray.get(i)), null, null,
							null);
				}
			} else {
				if (isRight) {
					tButton.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							mContext.getResources()
									.getDrawable(drawArray.get(i)), null);
				} else {
					tButton.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources()
									.getDrawable(drawArray.get(i)), null, null,
							null);
				}
			}
			// A tap anywhere in the cell is forwarded to the CheckBox, which toggles it and runs
			// its listener.
			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tButton.performClick();
				}
			});

			addView(ll);
			View line = new TextView(mContext);

			line.setBackgroundColor(Color.parseColor("#e0e0e0"));
			// A 2-pixel-wide divider, inset 8dp at top and bottom.
			LinearLayout.LayoutParams lu = new LinearLayout.LayoutParams(2,
					LayoutParams.MATCH_PARENT);
			lu.bottomMargin = dip2px(8);
			lu.topMargin = dip2px(8);
			line.setLayoutParams(lu);
			// Dividers go only between tabs: three tabs give two dividers.
			if (i < viewArray.size() - 1) {
				addView(line);
			}
			mToggleButton.add(tButton);

			// A tap on the wrapper outside its child closes the popup and unchecks the tab.
			r.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			r.setBackgroundColor(mContext.getResources().getColor(
					R.color.popup_main_background));

			tButton.setOnClickListener(new ExpandOnClickListener(viewArray));

		}
	}

	/**
	 * Shared by every tab. The constructor argument is not stored.
	 */
	private class ExpandOnClickListener implements OnClickListener {

		public ExpandOnClickListener(ArrayList<View> viewArray) {

		}

		@Override
		public void onClick(View view) {

			CheckBox tButton = (CheckBox) view;
			// Unchecks the previously selected tab so that only one tab stays checked.
			if (selectedButton != null && selectedButton != tButton) {
				selectedButton.setChecked(false);
			}
			selectedButton = tButton;
			selectPosition = (Integer) selectedButton.getTag();
			startAnimation();
			// The host hears about a tab only when it has just been checked, not when it has been
			// unchecked.
			if (mOnButtonClickListener != null && tButton.isChecked()) {
				mOnButtonClickListener.onClick(selectPosition);
			}
		}

	}

	/**
	 * The popup is created once, with the first selected tab's wrapper. showPopup later swaps in
	 * whichever wrapper is current.
	 */
	private void startAnimation() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					displayWidth, displayHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);

		}

		// Suppose tab 0 is open and tab 1 is tapped. Tab 1 is now checked and the popup is
		// showing, so it is dismissed with this view as the listener, and onDismiss reopens it
		// with wrapper 1. If the same tab is tapped again, it is now unchecked, so the popup is
		// simply dismissed.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	private void showPopup(int position) {

		// If the wrapped child implements ExpandViewBaseAction, its show() is called before the
		// popup appears.
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ExpandViewBaseAction) {
			ExpandViewBaseAction f = (ExpandViewBaseAction) tView;
			f.show();
		}
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		// Anchored directly below the tab strip, with no offset.
		popupWindow.showAsDropDown(this, 0, 0);
	}

	/**
	 * Returns true only when it actually closed a popup, so a caller's back handling can treat the
	 * event as consumed.
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		} else {
			return false;
		}
	}

	private void init(Context context) {
		mContext = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		// The popup height is the screen height minus 125dp.
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight()
				- ScreenUtils.dpToPxInt(context, 125);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(Color.parseColor(backColor));
	}

	/**
	 * Reached only during a tab switch. It reopens the popup for the new selectPosition.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectPosition);
		// Clearing the listener stops a later ordinary dismiss, such as onPressBack, from
		// reopening the popup.
		popupWindow.setOnDismissListener(null);
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}

	/**
	 * Rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
