/*
 * RecyclerView adapter for album items that picks a photo or video holder from each item's type
 * and drives one shared wiggle animation for edit mode. Views passed to startShake join a list
 * that a single infinitely repeating animator rotates by the same angle on each frame; stopShake
 * cancels it and sets every listed view back to zero. The fragment given to the constructor is
 * cast to the photo or video fragment type according to the view type, so it must match the items
 * shown.
 */
package com.robot.td.minirobot.model.adapter;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.robot.td.minirobot.base.BaseAdapter_RV;
import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.model.holder.AlbumPhotoHolder;
import com.robot.td.minirobot.model.holder.AlbumVideoHolder;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.ui.view.AlbumPhotoView;
import com.robot.td.minirobot.ui.view.AlbumVideoView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter_RV<AlbumBean> {

    /**
     * Views are added here but never removed, so stopShake resets every view ever registered.
     */
    private ArrayList<View> rotatingViews = new ArrayList<>();
    private ValueAnimator rotateAnimator;
    Fragment fragment;
    public AlbumAdapter(Context context, List<AlbumBean> list, Fragment fragment) {
        super(context, list);
        initAnimator();
        this.fragment = fragment;
    }

    @Override
    public BaseHolder_RV createHolder(Context context, List<AlbumBean> list, ViewGroup parent, int viewType) {
        BaseHolder_RV holder = null;
        switch (viewType) {
            // Type 0 builds a photo holder and type 1 a video holder; any other type returns a
            // null holder.
            case 0:
                holder = new AlbumPhotoHolder(context, list, new AlbumPhotoView(context), this,
                        (AlbumFragmentPhoto) fragment);
                break;
            case 1:
                holder = new AlbumVideoHolder(context, list, new AlbumVideoView(context), this,
                        (AlbumFragmentVideo )fragment);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    private void initAnimator() {
        // Keyframes in degrees: one cycle swings 0, 10, -10, 10, -10 and back to 0.
        rotateAnimator = ValueAnimator.ofFloat(0, 10, -10, 10, -10, 0);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                for (int index = 0; index < rotatingViews.size(); index++) {
                    rotatingViews.get(index).setRotation(value);
                }
            }
        });
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Progress is doubled and clamped at 1, so the whole swing plays in the first 500 ms and
        // the view rests at 0 for the other 500 ms. For example, input 0.25 maps to 0.5, halfway
        // through the keyframes.
        rotateAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float value = 2 * input;
                return (value > 1) ? 1 : value;
            }
        });
    }

    public void startShake(View view) {
        // A view already in the list is not added twice.
        if (!rotatingViews.contains(view)) {
            rotatingViews.add(view);
        }
        // Later views join the running animation instead of restarting it, so all of them stay in
        // step.
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    public void stopShake() {
        // Rotations are reset only when the animator had been started; otherwise nothing changes.
        if (rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
            for (int index = 0; index < rotatingViews.size(); index++) {
                rotatingViews.get(index).setRotation(0f);
            }
        }
    }

}
