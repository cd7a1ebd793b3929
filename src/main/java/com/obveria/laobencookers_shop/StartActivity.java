/*
 * Shows a splash layout for a fixed delay and then moves on to ChooseActivity. onCreate sets the
 * layout and schedules one empty message on a Handler, and when it arrives the handler opens the
 * chooser. The activity also forwards its onResume and onPause to JPushInterface.
 */
package com.obveria.laobencookers_shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.obveria.peisong.application.O2oApplication;

public class StartActivity extends cn.zcx.android.widget.activity.CommonActivity<O2oApplication> {
    private Context context = this;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_activity);
        // The delay is in milliseconds, so 3000 keeps the splash up for about three seconds.
        initHandle(3000);
    }

    /**
     * 等待handler
     */
    private void initHandle(int waiting) {
        // Bound to the main looper; it opens ChooseActivity and then finishes, so Back never
        // returns to the splash. onDestroy drops it when the splash is left first.
        handler = new Handler() {
            @Override
            public void handleMessage(Message mag) {
                Intent i = new Intent(context, ChooseActivity.class);
                startActivity(i);
                finish();
            }
        };
        // The message code 0 is never read; handleMessage reacts to any message.
        handler.sendEmptyMessageDelayed(0, waiting);
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending message and callback; handler is set in onCreate, so
        // it is non-null here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


}
