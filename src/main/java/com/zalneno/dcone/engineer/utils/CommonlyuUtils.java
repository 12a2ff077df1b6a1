/*
 * Static helpers that format money, percentages and dates from server strings, set up lists and
 * star ratings, and load gallery or camera images as bitmaps. Most formatters return their input
 * unchanged when it cannot be parsed. The date helpers share parseDate, which accepts epoch
 * milliseconds or three fixed patterns. The gallery helpers try to resolve a file path through
 * content providers, and decode falls back to reading the uri as a stream when no path is found.
 */
package com.zalneno.dcone.engineer.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalneno.dcone.engineer.View.RatingBarView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的格式化、图片和界面小工具
 */
public class CommonlyuUtils {

    /** 金额去掉科学计数法，如 1.0E7 变成 10000000.0 */
    public static String cacelScien(double value) {
        // valueOf goes through Double.toString, so 0.1 gives "0.1" rather than the long exact
        // binary expansion.
        return BigDecimal.valueOf(value).toPlainString();
    }

    /** 金额保留两位小数（不加千分位，结果仍可被 Double.valueOf 解析，重复格式化不变）；不是数字时原样返回 */
    public static String settleFormatMoney(String money) {
        try {
            // Rounds half up, so "12.345" gives "12.35" and " 8 " gives "8.00". Null or
            // non-numeric input is returned as is.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return money;
        }
    }

    /** 百分比，如 "95.0" 显示为 "95%" */
    public static String settleFormatPercent(String percent) {
        try {
            // stripTrailingZeros turns "95.0" into 95, and toPlainString keeps "100" as "100%"
            // instead of "1E+2%".
            return new BigDecimal(percent.trim()).stripTrailingZeros().toPlainString() + "%";
        } catch (NumberFormatException | NullPointerException e) {
            return percent;
        }
    }

    /** 开票时间：毫秒数或 "yyyy-MM-dd HH:mm:ss" 显示为 "yyyy-MM-dd" */
    public static String timeFormat(String createDate) {
        Date date = parseDate(createDate);
        // Returns the original string, including null, when parseDate fails.
        return date == null ? createDate : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** 评价时间：显示到分钟 "yyyy-MM-dd HH:mm" */
    public static String getTimei(String evaluateDate) {
        Date date = parseDate(evaluateDate);
        return date == null ? evaluateDate : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** 年月："yyyy-MM-dd HH:mm:ss" 或选择器给的 "yyyy-MM..." 取 "yyyy-MM" */
    public static String getTimex(String time) {
        if (time == null) {
            return null;
        }
        Date date = parseDate(time);
        if (date != null) {
            return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
        }
        // Fallback for text none of the patterns accepts: longer strings keep only their first
        // seven characters, and shorter ones are returned unchanged.
        return time.length() > 7 ? time.substring(0, 7) : time;
    }

    /** 日期 "yyyy-MM-dd" */
    public static String getTimex(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** 某年某月（月从 1 起）的最后一天 */
    public static Date getSupportEndDayofMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight at the start of that
        // last day.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0, hence month - 1. For example, month 2 of a leap year gives
        // day 29.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /** 毫秒数，或 "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd HH:mm" / "yyyy-MM-dd" */
    private static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        // Only nine or more digits count as milliseconds. Shorter digit strings go on to the
        // patterns, fail them all and yield null.
        if (value.matches("\\d{9,}")) {
            return new Date(Long.parseLong(value));
        }
        // Longest pattern first. SimpleDateFormat.parse stops at the end of the pattern, so trying
        // "yyyy-MM-dd" first would accept a full timestamp and lose its time.
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String format : formats) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            parser.setLenient(false);
            try {
                return parser.parse(value);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /** 给 RecyclerView 设置线性布局 */
    public static void setRecyclerVmanage(Context context, RecyclerView recyclerView, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    /** 找出 text 里所有匹配 regex 的片段：起始位置 -> 片段；text 为空时为空表 */
    public static Map<Integer, String> patternFormat(String text, String regex) {
        // LinkedHashMap keeps matches in the order they appear in the text.
        Map<Integer, String> result = new LinkedHashMap<>();
        if (text == null) {
            return result;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            result.put(matcher.start(), matcher.group());
        }
        return result;
    }

    /** 在容器里按分数（满分 5，可有半星）画星 */
    public static void starRl(Context context, RelativeLayout layout, String score) {
        // Removes earlier stars so repeated calls on the same container do not stack.
        layout.removeAllViews();
        RatingBarView stars = new RatingBarView(context);
        stars.setClickable(false);
        try {
            stars.setStar(Float.parseFloat(score.trim()), false);
        } catch (NumberFormatException | NullPointerException e) {
            // A null or non-numeric score draws zero stars instead of throwing.
            stars.setStar(0f, false);
        }
        layout.addView(stars, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ---------------- 相册、拍照的图片 ----------------

    /** 4.4 以下：相册返回的 uri 直接查路径并读图 */
    public static Bitmap handleImageBeforeKitKat(Intent data, Activity activity) {
        Uri uri = data.getData();
        // No document handling here. The uri is queried directly, and if no path is found decode
        // reads the uri as a stream.
        return decode(activity, uri, getImagePath(activity, uri, null, null));
    }

    /** 4.4 及以上：相册返回的 uri 可能是 document 类型 */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Bitmap handleImageOnKitKat(Intent data, Activity activity) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The document id has the form "type:id". The part after the colon is matched
                // against _ID in the shared image table.
                String id = docId.split(":")[1];
                imagePath = getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{id});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // Download documents are looked up by a numeric id. A non-numeric id throws
                    // here and leaves imagePath null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(activity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // id 不是纯数字时直接按原 uri 读图
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(activity, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // A null path, from any branch, makes decode read the original uri instead.
        return decode(activity, uri, imagePath);
    }

    /** 读拍摄的照片，边长不小于 1280 时按 2 的倍数缩小 */
    public static Bitmap decodeFile(Uri uri, Activity activity) {
        int w = 1280;
        int h = 1280;
        int sampleSize = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(bounds, null, options);
            close(bounds);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Halves while both sides are at least 1280. For example, 4000x3000 becomes 2000x1500
            // and then 1000x750, giving sampleSize 4. If the bounds pass fails, outWidth is -1 and
            // sampleSize stays 1.
            while (outWidth >= w && outHeight >= h) {
                sampleSize *= 2;
                outWidth = outWidth / 2;
                outHeight = outHeight / 2;
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampleSize;
            // The stream is reopened because the bounds pass has already consumed the first one.
            InputStream in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
            close(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** 按比例缩小到不超过 w x h；不需要缩小时原图返回 */
    public static Bitmap ratio(Bitmap bitmap, float w, float h) {
        if (bitmap == null) {
            return null;
        }
        // For example, ratio(1600x1200, 800, 600) gives scale 0.5 and a result of 800x600.
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        if (bitmap.getWidth() < bitmap.getHeight()) {
            // 竖图按高宽对调后的框缩放
            scale = Math.min(h / bitmap.getWidth(), w / bitmap.getHeight());
        }
        // Images never grow. The same instance comes back when it already fits.
        if (scale >= 1f) {
            return bitmap;
        }
        // At least 1 pixel per side, since createScaledBitmap rejects zero dimensions.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap decode(Activity activity, Uri uri, String path) {
        if (path != null) {
            // A known path takes precedence over the uri. decodeFile returns null if the file
            // cannot be read.
            return BitmapFactory.decodeFile(path);
        }
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            close(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static String getImagePath(Context context, Uri uri, String selection, String[] args) {
        if (uri == null) {
            return null;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the DATA column. If the provider lacks it, the index is -1 and the path
                // stays null.
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) {
                    path = cursor.getString(column);
                }
            }
            cursor.close();
        }
        return path;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (java.io.IOException e) {
                // 忽略
            }
        }
    }
}
