/*
 * Binds one photo AlbumBean to an AlbumPhotoView in a recycler list. bindData keeps the bean,
 * shows the image read straight from its path, and uses the selection flag to switch the delete
 * button and the shared adapter's shake on or off. The delete callback, installed once in
 * initView, removes the file behind the row and asks the owning fragment to reload, so the list is
 * rebuilt from storage.
 */
package com.robot.td.minirobot.model.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.robot.td.minirobot.base.BaseHolder_RV;
import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.view.AlbumPhotoView;

import java.io.File;
import java.util.List;

public class AlbumPhotoHolder extends BaseHolder_RV<AlbumBean> {
    private AlbumPhotoView photoView;
    private AlbumBean item;
    private AlbumAdapter adapter;
    AlbumFragmentPhoto fragment;

    public AlbumPhotoHolder(Context context, List<AlbumBean> data, View view, AlbumAdapter adapter,AlbumFragmentPhoto fragment) {
        super(context, data, view);
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    protected void initView(View itemView) {
        photoView = (AlbumPhotoView) itemView;
        photoView.setCallBack(new AlbumPhotoView.CallBack() {
            @Override
            public void onDelete(View view) {
                // The position is read at click time rather than captured at bind time, so the
                // bean removed is the one the row shows now.
                int position = getAdapterPosition();
                String path = dataList.get(position).getPath();
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                // The reload runs whether or not a file was actually removed.
                fragment.reloadData();
            }
        });
    }

    @Override
    protected void bindData(AlbumBean item, int pos) {
        this.item = item;
        loadThumbnail();
        // Selection drives both the delete button and the shake, so the two always change together
        // for this row.
        if(item.isSelected()){
            photoView.deleteView.setVisibility(View.VISIBLE);
            adapter.startShake(photoView);
        }else {
            photoView.deleteView.setVisibility(View.INVISIBLE);
            adapter.stopShake();
        }
    }

    /**
     * Returns without touching the view while no bean has been bound yet.
     */
    private void loadThumbnail() {
        if (item != null) {
            String path = item.getPath();
            photoView.imageView.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
