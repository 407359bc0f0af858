/*
 * Thin activity that hands menu loading, listeners, touch handling, refreshing and cleanup to
 * AlbumPresenter and gives it the roulette strip through the CallBack interface. The presenter is
 * created in initData, so initListeners, onTouchEvent and the lifecycle methods need initData to
 * have run first.
 */
package com.robot.td.minirobot.ui.activity;

import android.view.MotionEvent;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.presenter.AlbumPresenter;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;

/**
 * The album: photo and video tabs, chosen on the roulette strip.
 */
public class AlbumActivity extends BaseActivity implements AlbumPresenter.CallBack {
    private RouletteSelectionView rouletteView;
    private AlbumPresenter presenter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_album);
        rouletteView = findViewById(R.id.roulette_view);
    }

    @Override
    protected void initData() {
        presenter = new AlbumPresenter(this, this);
        presenter.loadMenu();
    }

    @Override
    protected void initListeners() {
        presenter.bindListener();
    }

    @Override
    public RouletteSelectionView getRouletteView() {
        return rouletteView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed go to the presenter, whose result decides whether
        // the event counts as handled.
        return presenter.onTouch(event);
    }

    @Override
    public void onBackPressed() {
        // back first leaves a full-screen video
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the front, not only when it first opens.
        presenter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all JZ players on pause stops playback when the screen is left.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
