/*
 * Settings page that labels the two language buttons, opens the album and switches the app
 * language, while the corner button closes the page. Changing the language stores the new index
 * and a tip flag, calls LangUtils.updateLanguage with the application context and restarts from
 * the menu activity in a fresh task.
 */
package com.robot.td.minirobot.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.AlbumActivity;
import com.robot.td.minirobot.ui.activity.CHMenuActivity;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.SpUtils;

/**
 * Settings: the language (0 中文, 1 English) and the album.
 */
public class CHSettingActivity extends CHBGActivity {

    public CHSettingActivity() {
        super(R.layout.ch_activity_setting);
    }

    @Override
    protected void initViews() {
        // The super call has to come first: it sets the content view that the findViewById calls
        // below search.
        super.initViews();
        // mode 5 names the two languages in their own script
        ModelBean languages = new ModelBean(0, getString(R.string.language), 5);
        ((TextView) findViewById(R.id.lang_zh)).setText(languages.getPageCode1());
        ((TextView) findViewById(R.id.lang_en)).setText(languages.getPageCode3());
    }

    @Override
    protected void initListeners() {
        // The activity itself is the listener, and onClick tells the three views apart by id.
        findViewById(R.id.lang_zh).setOnClickListener(this);
        findViewById(R.id.lang_en).setOnClickListener(this);
        findViewById(R.id.album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album) {
            startActivity(new Intent(this, AlbumActivity.class));
        } else {
            // Any id other than album and lang_en, which here means lang_zh, maps to index 0.
            changeLanguage(v.getId() == R.id.lang_en ? 1 : 0);
        }
    }

    @Override
    protected void onActionImageClick() {
        finish();
    }

    private void changeLanguage(int index) {
        // Picking the language already stored, 0 if none was ever stored, returns at once, so
        // there is no restart.
        if (index == SpUtils.getInt("SuperBot_language", 0)) {
            return;
        }
        SpUtils.putInt("SuperBot_language", index);
        SpUtils.putBoolean("CHANGE_LANG_TIP", true);
        LangUtils.updateLanguage(getApplicationContext(), index);
        // a new task, so every screen is built again in the new language
        Intent intent = new Intent(this, CHMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
