package com.robot.td.minirobot.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.utils.Utils;

public class SplashActivity extends BaseActivity {
    private TextView copyrightView;
    private long startTime;
    private final Runnable jump = new Runnable() {
        @Override
        public void run() {
            jumpToMenu();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
        copyrightView = findViewById(R.id.copyright);
    }

    @Override
    protected void initData() {
        copyrightView.setText(R.string.copyright);
        // SystemClock.currentThreadTimeMillis counts time this thread has spent running, not
        // wall-clock time.
        startTime = SystemClock.currentThreadTimeMillis();
        scheduleJump();
    }

    private void scheduleJump() {
        long now = SystemClock.currentThreadTimeMillis();
        // Remaining delay is 2000 minus the time passed since startTime; for example, 30 ms after
        // startTime it is 1970.
        long duration = startTime - now + 2000;
        if (duration > 0) {
            Utils.getHandler().postDelayed(jump, duration);
        } else {
            // If no delay is left, the jump happens at once instead of being posted.
            jumpToMenu();
        }
    }

    private void jumpToMenu() {
        startActivity(new Intent(SplashActivity.this, CHMenuActivity.class));
        // Finishing the splash removes it from the back stack, so back from the menu does not
        // return here.
        finish();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the two seconds cancels the jump.
        Utils.getHandler().removeCallbacks(jump);
    }
}
