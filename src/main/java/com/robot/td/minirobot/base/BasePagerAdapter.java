/*
 * Base PagerAdapter that turns each item into a page through instantiateView, adds it to the
 * pager's container and removes it when the pager drops that page. setData must run before the
 * pager asks for pages, since getCount and instantiateItem read items.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager whose pages are views built by instantiateView; context and items are set after creation.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> items;

    public void setData(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract View instantiateView(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = instantiateView(items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
