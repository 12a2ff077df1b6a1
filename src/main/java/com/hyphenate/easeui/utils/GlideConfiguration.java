package com.hyphenate.easeui.utils;

import android.content.Context;

import com.a.a.d.b.a.f_2;
import com.a.a.d.b.b.g_2;
import com.a.a.d.b.b.i;
import com.a.a.f.a_2;
import com.a.a.h_2;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements a_2 {
	private String getDiskFileString(Context context, String name) {
		// The directory is the cache path with the name appended directly, with no separator, so
		// "glideCache" becomes a sibling such as ".../cacheglideCache".
		File diskCacheDir = new File(context.getCacheDir().getAbsolutePath()
				.toString() + "" + name);
		File filedir = new File(diskCacheDir, "bitmaps");
		if (!filedir.getParentFile().exists()) {
			filedir.getParentFile().mkdirs();
		}
		return filedir.getAbsolutePath().toString();
	}

	@Override
	public void applyOptions(Context context, h_2 builder) {

		builder.a(com.a.a.d.a_2.PREFER_RGB_565);
		i calculator = new i(
				context);
		int memoryCacheSize = calculator.a();
		int bitmapPoolSize = calculator.b();
		// 在默认大小的基础上放大1.2倍
		memoryCacheSize = (int) (1.2 * memoryCacheSize);
		bitmapPoolSize = (int) (1.2 * bitmapPoolSize);
		builder.a(new g_2(memoryCacheSize));
		builder.a(new f_2(bitmapPoolSize));
		// The disk cache is capped at 104857600 bytes.
		final int cacheSize100MegaBytes = 1024 * 1024 * 100;
		com.a.a.d.b.b.f_2 cacheFactory = new com.a.a.d.b.b.f_2(context,
				getDiskFileString(context, "glideCache"), cacheSize100MegaBytes);
		builder.a(cacheFactory);
	}

	/**
	 * 注册Picture的图片加载器
	 */
	@Override
	public void registerComponents(Context context, com.a.a.g_2 registry) {
		registry.a(Picture.class, InputStream.class, new PictureLoader.Factory());
	}
}
