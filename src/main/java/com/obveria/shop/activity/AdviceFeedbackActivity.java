/*
 * A feedback screen. onCreate binds the views, attaches an adapter over the shared list, registers
 * click handlers and loads earlier entries through getdate. Submitting trims the input, rejects
 * empty text, then sends it with the stored user id. On success the screen reloads the list,
 * clears the input and hides the keyboard. A progress dialog is shown before each request and is
 * dismissed in the request's finish callback. Item taps index the same list the adapter shows.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.AdviceFeedbackAdapter;
import com.obveria.shop.entity.AdviceFeedbackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback screen: sends new text and lists earlier entries. Tapping an entry opens its
 * message_url in PeisongOrderWebViewActivity.
 */
public class AdviceFeedbackActivity extends
		CommonActivity<O2oApplication> implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView top_back;
	private EditText agree_edittext;
	private ListView agree_listview;
	private Button agree_btn;
	private TextView top_title;

	private AdviceFeedbackAdapter adapter;
	private List<AdviceFeedbackEntity> list = new ArrayList<AdviceFeedbackEntity>();

	/**
	 * Initialized when the field is set up, so it always refers to this activity.
	 */
	private Context context = AdviceFeedbackActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_feedback);
		initView();// 实例化组件
		initInfo();
		initLis();
		// Runs after initInfo, so the adapter exists when the response fills the list.
		getdate();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		agree_edittext = (EditText) findViewById(R.id.agree_edittext);
		agree_listview = (ListView) findViewById(R.id.agree_listview);
		agree_btn = (Button) findViewById(R.id.agree_btn);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("意见反馈");
		adapter = new AdviceFeedbackAdapter(context, list);
		agree_listview.setAdapter(adapter);
	}

	private void send(String text) {
		showProgressDialog(R.string.loading);
		// The constant "2" and the saved user id are passed to getFeedBack as they are.
		AppAction.getInstance().getFeedBack(context,
				"2", O2oApplication.getO2oApplicationSPF().readUserId(),
				text, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						// Shows the dialog again for the list reload started on the next line,
						// whose finish callback dismisses it.
						showProgressDialog(R.string.loading);
						getdate();
						agree_edittext.setText("");
						SystemUtils.hideSoftInput(AdviceFeedbackActivity.this);
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	private void initLis() {
		agree_btn.setOnClickListener(this);
		agree_listview.setOnItemClickListener(this);
		top_back.setOnClickListener(this);

	}

	/**
	 * Fetches earlier feedback entries and parses the obj field of the response into
	 * AdviceFeedbackEntity objects.
	 */
	private void getdate() {
		AppAction.getInstance().getFeedBackList(context,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						List<AdviceFeedbackEntity> mList = FastJsonUtils
								.getObjectsList(baseJson.getObj(),
										AdviceFeedbackEntity.class);
						// The list is refilled in place, so the object handed to the adapter in
						// initInfo is the one that changes.
						list.clear();
						adapter.notifyDataSetInvalidated();
						list.addAll(mList);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree_btn:
			String text = agree_edittext.getText().toString().trim();
			// trim() turns input made only of spaces into an empty string, so such input is
			// rejected as well.
			if (text == null || text.equals("")) {
				ToastUtil.Show(context, "请输入反馈内容");
				return;
			}
			send(text);
			break;
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, PeisongOrderWebViewActivity.class);
		intent.putExtra("new_title", "详情");
		// The position indexes the same list the adapter displays, so it picks the tapped entry's
		// URL.
		intent.putExtra("url", list.get(position).getMessage_url());
		startActivity(intent);
	}
}
