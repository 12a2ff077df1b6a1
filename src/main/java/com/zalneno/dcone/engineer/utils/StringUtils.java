/*
 * Formats order text. It trims date-time strings to the date, turns server-escaped JSON back into
 * parseable JSON through one shared routine, and pads prices to two decimals in an input field.
 */
package com.zalneno.dcone.engineer.utils;

import android.widget.EditText;

/**
 * 订单文字的处理
 */
public class StringUtils {

    /** 日期时间只取日期部分 "yyyy-MM-dd"（前 10 个字符） */
    public static String substring10(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        // A string of 10 characters or fewer comes back unchanged, and null becomes "".
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /** 服务器存的补充说明（supplementJson）还原成 JSON 文本 */
    public static String replaceAllDataFirst(String text) {
        return unescapeJson(text);
    }

    /** 服务器存的服务协议（plan）还原成 JSON 文本 */
    public static String replaceAllDataSecond(String text) {
        return unescapeJson(text);
    }

    /** 重新生成协议时带入的补充说明或协议还原成 JSON 文本 */
    public static String replaceAllDataFourth(String text) {
        return unescapeJson(text);
    }

    /**
     * 去掉多转义一层的引号和反斜杠（\" -> "，\\ -> \）、包在外面的引号和 "(null)"。
     * 字符串里的换行仍是 JSON 的 \n，Gson 读出来是真正的换行。
     */
    private static String unescapeJson(String text) {
        if (text == null) {
            return "";
        }
        // Quotes are unescaped before backslashes. The text "{\"a\":1}", outer quotes included,
        // becomes {"a":1} once the one outer pair is stripped.
        String json = text.trim().replace("\\\"", "\"").replace("\\\\", "\\").replace("(null)", "");
        if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
            json = json.substring(1, json.length() - 1);
        }
        return json;
    }

    /** 价格写进输入框，补足两位小数："x" -> "x.00"，"x.y" -> "x.y0" */
    public static void changePrice(String price, EditText editText) {
        String text = price;
        // "12" gives "12.00" and "12.5" gives "12.50", while "12.50" or "12.345" is left as it is.
        // price must not be null.
        if (!price.contains(".")) {
            text = price + ".00";
        } else if (price.substring(price.indexOf(".") + 1).length() == 1) {
            text = price + "0";
        }
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }
}
