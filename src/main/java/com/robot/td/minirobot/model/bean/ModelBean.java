package com.robot.td.minirobot.model.bean;

import android.graphics.Bitmap;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.ResUtils;

import org.json.JSONObject;

/**
 * List item whose mode picks which of the three page-code slots carry button text.
 */
public class ModelBean {
	private int imageRes;
	private String name;
	private boolean visible = true;
	private boolean checked;
	private boolean open = true;
	private int mode;
	private String pageCode1;
	private String pageCode2;
	private String pageCode3;
	private String fileName;
	private String imageUri;
	private Bitmap bitmap;
	private JSONObject controlInfo;

	public ModelBean(int imageRes, String name) {
		this.imageRes = imageRes;
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getPageCode1() {
		return pageCode1;
	}

	public String getPageCode2() {
		return pageCode2;
	}

	public String getPageCode3() {
		return pageCode3;
	}

	public String getFileName() {
		return fileName;
	}

	public ModelBean(int imageRes, String name, int mode) {
		this(imageRes, name);
		this.mode = mode;
		// Labels are resolved here, so a language change needs new beans. Modes 0, 5 and 8 fill
		// pageCode1 and pageCode3; the rest fill only pageCode2; unknown modes leave all of them
		// null.
		switch (this.mode) {
		case 0:
			pageCode1 = ResUtils.getString(R.string.itemBtn_build);
			pageCode3 = ResUtils.getString(R.string.itemBtn_control);
			break;
		case 1:
			pageCode2 = ResUtils.getString(R.string.itemBtn_build);
			break;
		case 2:
			pageCode2 = ResUtils.getString(R.string.itemBtn_select);
			break;
		case 3:
			pageCode2 = ResUtils.getString(R.string.itemBtn_control);
			break;
		case 4:
			pageCode2 = ResUtils.getString(R.string.program);
			break;
		case 5:
			// Language names stay in their own script so each reads the same in every locale.
			pageCode1 = "中文";
			pageCode3 = "English";
			break;
		case 6:
			pageCode2 = ResUtils.getString(R.string.settings);
			break;
		case 7:
			pageCode2 = ResUtils.getString(R.string.link);
			break;
		case 8:
			pageCode3 = ResUtils.getString(R.string.teach_textAttribute);
			pageCode1 = ResUtils.getString(R.string.scratch_video);
			break;
		case 9:
			pageCode2 = ResUtils.getString(R.string.practice);
			break;
		case 10:
			pageCode2 = "中文";
			break;
		case 11:
			pageCode2 = "English";
			break;
		case 12:
			pageCode2 = ResUtils.getString(R.string.mine);
			break;
		case 13:
			pageCode2 = ResUtils.getString(R.string.language);
			break;
		case 14:
			pageCode2 = "繁體";
			break;
		case 15:
			pageCode2 = "简体";
			break;
		case 16:
			pageCode2 = "Español";
			break;
		case 17:
			pageCode2 = "Português";
			break;
		case 18:
			pageCode2 = "Français";
			break;
		case 19:
			pageCode2 = "Italiano";
			break;
		case 20:
			pageCode2 = "日本語";
			break;
		case 21:
			pageCode2 = "Polski";
			break;
		case 22:
			pageCode2 = "Deutsch";
			break;
		case 23:
			pageCode2 = "ខ្មែរ";
			break;
		case 24:
			pageCode2 = ResUtils.getString(R.string.scratch_video);
			break;
		case 25:
			pageCode2 = ResUtils.getString(R.string.itemBtn_buy);
			break;
		case 26:
			pageCode2 = "русский";
			break;
		}
	}

	/**
	 * Always uses imageRes 0. imageUri and controlInfo are set after the mode labels, so the mode
	 * switch cannot overwrite them.
	 */
	public ModelBean(String imageUri, String name, int mode, JSONObject controlInfo) {
		this(0, name, mode);
		this.imageUri = imageUri;
		this.controlInfo = controlInfo;
	}

	/**
	 * fileName is set after the mode labels, which never touch it, so it survives any mode.
	 */
	public ModelBean(int imageRes, String name, int mode, String fileName) {
		this(imageRes, name, mode);
		this.fileName = fileName;
	}

	public int getImageRes() {
		return imageRes;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public JSONObject getControlInfo() {
		return controlInfo;
	}

	public String getImageUri() {
		return imageUri;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isOpen() {
		return open;
	}

	public int getMode() {
		return mode;
	}
}
