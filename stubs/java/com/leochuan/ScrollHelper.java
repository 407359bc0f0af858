/*
 * Scrolls by the distance from the target's centre to the RecyclerView's centre.
 */
package com.leochuan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Stand-in for the carousel library's scroll helper, which no registry serves. */
public class ScrollHelper {
    /** Smooth-scrolls the carousel so that the given child comes to its centre. */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        int dx = (targetView.getLeft() + targetView.getRight()) / 2 - recyclerView.getWidth() / 2;
        recyclerView.smoothScrollBy(dx, 0);
    }
}
