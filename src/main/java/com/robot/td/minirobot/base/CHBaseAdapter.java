/*
 * Adapter that inflates one layout for every item, lets the subclass resize each new view once,
 * then binds items by position and forwards item taps to an optional listener. resizeItemView runs
 * only when a view is created, bindItem on every bind, including rebinds of recycled views.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list whose items all use one layout. Subclasses size the item view and bind it.
 */
public abstract class CHBaseAdapter<T> extends RecyclerView.Adapter<CHBaseViewHolder> {
    protected Context context;
    protected List<T> list;
    private int itemLayoutId;
    private OnItemClickListener onItemClickListener;

    public CHBaseAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * A concrete class with an empty onItemClick, so a listener that overrides nothing ignores
     * taps.
     */
    public static class OnItemClickListener {
        public void onItemClick(View view, int position) {
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public CHBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root the layout parameters the
        // parent expects, while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        resizeItemView(view);
        return new CHBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CHBaseViewHolder holder, int position) {
        bindItem(holder, list.get(position), position);
        // A new listener is set on each bind; it reads the holder's adapter position at tap time
        // because the bound position can be stale after inserts or removals, and RecyclerView
        // gives -1 (NO_POSITION) if the item has since been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract void bindItem(CHBaseViewHolder holder, T item, int index);

    public abstract void resizeItemView(View itemView);
}
