/*
 * Main menu screen of the app. Setup asks a version service for the latest version, retrying once
 * on a backup address after a timeout, and offers an update page when the server's version is
 * newer. A tutorial list fragment fills the content area; the menu buttons pick which group it
 * shows through their integer view tags, and its permission results are passed on to it. Back must
 * be pressed twice to leave, and the video player is paused, resumed and released in step with the
 * activity.
 */
package com.robot.td.minirobot.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.bg.CHBGActivity;
import com.robot.td.minirobot.ui.activity.setting.CHSettingActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachingVideoActivity;
import com.robot.td.minirobot.ui.fragment.tutorial.CHTutorialListFragment;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.PermissionUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public class CHMenuActivity extends CHBGActivity {
	/**
	 * Deadline of the exit window, in wall-clock milliseconds; 0 means no window is open.
	 */
	private long lastBackTime;
	private TextView menuButton;
	private TextView programButton;
	/**
	 * Button drawn as selected; clicks compare against it to skip reselection.
	 */
	private TextView selectedButton;
	/**
	 * Page opened in a browser when the user accepts the update prompt.
	 */
	String updateUrl = "http://m.app.so.com/detail/index?from=qing&id=4423567";
	CHTutorialListFragment tutorialFragment;

	public CHMenuActivity() {
		super(R.layout.ch_activity_menu);
	}

	@Override
	protected void initViews() {
		super.initViews();
		checkUpdate();
		actionImage.setActualImageResource(R.drawable.setting);
		// The menu button starts as the selected one.
		selectedButton = menuButton = findViewById(R.id.menuBtn);
		programButton = findViewById(R.id.programBtn);
	}

	void checkUpdate() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Names the app whose version record the service should return.
		params.put("appname", "GradeExamination_Android");
		CHOkHttpHelper.getInstance().request(CHOkHttpHelper.URL_VERSION, params, new CHBaseCallback() {
			@Override
			public void onSuccess(String result) {
				checkVersion(result);
			}

			@Override
			public void onFailure(IOException e) {
				// on timeout, retry once against the backup address
				if (e instanceof SocketTimeoutException) {
					CHOkHttpHelper.getInstance().request(CHOkHttpHelper.URL_VERSION_BACKUP, params, new CHBaseCallback() {
						@Override
						public void onSuccess(String result) {
							checkVersion(result);
						}

						// A failure on the backup address is ignored, as is any first failure
						// other than a timeout, so no prompt appears.
						@Override
						public void onFailure(IOException e) {
						}
					});
				}
			}
		});
	}

	private void checkVersion(String json) {
		try {
			// Reads the "Version" field of the first element in the "rows" array; a missing field
			// or malformed JSON falls into the catch and shows nothing.
			JSONObject app = new JSONObject(json).getJSONArray("rows").getJSONObject(0);
			String current = Utils.getVersionName();
			String otherVersion = app.getString("Version");
			// The update prompt shows only when the installed version is older than the server's,
			// compared number by number: 1.9 is older than 1.10.
			if (compareVersions(current, otherVersion) < 0) {
				DialogUtils.showSelectDialog(this, ResUtils.getString(R.string.app_update) + "\n" + current + " ==> " + otherVersion, ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.ok), new DialogUtils.onSelectCallBack() {

					@Override
					public void onSelect(Dialog dialog, boolean isCancel) {
						if (!isCancel) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
							// The intent is started only if some activity can handle it; otherwise
							// a no-browser toast is shown.
							if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
								startActivity(intent);
							else
								Utils.showToast(R.string.no_browser);
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares dotted versions part by part and returns the first nonzero difference. For "1.9"
	 * against "1.10": part 0 gives 1 - 1 = 0, part 1 gives 9 - 10 = -1, so the result is negative.
	 * A missing part counts as 0, so "1.2" equals "1.2.0". A non-numeric part throws
	 * NumberFormatException, which checkVersion catches.
	 */
	private static int compareVersions(String version, String otherVersion) {
		String[] parts = version.split("\\."), otherParts = otherVersion.split("\\.");
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			int diff = (i < parts.length ? Integer.parseInt(parts[i]) : 0) - (i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0);
			if (diff != 0)
				return diff;
		}
		return 0;
	}

	@Override
	protected void initData() {
		super.initData();
		// The fragment is created here, and onClick and onRequestPermissionsResult both use it, so
		// initData must run before either.
		tutorialFragment = new CHTutorialListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.menuFrameLayout, tutorialFragment).commit();
        // The language-change tip shows at most once: the flag is cleared right after it is read.
        boolean changeLang = SpUtils.getBoolean("CHANGE_LANG_TIP", false);
		if (changeLang) DialogUtils.showTipDialog(this, R.string.CHANGE_LANG_TIP);
		SpUtils.putBoolean("CHANGE_LANG_TIP", false);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		menuButton.setOnClickListener(this);
		programButton.setOnClickListener(this);
		findViewById(R.id.teachBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CHMenuActivity.this, CHTeachingVideoActivity.class));
			}
		});
		requestStoragePermission();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each menu button's tag must hold an integer string, which becomes the group index passed
		// to the fragment.
		if (!v.equals(selectedButton)) {
			selectedButton.setBackgroundResource(R.drawable.menu_unselect);
			selectedButton = (TextView) v;
			selectedButton.setBackgroundResource(R.drawable.menu_select);
			tutorialFragment.showGroup(Integer.parseInt(v.getTag().toString()));
		}
	}

	@Override
	protected void onActionImageClick() {
		startActivity(new Intent(this, CHSettingActivity.class));
	}

	private void requestStoragePermission() {
		// Runtime requests apply only from API 23 (M) onward; earlier versions hold the
		// permissions from install.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE))) {
			String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE };
			// Request code 3 reaches onRequestPermissionsResult, which passes it on to the
			// fragment unchanged.
			requestPermissions(permissions, 3);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		tutorialFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks again after every result, whatever the code, so a denial brings the prompt back,
		// unless the user chose not to be asked again.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			requestStoragePermission();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back must be pressed twice within 1.5 s to exit
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When Jzvd.backPress() returns true, back is consumed without starting the exit window.
			if (Jzvd.backPress())
				return true;
			long now = System.currentTimeMillis();
			// With the first press at time t, lastBackTime becomes t + 1500 and a toast asks for
			// another press. A press at t + 1000 finds the deadline not yet passed and finishes. A
			// press at t + 2000 finds it passed and opens a new window instead.
			if (lastBackTime < now) {
				lastBackTime = now + 1500;
				Utils.showToast(R.string.press_the_exit_again);
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses playback with the activity, and onResume resumes it.
		Jzvd.goOnPlayOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jzvd.goOnPlayOnResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases every video once the activity is gone.
		Jzvd.releaseAllVideos();
	}

}
