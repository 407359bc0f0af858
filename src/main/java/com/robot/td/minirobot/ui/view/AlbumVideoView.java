/*
 * Same image and delete badge as a photo cell, with nothing of its own added.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;

/**
 * Video cell: shows the thumbnail like a photo cell.
 */
public class AlbumVideoView extends AlbumPhotoView {
    public AlbumVideoView(Context context) {
        super(context);
    }
}
