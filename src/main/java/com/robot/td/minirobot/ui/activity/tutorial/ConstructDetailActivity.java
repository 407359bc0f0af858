/*
 * Reads the title and the model folder key from the ModelName and FileName intent extras, lists
 * that model's folder and shows each file in it as one page of a ConstructPagerAdapter.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.model.adapter.ConstructPagerAdapter;
import com.robot.td.minirobot.utils.DownLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The building steps of a downloaded model, one picture per page in file name order.
 */
public class ConstructDetailActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.ch_activity_construct_detail);
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("ModelName"));
        File dir = DownLoadUtils.getModelDir(getIntent().getStringExtra("FileName"));
        String[] names = dir.list();
        // The sort compares strings, so numbered names need the same width: 10.jpg sorts before
        // 2.jpg.
        Arrays.sort(names);
        List<Object> pictures = new ArrayList<>();
        for (String name : names)
            pictures.add(new File(dir, name).getPath());
        ConstructPagerAdapter adapter = new ConstructPagerAdapter();
        adapter.setData(this, pictures);
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(adapter);
    }
}
