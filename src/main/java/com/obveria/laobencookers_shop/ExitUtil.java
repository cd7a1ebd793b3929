/*
 * Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes activities stacked above an
 * existing MainActivity, and sends EXIT_APPLICATION under the extra key flag.
 */
package com.obveria.laobencookers_shop;

import android.content.Context;
import android.content.Intent;

public class ExitUtil {
    /**
     * 退出应用程序EXIT_APPLICATION:1
     */
    public static final int EXIT_APPLICATION = 1;

    private Context mContext;

    /**
     * 构造函数。<br>
     * 
     * 
     * @param context
     */
    public ExitUtil(Context context) {
        mContext = context;
    }

    public void exit() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // setFlags replaces any earlier flags with this one alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", EXIT_APPLICATION);
        mContext.startActivity(intent);
    }
}
