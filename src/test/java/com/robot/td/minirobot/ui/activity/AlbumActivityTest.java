/*
 * Builds an album on Robolectric's external storage: two photos and two videos, each video with a
 * thumbnail of the same name. The tests then drive AlbumActivity's photo and video tabs, the
 * long-press delete mode, file deletion, full-screen playback, the back key and the photo viewer.
 * The grid is fetched again after each action because the list may be rebuilt.
 */
package com.robot.td.minirobot.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.adapter.CHShowPhotoAdapter;
import com.robot.td.minirobot.ui.view.AlbumPhotoView;
import com.robot.td.minirobot.ui.view.AlbumVideoView;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /**
     * Robolectric gives each test its own external storage directory, so the files do not carry
     * over between tests.
     */
    private final File album = new File(Environment.getExternalStorageDirectory(), "MiniRobot/album");
    private AlbumActivity activity;

    @Before
    public void setUp() throws IOException {
        // Every file holds the same 4 by 4 PNG, whatever its extension; c.jpg and d.jpg pair with
        // c.avi and d.avi.
        for (String name : new String[]{"photo/a.png", "photo/b.jpg", "video/c.avi", "video/c.jpg", "video/d.avi", "video/d.jpg"}) {
            File file = new File(album, name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    private RecyclerView grid() {
        // Idling first lets adapter changes be laid out; the grid is assumed to be the first child
        // of fg_menu.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fg_menu)).getChildAt(0);
    }

    private void tab(int position) {
        ((ViewGroup) activity.findViewById(R.id.roulette_view)).getChildAt(position).performClick();
    }

    @Test
    public void tabsAndDelete() {
        RecyclerView grid = grid();
        // Child 0 is a.png and child 1 is b.jpg, as the later deletion of child 1 shows.
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0) instanceof AlbumPhotoView);
        tab(1);
        grid = grid();
        assertEquals(2, grid.getChildCount()); // the thumbnails are not listed
        assertTrue(grid.getChildAt(0) instanceof AlbumVideoView);
        // long press: every badge shows; delete c: its thumbnail goes too, delete mode stays
        grid.getChildAt(0).performLongClick();
        grid = grid();
        // The badge also shows on child 1, although the long press was on child 0.
        assertEquals(View.VISIBLE, ((AlbumVideoView) grid.getChildAt(1)).deleteView.getVisibility());
        ((AlbumVideoView) grid.getChildAt(0)).deleteView.performClick();
        grid = grid();
        assertFalse(new File(album, "video/c.avi").exists());
        assertFalse(new File(album, "video/c.jpg").exists());
        // Only c's files go; d's thumbnail stays.
        assertTrue(new File(album, "video/d.jpg").exists());
        assertEquals(1, grid.getChildCount());
        assertEquals(View.VISIBLE, ((AlbumVideoView) grid.getChildAt(0)).deleteView.getVisibility());
        // a tap leaves delete mode
        grid.getChildAt(0).performClick();
        grid = grid();
        assertEquals(View.INVISIBLE, ((AlbumVideoView) grid.getChildAt(0)).deleteView.getVisibility());
        // out of delete mode a tap plays it full screen
        grid.getChildAt(0).performClick();
        assertEquals(new File(album, "video/d.avi").getPath(), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
        // CURRENT_JZVD is static, so it still refers to the player that was just started.
        assertEquals(Jzvd.SCREEN_FULLSCREEN, Jzvd.CURRENT_JZVD.screen);
        // The first back leaves full screen; the activity stays open.
        activity.onBackPressed();
        tab(0);
        // Switching tabs pushes nothing onto the back stack, so the back key below is not taken by
        // a fragment.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        grid = grid();
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performLongClick();
        grid = grid();
        assertEquals(View.VISIBLE, ((AlbumPhotoView) grid.getChildAt(0)).deleteView.getVisibility());
        ((AlbumPhotoView) grid.getChildAt(1)).deleteView.performClick();
        grid = grid();
        assertFalse(new File(album, "photo/b.jpg").exists());
        assertEquals(1, grid.getChildCount());
        // Deletion happens without a confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        // Once delete mode and full screen are over, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoViewer() {
        // Tapping the second photo, b.jpg.
        grid().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView pager = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(pager.getAdapter() instanceof CHShowPhotoAdapter);
        assertEquals(2, pager.getAdapter().getItemCount());
        // The viewer pages through both photos and opens at the tapped position, 1.
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
