/*
 * Binds one video AlbumBean to an AlbumVideoView in a recycler list. The row shows the bean's
 * derived thumbnail image, not the video file, and the selection flag switches the delete button
 * and the shared adapter's shake on or off. The delete callback, installed once in initView,
 * removes both the video file and its thumbnail, then asks the owning fragment to reload its data.
 */
package com.robot.td.minirobot.model.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.ui.view.AlbumVideoView;

import java.io.File;
import java.util.List;

public class AlbumVideoHolder extends BaseHolder_RV<AlbumBean> {
    private AlbumBean item;
    AlbumVideoView videoView;
    private AlbumAdapter adapter;
    AlbumFragmentVideo fragment;

    public AlbumVideoHolder(Context context, List<AlbumBean> data, View view, AlbumAdapter adapter,AlbumFragmentVideo fragment) {
        super(context, data, view);
        this.adapter = adapter;
        this.fragment = fragment;

    }

    @Override
    protected void initView(View itemView) {
        videoView = (AlbumVideoView) itemView;
        videoView.setCallBack(new AlbumVideoView.CallBack() {
            @Override
            public void onDelete(View view) {
                // The position is taken when the button is pressed, so it names the row's current
                // bean.
                int position = getAdapterPosition();
                String path = dataList.get(position).getPath();
                String thumbnailPath = dataList.get(position).getThumbnailPath();
                File file = new File(path);
                // The thumbnail path is only set for type 1 beans; this row relies on getting such
                // beans, since a null path would fail here.
                File thumbnailFile = new File(thumbnailPath);
                if (file.exists()) {
                    file.delete();
                }
                // Each file is deleted only if it exists, so a missing thumbnail does not stop the
                // reload.
                if (thumbnailFile.exists()){
                    thumbnailFile.delete();
                }
                fragment.reloadData();
            }
        });

    }

    @Override
    protected void bindData(AlbumBean item, int pos) {
        this.item = item;
        loadThumbnail();
        if(item.isSelected()){
            videoView.deleteView.setVisibility(View.VISIBLE);
            adapter.startShake(videoView);
        }else {
            videoView.deleteView.setVisibility(View.INVISIBLE);
            adapter.stopShake();
        }
    }

    private void loadThumbnail() {
        if (item != null) {
            String thumbnailPath = item.getThumbnailPath();
            // The image comes from the thumbnail path, for example "clip.jpg" for "clip.avi".
            videoView.imageView.setImageURI(Uri.fromFile(new File(thumbnailPath)));
        }
    }
}
