/*
 * Downloads an image URL in the background and stores it in the app cache directory, using the
 * given key as the file name. All calls share one OkHttp client. The body is streamed into
 * "key.part" and renamed to "key" only after the whole body is written, so a finished download
 * never shows up half-written under the key. Nothing is written when the key or URL is empty, when
 * OkHttp cannot parse the URL, when the network call fails, or when the response is not a success.
 */
package com.zalneno.dcone.engineer.achuanxin;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把图片（如登录后的头像）下载到本地缓存目录，文件名为 key
 */
public class ImageCacheHelper {

    /**
     * One static client serves every cache call, so all downloads share its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** 后台下载 url 存为 缓存目录/key；url 为空时不做 */
    public static void cache(Context context, final String key, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return;
        }
        // Resolved on the caller's thread before enqueueing; the callback runs on an OkHttp worker
        // thread and uses only this final File.
        final File dir = context.getApplicationContext().getCacheDir();
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string without an http or
            // https scheme, for example a bare storage key. The catch below turns that case into a
            // silent return.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // 不是网址（如只存了七牛的 key），没有可下载的
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下次登录再缓存
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // Writing into a side file leaves any existing "key" file untouched until the
                    // new copy is complete.
                    File part = new File(dir, key + ".part");
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        // Copying in 8 KB chunks keeps memory use flat whatever the image size.
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    File target = new File(dir, key);
                    // If the rename fails, the .part file is deleted and any earlier copy under
                    // key stays as it was.
                    if (!part.renameTo(target)) {
                        part.delete();
                    }
                } finally {
                    // Closing the response releases its connection, including on the early return
                    // for a failed or empty response.
                    response.close();
                }
            }
        });
    }
}
