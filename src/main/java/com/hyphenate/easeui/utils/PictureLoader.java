/*
 * Lets Glide load a Picture as an InputStream. The Factory, registered by GlideConfiguration,
 * builds a loader whose fetcher downloads the full URL over HTTP but reports the query-stripped
 * image id as its id. URLs that differ only after the last question mark therefore share one cache
 * entry.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * 自定义的图片加载， 实现ModelLoader接口，这样就可以使用该loader进行图片加载
 * 
 */
public class PictureLoader implements StreamModelLoader<Picture> {

	@Override
	public DataFetcher<InputStream> getResourceFetcher(
			final Picture model, int width, int height) {
		// Width and height are ignored, so every target size gets the same request.
		return new HttpUrlFetcher(new com.bumptech.glide.load.model.GlideUrl(model.getImageUrl())) {
			@Override
			public String getId() {
				return model.getImageId();
			}
		};
	};

	/**
	 * 实现与Glide的连接
	 */
	public static class Factory implements
			ModelLoaderFactory<Picture, InputStream> {

		@Override
		public ModelLoader<Picture, InputStream> build(
				Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
			return new PictureLoader();
		}

		@Override
		public void teardown() {
		}
	}
}
