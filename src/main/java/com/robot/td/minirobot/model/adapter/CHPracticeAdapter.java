/*
 * Adapter for practice checkpoints that shows each checkpoint's title and a flag only on completed
 * ones.
 */
package com.robot.td.minirobot.model.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.model.bean.PracticeBean;

public class CHPracticeAdapter extends CHBaseAdapter<PracticeBean> {

    private int itemSize;

    protected CHPracticeAdapter() {
        super(null, null, 0);
    }


    @Override
    public void bindItem(CHBaseViewHolder holder, PracticeBean item, int index) {
        SimpleDraweeView flagView = holder.getDraweeView(R.id.iv_model_flag);
        // Both branches set visibility so a reused view never keeps the previous item's flag.
        if (item.isCompleted()) {
            flagView.setVisibility(View.VISIBLE);
        } else {
            flagView.setVisibility(View.GONE);
        }

        holder.getTextView(R.id.tv_checkpoint).setText(item.getTitle());
    }

    @Override
    public void resizeItemView(View itemView) {
        itemView.getLayoutParams().width = itemSize;
        // Height is 36/50 of the width; for example, itemSize 500 gives a 500 by 360 item.
        itemView.getLayoutParams().height = itemSize * 36 / 50;
    }
}
