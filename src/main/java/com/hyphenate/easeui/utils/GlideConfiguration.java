/*
 * Configures Glide as it starts up. Images decode as RGB_565. The memory cache and bitmap pool are
 * set to 1.2 times the sizes that MemorySizeCalculator works out for the device. The disk cache
 * holds up to 100 MB in a folder under the app cache directory. It also registers PictureLoader,
 * so that Picture models load as InputStreams.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.GlideBuilder;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements GlideModule {
	private String getDiskFileString(Context context, String name) {
		// The name is joined to the cache path with no separator, so a cache dir of /x/cache gives
		// /x/cacheglideCache/bitmaps.
		File diskCacheDir = new File(context.getCacheDir().getAbsolutePath()
				.toString() + "" + name);
		File filedir = new File(diskCacheDir, "bitmaps");
		if (!filedir.getParentFile().exists()) {
			filedir.getParentFile().mkdirs();
		}
		return filedir.getAbsolutePath().toString();
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {

		builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
		MemorySizeCalculator calculator = new MemorySizeCalculator(
				context);
		int memoryCacheSize = calculator.getMemoryCacheSize();
		int bitmapPoolSize = calculator.getBitmapPoolSize();
		// 在默认大小的基础上放大1.2倍
		memoryCacheSize = (int) (1.2 * memoryCacheSize);
		bitmapPoolSize = (int) (1.2 * bitmapPoolSize);
		builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
		// 1024 * 1024 * 100 is 104,857,600 bytes.
		final int cacheSize100MegaBytes = 1024 * 1024 * 100;
		com.bumptech.glide.load.engine.cache.DiskLruCacheFactory cacheFactory = new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(
				getDiskFileString(context, "glideCache"), cacheSize100MegaBytes);
		builder.setDiskCache(cacheFactory);
	}

	/**
	 * 注册Picture的图片加载器
	 */
	@Override
	public void registerComponents(Context context, com.bumptech.glide.Glide registry) {
		registry.register(Picture.class, InputStream.class, new PictureLoader.Factory());
	}
}
