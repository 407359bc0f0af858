/*
 * Video tab; a tap plays the file full screen in a JZ player with an empty title.
 */
package com.robot.td.minirobot.ui.fragment.album;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class AlbumFragmentVideo extends AlbumFragment {

    // Only the .avi files: their .jpg thumbnails lie beside them.
    public AlbumFragmentVideo() {
        super("video", 1, ".*\\.avi");
    }

    @Override
    protected void show(int position) {
        Jzvd.startFullscreenDirectly(getContext(), JzvdStd.class, list.get(position).getPath(), "");
    }
}
