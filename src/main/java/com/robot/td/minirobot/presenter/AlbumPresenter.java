package com.robot.td.minirobot.presenter;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.BasePresenter;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.ui.view.RouletteSelectionView;
import com.robot.td.minirobot.utils.ResUtils;

import java.util.ArrayList;

/**
 * Drives the album screen's two-entry roulette menu, photos at position 0 and videos at position
 * 1, and keeps the matching fragment in the menu container. loadMenu fills the roulette and shows
 * the photo fragment, bindListener routes later selections to showFragment, and onTouch forwards
 * touches to the roulette. Both take the roulette from the callback on each call. refresh passes a
 * refresh request to whichever fragment was shown last.
 */
public class AlbumPresenter extends BasePresenter {
    /**
     * Prefix for fragment tags; the menu index is appended, giving "album0" and "album1".
     */
    private final String tag = "album";
    private BaseActivity activity;
    private Fragment currentFragment;
    private ArrayList<String> titles;
    private CallBack callBack;

    public interface CallBack {
        RouletteSelectionView getRouletteView();
    }

    public AlbumPresenter(BaseActivity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void loadMenu() {
        titles = new ArrayList<>();
        titles.add(ResUtils.getString(R.string.scratch_photo));
        titles.add(ResUtils.getString(R.string.scratch_video));
        // Items are set before the selection so that index 0 exists when it is selected.
        callBack.getRouletteView().setItems(titles);
        callBack.getRouletteView().setSelect(0);
        showFragment(0);
    }

    public void bindListener() {
        callBack.getRouletteView().setOnSelectListener(new RouletteSelectionView.Listener() {
            @Override
            public void onSelected(RouletteSelectionView.RouletteSelectionItemView item, int position) {
                showFragment(position);
            }

            @Override
            public void onItemClick(RouletteSelectionView.RouletteSelectionItemView item, int position) {
                // Tapping the item already selected does nothing; another item is selected with
                // the flag set to true.
                if (position != callBack.getRouletteView().getSelectPosition()) {
                    callBack.getRouletteView().select(position, true);
                }
            }
        });
    }

    private void showFragment(int index) {
        // Fragments are kept under the tags "album0" and "album1", so one that the manager still
        // holds is reused. None goes on the back stack, so back leaves the album.
        currentFragment = activity.getSupportFragmentManager().findFragmentByTag(tag + index);
        if(currentFragment == null){
            // Any index other than 1 gets the photo fragment, so only index 1 shows videos.
            if (index != 1) {
                currentFragment = new AlbumFragmentPhoto();
            } else {
                currentFragment = new AlbumFragmentVideo();
            }
            // The new fragment is first added under its tag, so a later findFragmentByTag for the
            // same index returns it.
            activity.getSupportFragmentManager().beginTransaction().add(currentFragment, tag + index).commit();
        }

        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fg_menu, currentFragment, tag + index).commit();
    }


    public boolean onTouch(MotionEvent event) {
        return callBack.getRouletteView().onTouchEvent(event);
    }

    /**
     * After release the activity reference is null, so showFragment must not be reached again.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
    }

    public void refresh() {
        refreshFragment(currentFragment);
    }

    public void refreshFragment(Fragment fragment) {
        // A fragment of any other type, or null before the first showFragment, is ignored.
        if (fragment instanceof AlbumFragmentPhoto) {
            ((AlbumFragmentPhoto) fragment).refresh();
        } else if (fragment instanceof AlbumFragmentVideo) {
            ((AlbumFragmentVideo) fragment).refresh();
        }
    }
}
