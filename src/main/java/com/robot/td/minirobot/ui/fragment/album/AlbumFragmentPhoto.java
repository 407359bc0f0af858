/*
 * Photo tab over the photo folder's .jpg and .png files; a tap opens them in a full-screen dialog
 * pager.
 */
package com.robot.td.minirobot.ui.fragment.album;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.model.adapter.CHShowPhotoAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;

import java.util.ArrayList;

public class AlbumFragmentPhoto extends AlbumFragment {

    public AlbumFragmentPhoto() {
        super("photo", 0, ".*\\.(jpg|png)");
    }

    // The tab's photos full screen, one per page, from the tapped one.
    @Override
    protected void show(int position) {
        // The paths are copied into a new list, so later reloads of the tab do not change what the
        // open viewer shows.
        ArrayList<Object> paths = new ArrayList<>();
        for (AlbumBean bean : list) {
            paths.add(bean.getPath());
        }
        RecyclerView pager = new RecyclerView(getContext());
        pager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each swipe stop on a single photo, like a pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new CHShowPhotoAdapter(getContext(), paths, R.layout.item_show_photo));
        // A scroll requested before the first layout applies on that layout, so the viewer opens
        // at the tapped photo.
        pager.scrollToPosition(position);
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }
}
