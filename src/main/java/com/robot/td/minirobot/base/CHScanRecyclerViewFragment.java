/*
 * Fragment base for a horizontally scrolling card row that keeps exactly one card flagged as
 * selected. onCreateView inflates the RecyclerView, sets up the scaling layout manager and idle
 * listener, then calls loadModelData for subclasses to fill in. Selection only ever happens when a
 * scroll comes to rest or through onAdapterSet, so after setting an adapter a subclass has to call
 * onAdapterSet for the first card to be selected. Both paths read the layout manager's current
 * position and flag that card's view, clearing the previous one.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.leochuan.ScaleLayoutManager;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.ui.view.CHModelItemView;

/**
 * Horizontal carousel of model cards; the card in the centre is the selected one.
 */
public abstract class CHScanRecyclerViewFragment extends Fragment {
    protected Context context;
    protected RecyclerView recyclerView;
    protected ScaleLayoutManager layoutManager;
    protected CHModelAdapter adapter;
    private CHModelItemView selectedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.ch_fragment_scan, container, false);
        // context must be set before initViews, which builds the layout manager with it.
        context = getActivity();
        initViews();
        loadModelData();
        return recyclerView;
    }

    protected void initViews() {
        layoutManager = new ScaleLayoutManager(context, 0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acting only on idle means a fling selects just the card it settles on, not each
                // card it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    selectCentredItem();
            }
        });
    }

    protected void loadModelData() {
    }

    /** Selects the centred card once the new adapter's cards are laid out. */
    protected void onAdapterSet() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the selection runs on the next layout pass only, not on every
                // later one.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectCentredItem();
            }
        });
    }

    private void selectCentredItem() {
        // findViewByPosition gives null when that position is not laid out, for example with an
        // empty adapter, and then nothing is selected; any view it does give is cast, so every
        // item view must be a CHModelItemView.
        View view = layoutManager.findViewByPosition(layoutManager.getCurrentPosition());
        if (view != null)
            onItemSelected((CHModelItemView) view);
    }

    protected void onItemSelected(CHModelItemView view) {
        // Clearing the previous card first keeps at most one card selected; picking the same view
        // again clears it and sets it again, so it ends selected.
        if (selectedView != null)
            selectedView.setSelected(false);
        selectedView = view;
        view.setSelected(true);
    }
}
