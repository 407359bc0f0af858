/*
 * Centred row of text items built from a list of titles. A tap only reports the item and its index
 * to the listener; moving the highlight is a separate step, done quietly by setSelect or with an
 * onSelected call by select.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of titles; the selected one is highlighted.
 */
public class RouletteSelectionView extends LinearLayout {
    private ArrayList<RouletteSelectionItemView> items = new ArrayList<>();
    private int selectPosition;
    private Listener listener;

    public interface Listener {
        void onSelected(RouletteSelectionItemView item, int position);

        void onItemClick(RouletteSelectionItemView item, int position);
    }

    public RouletteSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setItems(List<String> titles) {
        // Views and items are both cleared, so a second call rebuilds the row instead of appending
        // to it.
        removeAllViews();
        items.clear();
        for (int i = 0; i < titles.size(); i++) {
            final RouletteSelectionItemView item = new RouletteSelectionItemView(getContext());
            // The loop variable changes each pass, so each lambda captures its own final copy of
            // the index.
            final int position = i;
            item.setText(titles.get(i));
            // The listener is read at tap time, so setOnSelectListener may be called after
            // setItems.
            item.setOnClickListener(v -> listener.onItemClick(item, position));
            items.add(item);
            addView(item);
        }
    }

    // no callback
    public void setSelect(int position) {
        // Stored even when out of range, in which case no item is highlighted.
        selectPosition = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
    }

    public void select(int position, boolean animate) {
        setSelect(position);
        // The highlight is applied before the listener runs, so it already sees the new state.
        listener.onSelected(items.get(position), position);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setOnSelectListener(Listener listener) {
        this.listener = listener;
    }

    public static class RouletteSelectionItemView extends TextView {
        public RouletteSelectionItemView(Context context) {
            super(context);
            setTextSize(20);
            setPadding(40, 20, 40, 20);
            // Called in the constructor so a new item starts grey.
            setSelected(false);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            setTextColor(selected ? Color.rgb(255, 140, 0) : Color.GRAY);
        }
    }
}
