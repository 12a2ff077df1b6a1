/*
 * Encodes a bitmap as PNG bytes and can recycle it afterwards.
 */
package com.zalneno.dcone.engineer.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享用的小工具
 */
public class WechatUtil {

    /** 图片转成 PNG 字节（分享的缩略图），needRecycle 时用完回收原图 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bytes are already in the
        // stream before the bitmap is recycled.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            // 内存流，不会发生
        }
        return result;
    }
}
