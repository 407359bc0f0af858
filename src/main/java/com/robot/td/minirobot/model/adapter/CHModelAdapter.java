/*
 * Adapter for model cards shown in a carousel laid out by ScaleLayoutManager. Each card shows its
 * 1-based index, name, an image, a delete button and up to three buttons whose labels are the
 * item's page codes. Button clicks, long clicks and deletes reach the registered
 * BtnOnClickListener only when the card is the layout manager's current position, and the clicked
 * button's text is passed on as the page code. Cards are 70% of the screen height tall with a
 * 62:73 width to height ratio.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.leochuan.ScaleLayoutManager;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.view.CHModelItemView;
import com.robot.td.minirobot.utils.Global;

import java.util.List;

public class CHModelAdapter extends CHBaseAdapter<ModelBean> {

    private BtnOnClickListener listener;
    /**
     * Card height in pixels, computed once at construction.
     */
    private int itemSize;

    public interface BtnOnClickListener {
        void onItemClick(int position, String pageCode);

        void onItemLongClick(int position, String pageCode);

        void onDeleteClick(int position);
    }

    /**
     * Click handlers call getCurrentPosition on it, so clickable cards need the constructor that
     * takes the layout manager.
     */
    private ScaleLayoutManager layoutManager;

    public CHModelAdapter(Context context, List<ModelBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);

        // For example, a 1080-pixel screen height gives cards 756 pixels tall.
        itemSize = (int) (Global.getScreenHeight() * 0.7);
    }

    public CHModelAdapter(Context context, List<ModelBean> list, int itemLayoutId, ScaleLayoutManager layoutManager) {
        this(context, list, itemLayoutId);
        this.layoutManager = layoutManager;
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, ModelBean item, final int index) {
        CHModelItemView modelItemView = (CHModelItemView) holder.getConvertView();
        modelItemView.setMode(item.getMode());
        // The list index is 0-based, so the label shows index + 1.
        holder.getTextView(R.id.modelIndex).setText("" + (index + 1));
        holder.getTextView(R.id.tv_model).setText(item.getName());

        // Image source priority: URI first, then bitmap, then the resource id.
        if (item.getImageUri() != null) {
            holder.getDraweeView(R.id.iv_model).setImageURI(item.getImageUri());
        } else if (item.getBitmap() != null) {
            holder.getDraweeView(R.id.iv_model).setImageBitmap(item.getBitmap());
        } else {
            holder.getDraweeView(R.id.iv_model).setActualImageResource(item.getImageRes());
        }
        holder.getDraweeView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on side cards that are not the current position are ignored.
                if (layoutManager.getCurrentPosition() != index)
                    return;
                if (listener != null) {
                    listener.onDeleteClick(index);
                }
            }
        });
        // All three buttons are hidden first because holders are reused; a card with fewer page
        // codes would otherwise keep buttons from its previous item.
        modelItemView.firstButton.setVisibility(View.GONE);
        modelItemView.secondButton.setVisibility(View.GONE);
        modelItemView.thirdButton.setVisibility(View.GONE);

        if (item.getPageCode1() != null) {
            modelItemView.firstButton.setVisibility(View.VISIBLE);
            // The label is read back in handleItemClick as the page code.
            modelItemView.firstButton.setText(item.getPageCode1());
            modelItemView.firstButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleItemClick(v, index);
                }
            });
            modelItemView.firstButton.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleItemLongClick(v, index);
                    // Returning false leaves the long press unconsumed, so on release the click
                    // handler also runs.
                    return false;
                }
            });
        }

        if (item.getPageCode2() != null) {
            modelItemView.secondButton.setVisibility(View.VISIBLE);
            modelItemView.secondButton.setText(item.getPageCode2());
            modelItemView.secondButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleItemClick(v, index);
                }
            });
            modelItemView.secondButton.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleItemLongClick(v, index);
                    return false;
                }
            });
        }

        if (item.getPageCode3() != null) {
            modelItemView.thirdButton.setVisibility(View.VISIBLE);
            modelItemView.thirdButton.setText(item.getPageCode3());
            modelItemView.thirdButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleItemClick(v, index);
                }
            });
            modelItemView.thirdButton.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleItemLongClick(v, index);
                    return false;
                }
            });
        }

    }

    /**
     * The page code is the clicked button's current text, which bindItem set from the item.
     */
    void handleItemClick(View v, int modelIndex) {
        if (layoutManager.getCurrentPosition() != modelIndex)
            return;

        if (listener != null)
            listener.onItemClick(modelIndex, ((TextView) v).getText().toString());
    }

    void handleItemLongClick(View v, int modelIndex) {
        if (layoutManager.getCurrentPosition() != modelIndex)
            return;

        if (listener != null)
            listener.onItemLongClick(modelIndex, ((TextView) v).getText().toString());
    }

    @Override
    public void resizeItemView(View itemView) {
        // For example, itemSize 756 gives width 756 * 62 / 73 = 642 after integer division.
        itemView.getLayoutParams().width = itemSize * 62 / 73;
        itemView.getLayoutParams().height = itemSize;
    }

    public void setBtnOnClickListener(BtnOnClickListener listener) {
        this.listener = listener;
    }
}
