/*
 * Checks a mobile number and shows a toast explaining any rejection. A valid number has eleven
 * digits, starts with 1 and has 3 to 9 second.
 */
package com.sylavia.zhandroid.util;

import android.content.Context;

public class RegisterUtil {

    /**
     * 判断手机号码 (11位)，不对时提示原因
     */
    public static boolean judgePhoneNums(String phone, Context context) {
        if (phone == null || phone.equals("")) {
            ToastUtil.show(context, "手机号码不能为空");
            return false;
        }
        // "13912345678" passes; "12345678901" fails because its second digit is 2.
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            ToastUtil.show(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
