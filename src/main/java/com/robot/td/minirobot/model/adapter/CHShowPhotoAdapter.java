/*
 * Full-screen image adapter whose items are either file paths or drawable resource ids.
 */
package com.robot.td.minirobot.model.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseViewHolder;
import com.robot.td.minirobot.utils.Global;

import java.io.File;
import java.util.List;

public class CHShowPhotoAdapter extends CHBaseAdapter<Object> {

    public CHShowPhotoAdapter(Context context, List<Object> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void bindItem(CHBaseViewHolder holder, Object item, int index) {

        // Only an exact String is treated as a file path and turned into a file URI; any other
        // item is cast to Integer as a resource id, and a non-Integer throws ClassCastException.
        if(item.getClass().equals(String.class))
        {
            holder.getDraweeView(R.id.drawee_view).setImageURI(Uri.fromFile(new File((String)item)));
        }
        else
        {
            holder.getDraweeView(R.id.drawee_view).setActualImageResource((Integer)item);
        }
    }

    @Override
    public void resizeItemView(View itemView) {

        // Each item fills the whole screen, one image per page.
        itemView.getLayoutParams().width = Global.getScreenWidth();
        itemView.getLayoutParams().height = Global.getScreenHeight();
    }
}
