/*
 * Holder over an item view with typed lookups that search the view by id on each call; the return
 * type is inferred, so asking for the wrong view kind throws a ClassCastException.
 */
package com.robot.td.minirobot.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class CHBaseViewHolder extends RecyclerView.ViewHolder {

    public CHBaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public TextView getTextView(int id) {
        return itemView.findViewById(id);
    }

    public SimpleDraweeView getDraweeView(int id) {
        return itemView.findViewById(id);
    }
}
