/*
 * Base activity that runs three overridable setup hooks in a fixed order during onCreate, keeps
 * the window in immersive full-screen mode, and applies the stored language to the activity's
 * context. The system UI flags are reapplied both on resume and on every focus change, and
 * subclasses can opt out by returning false from isImmersiveEnabled.
 */
package com.robot.td.minirobot.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public ArrayList<Integer> itemIds = new ArrayList<>();
    public ArrayList<Integer> checkedIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before data and listeners, so subclasses whose initData or
        // initListeners touch views rely on this order.
        initViews();
        initData();
        initListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        applySystemUiFlags();

    }

    public void applySystemUiFlags() {
        // IMMERSIVE_STICKY exists only from KitKat on, so older devices keep the default bars.
        if (!isImmersiveEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplying on focus change restores full screen after a dialog or another window has
        // taken focus and brought the bars back.
        applySystemUiFlags();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language code defaults to 0 when nothing has been saved.
        int language = SpUtils.getInt("SuperBot_language", 0);
        super.attachBaseContext(LangUtils.updateLanguage(newBase, language));
    }
    /**
     * 初始化视图
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化事件监听
     */
    protected void initListeners() {
    }

    protected boolean isImmersiveEnabled() {
        return true;
    }



    @Override
    public void onClick(View v) {
    }

}
