/*
 * Lays all items in one row from a single offset, with item i centred at offset i × interval,
 * where interval is item 0's width plus itemSpace. The scale falls from 1 at the centre to 0.8 one
 * interval away, so half an interval gives 0.9. scrollToPosition only records a position, which
 * the next layout applies, and getCurrentPosition reports it until then.
 */
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the carousel layout manager library, which no registry serves: one horizontal row,
 * item i centred when the scroll offset is i times (item width + space), side items scaled down.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager {
    private final int itemSpace;
    private int offset;
    private int interval;
    private int pendingPosition = -1;

    public ScaleLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        offset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        interval = getDecoratedMeasuredWidth(first) + itemSpace;
        recycler.recycleView(first);
        if (pendingPosition >= 0) {
            offset = pendingPosition * interval;
            pendingPosition = -1;
        }
        offset = Math.min(offset, (state.getItemCount() - 1) * interval);
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + dx, (state.getItemCount() - 1) * interval));
        int consumed = target - offset;
        offset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int centre = getWidth() / 2;
        for (int i = 0; i < state.getItemCount(); i++) {
            int x = centre + i * interval - offset;
            if (x + interval < 0 || x - interval > getWidth())
                continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            int top = (getHeight() - h) / 2;
            layoutDecorated(child, x - w / 2, top, x - w / 2 + w, top + h);
            float scale = 1 - 0.2f * Math.min(1f, Math.abs(x - centre) / (float) interval);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList()))
            recycler.recycleView(holder.itemView);
    }

    /** The adapter position of the child nearest the centre. */
    public int getCurrentPosition() {
        if (pendingPosition >= 0)
            return pendingPosition;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - getWidth() / 2);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest == null ? 0 : getPosition(nearest);
    }
}
