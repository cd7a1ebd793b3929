/*
 * Checks EditText input for form screens. Each method reads the field's text and, on failure, puts
 * an error message on the field, makes it focusable, requests focus and returns false. On success
 * the field is left untouched and true is returned.
 */
package com.obveria.laobencookers_shop;

import android.widget.EditText;

import cn.zcx.android.widget.util.MatcherUtils;

/**
 * 验证是否合格
 */
public class ValidateUtil {
    /**
     * 判断是否非空
     * @param editText
     * @param label 字段名，如"密码"得到"密码不能为空"
     * @return
     */
    public static boolean inNotNull(EditText editText, String label) {
        boolean code = true;
        String edit = editText.getText().toString();
        if (MatcherUtils.isEmpty(edit)) {
            editText.setError(label + "不能为空");
            // requestFocus has no effect on a view that is not focusable, so focusability is set
            // first.
            editText.setFocusable(true);
            editText.requestFocus();
            code = false;
        }
        return code;
    }

    /**
     * 判断手机号是否正确
     * @param editPhoneNum
     * @return
     */
    public static boolean isPhoneNum(EditText editPhoneNum) {
        boolean code = true;
        String phone = editPhoneNum.getText().toString();
        // The phone-number format rule is the one in MatcherUtils.isMobileNO.
        if (!MatcherUtils.isMobileNO(phone)) {
            editPhoneNum.setError("请正确输入手机号");
            editPhoneNum.setFocusable(true);
            editPhoneNum.requestFocus();
            code = false;
        }
        return code;
    }
    /**
     * Passes only when the field text equals errorText exactly; otherwise shows label followed
     * by "错误".
     */
    public static boolean verify(EditText editText, String errorText,String label){
        boolean code =true;
        String pwd=editText.getText().toString();
        // The comparison is exact and case-sensitive with no trimming; label 密码 gives the message
        // 密码错误.
        if (pwd!=null&&!pwd.equals(errorText)) {
            editText.setError(label+"错误");
            editText.setFocusable(true);
            editText.requestFocus();
            code = false;
        }
        return code;
    }

}
