/*
 * Card inflated from XML that looks up its three button text views once inflation ends, so those
 * fields are null until onFinishInflate has run.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robot.td.minirobot.R;

/**
 * A model card: picture, name, index and up to three buttons. Selected while centred.
 */
public class CHModelItemView extends LinearLayout {
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;

    public CHModelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, which is why these lookups are not in the
        // constructor.
        firstButton = findViewById(R.id.firstButton);
        secondButton = findViewById(R.id.secondButton);
        thirdButton = findViewById(R.id.thirdButton);
    }

    public void setMode(int mode) {
        // Every mode uses this card; the adapter shows the buttons whose labels the mode fills.
    }
}
