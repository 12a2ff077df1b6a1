/*
 * A ViewPager adapter that creates each page once per position, adds it to the container, and
 * keeps it in a cache keyed by position. Later calls for the same position return the cached view
 * without re-adding it, and destroyItem leaves every page in place.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class CachedViewPagerAdapter extends PagerAdapter {

	/**
	 * Entries are only ever added here, so every page created stays referenced for the adapter's
	 * lifetime.
	 */
	private final SparseArray<View> views = new SparseArray<View>();

	// 创建position位置的视图
	public abstract View createView(ViewGroup container, int position);

	// 视图每次被取用时调用
	public void onViewInstantiated(View view, int position) {
	}

	/**
	 * Does nothing, so a page the pager lets go stays both in the container and in the cache.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 复用已添加到容器中的视图，不存在时才创建
		View view = views.get(position);
		if (view == null) {
			view = createView(container, position);
			views.put(position, view);
			container.addView(view);
		}
		// This runs on every instantiation, for both new and reused views.
		onViewInstantiated(view, position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
