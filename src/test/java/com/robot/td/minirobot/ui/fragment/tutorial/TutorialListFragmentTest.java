/*
 * Robolectric tests of the tutorial list in CHMenuActivity, where the centred card's second button
 * leads through dialogs to a model download and then to ConstructDetailActivity. Each test first
 * calls open, which launches the menu and waits until the fragment has its remote versions.
 * Buttons are then pressed with click, and the tests check toasts, the version stored under the
 * zip's name and the files in the model folder. Helpers and switches such as waitFor, card,
 * setNetwork, brokenZip and zipDelay come from AppTestBase.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.td.minirobot.AppTestBase;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.CHMenuActivity;
import com.robot.td.minirobot.ui.activity.tutorial.ConstructDetailActivity;
import com.robot.td.minirobot.ui.view.CHModelItemView;
import com.robot.td.minirobot.utils.DownLoadUtils;
import com.robot.td.minirobot.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialListFragmentTest extends AppTestBase {
    private CHMenuActivity menu;
    private CHTutorialListFragment fragment;

    private void open() throws InterruptedException {
        menu = launchMenu();
        fragment = (CHTutorialListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.menuFrameLayout);
        // remoteVersions is set some time after launch, so build must not run before this wait
        // ends.
        waitFor(() -> fragment.remoteVersions != null);
    }

    private void build() { // of the centred card
        // Index 0 is the centred card, as the last test shows.
        card(menu, 0).secondButton.performClick();
    }

    private Intent awaitDetail() throws InterruptedException {
        // peek leaves the intent in place, so getNextStartedActivity can still return it after the
        // wait.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void downloadsModelThenShowsItsSteps() throws Exception {
        open();
        build();
        click(BUTTON_POSITIVE);
        Intent detail = awaitDetail();
        assertEquals(ConstructDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", SpUtils.getString("exam_shizhong.zip"));
        // The last dialog shown during the download must be dismissed by the time the detail
        // screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity steps = Robolectric.buildActivity(ConstructDetailActivity.class, detail).setup().get();
        assertEquals(text(R.string.exam_shizhong), ((TextView) steps.findViewById(R.id.titleText)).getText().toString());
        // Two pages, matching the two step pictures the second test finds in the model folder.
        assertEquals(2, ((ViewPager) steps.findViewById(R.id.viewPager)).getAdapter().getCount());
        // a second screen of the same steps keeps its pictures when the first one's pages go
        Activity again = Robolectric.buildActivity(ConstructDetailActivity.class, detail).setup().get();
        ((ViewPager) steps.findViewById(R.id.viewPager)).setAdapter(null);
        ImageView page = (ImageView) ((ViewPager) again.findViewById(R.id.viewPager)).getChildAt(0);
        // A recycled bitmap would mean removing the first pager's pages freed a picture that this
        // page still shows.
        assertFalse(((BitmapDrawable) page.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void changedVersionOffersSkipOrDownloadAgain() throws Exception {
        File dir = DownLoadUtils.getModelDir("exam_shizhong");
        // The folder must be created and old.png written, or the setup itself fails; with the
        // stored version "2" the model looks downloaded but out of date.
        assertTrue(new File(dir, "old.png").getParentFile().mkdirs() && new File(dir, "old.png").createNewFile());
        SpUtils.putString("exam_shizhong.zip", "2");
        open();
        build();
        // With a local copy the negative button reads Skip and opens the old steps without
        // downloading.
        assertEquals(text(R.string.Skip), buttonText(BUTTON_NEGATIVE));
        click(BUTTON_NEGATIVE);
        assertEquals("exam_shizhong", awaitDetail().getStringExtra("FileName"));
        build();
        click(BUTTON_POSITIVE);
        awaitDetail();
        assertEquals("3", SpUtils.getString("exam_shizhong.zip"));
        String[] files = dir.list();
        Arrays.sort(files);
        // old.png is gone, so a new download replaces the folder's contents rather than adding to
        // them.
        assertArrayEquals(new String[]{"step1.png", "step2.png"}, files);
    }

    @Test
    public void rulesOnTheWayToADownload() throws Exception {
        open();
        // With storage denied, the download first shows a rationale dialog.
        shadowOf(app).denyPermissions(STORAGE);
        build();
        click(BUTTON_POSITIVE);
        click(BUTTON_NEGATIVE); // the rationale's cancel
        // Cancelling the rationale ends with this toast and no download.
        assertEquals(text(R.string.download_failed_permission_granted), ShadowToast.getTextOfLatestToast());

        setNetwork(-1);
        build();
        click(BUTTON_POSITIVE);
        click(BUTTON_POSITIVE); // the rationale's OK asks the system; its answer reaches the fragment
        // The request goes out with code 1, so the result below must use the same code to be
        // matched.
        assertEquals(1, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(menu).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(STORAGE);
        // Each 0 is PackageManager.PERMISSION_GRANTED, one for each entry of STORAGE; Robolectric
        // does not deliver the result by itself, so the test calls the callback.
        menu.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        // With the network from setNetwork(-1), the next dialog offers to open Wi-Fi; its negative
        // button stops there.
        assertEquals(text(R.string.open_the_wifi), buttonText(BUTTON_POSITIVE));
        click(BUTTON_NEGATIVE);

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        brokenZip = true;
        build();
        click(BUTTON_POSITIVE);
        // On mobile data a warning comes first, and its positive button, "still download", goes
        // on.
        assertEquals(text(R.string.still_download), buttonText(BUTTON_POSITIVE));
        click(BUTTON_POSITIVE);
        // downloading clears when the task ends, failed or not, so only after this wait is the
        // toast final.
        waitFor(() -> !fragment.downloading);
        assertEquals(text(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[0], DownLoadUtils.getModelDir("").list()); // no half folder

        brokenZip = false;
        // The delay keeps the download running long enough for a second tap to find it in
        // progress.
        zipDelay = 500;
        build();
        click(BUTTON_POSITIVE);
        // The network is still mobile, so this second positive passes the data warning.
        click(BUTTON_POSITIVE);
        assertTrue(fragment.downloading);
        build();
        // A tap while a download runs only toasts Downloading and starts nothing.
        assertEquals(text(R.string.Downloading), ShadowToast.getTextOfLatestToast());
        awaitDetail();

        menu.findViewById(R.id.programBtn).performClick(); // its centred model is not on the server
        build();
        // A model the server does not list and that has no local copy only gives this toast.
        assertEquals(text(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        // a downloaded copy opens though the server no longer lists it
        assertTrue(DownLoadUtils.getModelDir("exam_xiaochongchong").mkdirs() && new File(DownLoadUtils.getModelDir("exam_xiaochongchong"), "step1.png").createNewFile());
        build();
        assertEquals("exam_xiaochongchong", awaitDetail().getStringExtra("FileName"));
    }

    @Test
    public void tapOnSideCardCentresAndSelectsIt() throws Exception {
        open();
        CHModelItemView centre = card(menu, 0), side = card(menu, 1);
        assertTrue(centre.isSelected());
        // The tapped side card is selected at once, and the old centre card loses its selection.
        side.performClick();
        assertTrue(side.isSelected());
        assertFalse(centre.isSelected());
        // One second of main-looper time lets the smooth scroll finish, after which the tapped
        // card sits at index 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(side, card(menu, 0));
        assertTrue(side.isSelected());
    }
}
