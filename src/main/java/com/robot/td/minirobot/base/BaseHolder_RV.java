/*
 * Base holder that keeps the shared item list and calls initView from its constructor, before any
 * subclass field initialisers have run.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseHolder_RV<T> extends RecyclerView.ViewHolder {
    protected List<T> dataList;

    public BaseHolder_RV(Context context, List<T> list, View view) {
        super(view);
        this.dataList = list;
        initView(view);
    }

    protected abstract void initView(View itemView);

    protected abstract void bindData(T item, int pos);
}
