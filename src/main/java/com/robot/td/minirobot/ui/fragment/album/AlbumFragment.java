/*
 * Base fragment for one album tab: it lists the files of one folder under MiniRobot/album on
 * external storage whose names match a pattern and shows them in a four-column grid. The fragment
 * owns the list and the adapter shares it, so reloadData and setDeleteMode change it in place and
 * then notify. Subclasses pass the folder, item type and name pattern to the constructor and
 * decide in show what a tap opens.
 */
package com.robot.td.minirobot.ui.fragment.album;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.robot.td.minirobot.model.adapter.AlbumAdapter;
import com.robot.td.minirobot.model.bean.AlbumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One album tab: a grid of the matching files of its folder. A long press enters delete mode
 * (every item selected), a tap leaves it; out of it a tap shows the item.
 */
public abstract class AlbumFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    protected final ArrayList<AlbumBean> list = new ArrayList<>();
    private final String folder;
    private final int type;
    private final String nameRegex;
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private boolean deleteMode;

    /**
     * Package-private, so only classes in this package can create tabs; type is passed to every
     * AlbumBean the tab builds.
     */
    AlbumFragment(String folder, int type, String nameRegex) {
        this.folder = folder;
        this.type = type;
        this.nameRegex = nameRegex;
    }

    protected abstract void show(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new AlbumAdapter(getContext(), list, this);
        recyclerView.setAdapter(adapter);
        // Handlers are attached as each cell attaches rather than in the adapter, so every cell,
        // new or recycled, routes to this fragment.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(AlbumFragment.this);
                view.setOnLongClickListener(AlbumFragment.this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        reloadData();
        return recyclerView;
    }

    // Refills the list that the adapter and holders share, keeping delete mode.
    public void reloadData() {
        list.clear();
        // listFiles returns null when the folder is missing or unreadable, and the list then stays
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), "MiniRobot/album/" + folder).listFiles();
        if (files != null) {
            // Files sort by full path, which within one folder is name order.
            Arrays.sort(files);
            for (File file : files) {
                // matches needs the whole name to fit the pattern, so photo.jpg.bak does not pass
                // the photo tab's pattern.
                if (file.getName().matches(nameRegex)) {
                    AlbumBean bean = new AlbumBean(file.getPath(), type);
                    bean.setSelected(deleteMode);
                    list.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        deleteMode = false;
        reloadData();
    }

    private void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        for (AlbumBean bean : list) {
            bean.setSelected(deleteMode);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        setDeleteMode(true);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (deleteMode) {
            setDeleteMode(false);
        } else {
            // getChildAdapterPosition gives the tapped cell's adapter index, which is also its
            // index in list.
            show(recyclerView.getChildAdapterPosition(v));
        }
    }
}
