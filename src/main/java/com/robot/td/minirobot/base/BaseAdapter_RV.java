/*
 * Generic RecyclerView adapter that leaves holder construction to subclasses and hands each holder
 * the item at its position. The context and list given to the constructor go to every createHolder
 * call, so holders see the same list the adapter counts.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter whose holders are made by createHolder and bind through bindData.
 */
public abstract class BaseAdapter_RV<T> extends RecyclerView.Adapter<BaseHolder_RV> {
    private Context context;
    protected List<T> dataList;

    public BaseAdapter_RV(Context context, List<T> list) {
        this.context = context;
        this.dataList = list;
    }

    public abstract BaseHolder_RV createHolder(Context context, List<T> list, ViewGroup parent, int viewType);

    @Override
    public BaseHolder_RV onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(context, dataList, parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseHolder_RV holder, int position) {
        // The holder is a raw type, hence the suppression: the item is passed as the holder's T
        // unchecked, so a holder built for another item type fails only when it binds.
        holder.bindData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The list is stored as given, so a caller's changes to it show in the count.
        return dataList.size();
    }
}
