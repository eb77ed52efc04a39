/*
 * Maps SDK status codes to the text shown to the user, held in a SparseArray filled once at class
 * load; getMessage looks a code up.
 */
package com.telvovex.sdk.error.message;

import android.util.SparseArray;

/**
 * The text shown to the user for an SDK status code.
 */
public final class ErrorMessages {

    private static final SparseArray<String> messages = new SparseArray<String>();

    static {
        messages.put(1, "网络连接失败，请检查网络后重试！");
        messages.put(4, "服务器繁忙，请稍后再试！");
        messages.put(5, "数据校验失败，请稍后再试！");
        messages.put(1002, "支付结果确认中，请稍后查看订单");
        messages.put(1009, "登录已失效，请重新登录！");
        messages.put(1142, "该账号已绑定手机");
        messages.put(1510, "订单金额必须大于0");
        messages.put(1904, "正在安装新版本");
        messages.put(1909, "新版本下载完成");
    }

    public static String getMessage(int code) {
        // A code absent from the table, say 7, gets the fallback text with "(7)" appended.
        return messages.get(code, "未知错误(" + code + ")");
    }
}
