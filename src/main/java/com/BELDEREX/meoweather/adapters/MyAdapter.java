package com.BELDEREX.meoweather.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/* Адаптер страниц ViewPager: одна страница на каждый View из списка */
public class MyAdapter extends PagerAdapter {

	private final List<View> pages;

	public MyAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// Children are kept in falling page order, so the page on screen is child 1, or child 0
		// on the last page.
		int index = 0;
		while (index < container.getChildCount()
				&& pages.indexOf(container.getChildAt(index)) > position) {
			index++;
		}
		container.addView(page, index);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
