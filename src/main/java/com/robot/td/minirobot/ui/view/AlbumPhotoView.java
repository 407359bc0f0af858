/*
 * Grid cell built in code: a Fresco image with margins and a delete badge pinned to the top end,
 * sized for a four-column grid. The owner reaches the image and badge through the public fields
 * and gets badge taps through setCallBack.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.utils.Global;

/**
 * Album grid cell: the picture and, in its corner, the delete badge.
 */
public class AlbumPhotoView extends FrameLayout {
    public SimpleDraweeView imageView;
    public View deleteView;
    private CallBack callBack;

    public interface CallBack {
        void onDelete(View view);
    }

    public AlbumPhotoView(Context context) {
        super(context);
        int width = Global.getScreenWidth() / 4;
        // Width is a quarter of the screen and height three quarters of that, so a 1080-pixel
        // screen gives 270 by 202 pixels after integer division.
        setLayoutParams(new RecyclerView.LayoutParams(width, width * 3 / 4));
        imageView = new SimpleDraweeView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A tenth of the cell width on every side, 27 pixels for a 270-pixel cell.
        params.setMargins(width / 10, width / 10, width / 10, width / 10);
        addView(imageView, params);
        ImageView badge = new ImageView(context);
        badge.setImageResource(android.R.drawable.ic_delete);
        deleteView = badge;
        // The callback is read at tap time, so setCallBack must have run before the badge is
        // tapped.
        deleteView.setOnClickListener(v -> callBack.onDelete(v));
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
