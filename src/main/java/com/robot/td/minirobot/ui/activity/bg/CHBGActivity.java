/*
 * Base for full-screen pages: a subclass passes its layout to the constructor, and initViews
 * inflates it and sends taps on actionImage to onActionImageClick, which does nothing unless
 * overridden.
 */
package com.robot.td.minirobot.ui.activity.bg;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;

/**
 * Full-screen page whose layout holds actionImage, a button in the top corner.
 */
public class CHBGActivity extends BaseActivity {
    private final int layoutId;
    protected SimpleDraweeView actionImage;

    public CHBGActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void initViews() {
        setContentView(layoutId);
        // Every layout passed in needs a view with id actionImage, otherwise setting the click
        // listener below throws.
        actionImage = findViewById(R.id.actionImage);
        actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionImageClick();
            }
        });
    }

    protected void onActionImageClick() {
    }
}
