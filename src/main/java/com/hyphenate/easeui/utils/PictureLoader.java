package com.hyphenate.easeui.utils;

import android.content.Context;

import com.a.a.d.a.c_2;
import com.a.a.d.a.f_2;
import com.a.a.d.c.b.d_2;
import com.a.a.d.c.l;
import com.a.a.d.c.m;

import java.io.InputStream;

/**
 * 自定义的图片加载， 实现ModelLoader接口，这样就可以使用该loader进行图片加载
 * 
 */
public class PictureLoader implements d_2<Picture> {

	@Override
	public c_2<InputStream> getResourceFetcher(
			final Picture model, int width, int height) {
		return new f_2(new com.a.a.d.c.d_2(model.getImageUrl())) {
			@Override
			public String getId() {
				// The id drops the query, so urls that differ only after "?" share one cache
				// entry.
				return model.getImageId();
			}
		};
	};

	/**
	 * 实现与Glide的连接
	 */
	public static class Factory implements
			m<Picture, InputStream> {

		@Override
		public l<Picture, InputStream> build(
				Context context, com.a.a.d.c.c_2 multiFactory) {
			// Each build returns a new loader, and the loader keeps no state.
			return new PictureLoader();
		}

		@Override
		public void teardown() {
		}
	}
}
