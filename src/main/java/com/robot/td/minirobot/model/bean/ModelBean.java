package com.robot.td.minirobot.model.bean;

import android.graphics.Bitmap;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.ResUtils;

import org.json.JSONObject;

/**
 * List item whose mode picks which of the five label slots carry button text.
 */
public class ModelBean {
	private int type;
	private String name;
	private boolean visible = true;
	private boolean checked;
	private boolean clickable = true;
	private int mode;
	private String label1;
	private String label2;
	private String label3;
	private String label4;
	private String label5;
	private Bitmap bitmap;
	private JSONObject extra;

	public ModelBean(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getLabel1() {
		return label1;
	}

	public String getLabel2() {
		return label2;
	}

	public String getLabel3() {
		return label3;
	}

	public String getLabel4() {
		return label4;
	}

	public ModelBean(int type, String name, int mode) {
		this(type, name);
		this.mode = mode;
		// Labels are resolved here, so a language change needs new beans. Modes 0, 5 and 8 fill
		// label1 and label3; the rest fill only label2; unknown modes leave all labels null.
		switch (this.mode) {
		case 0:
			label1 = ResUtils.getString(R.string.itemBtn_build);
			label3 = ResUtils.getString(R.string.itemBtn_control);
			break;
		case 1:
			label2 = ResUtils.getString(R.string.itemBtn_build);
			break;
		case 2:
			label2 = ResUtils.getString(R.string.itemBtn_select);
			break;
		case 3:
			label2 = ResUtils.getString(R.string.itemBtn_control);
			break;
		case 4:
			label2 = ResUtils.getString(R.string.program);
			break;
		case 5:
			// Language names stay in their own script so each reads the same in every locale.
			label1 = "中文";
			label3 = "English";
			break;
		case 6:
			label2 = ResUtils.getString(R.string.settings);
			break;
		case 7:
			label2 = ResUtils.getString(R.string.link);
			break;
		case 8:
			label3 = ResUtils.getString(R.string.teach_textAttribute);
			label1 = ResUtils.getString(R.string.scratch_video);
			break;
		case 9:
			label2 = ResUtils.getString(R.string.practice);
			break;
		case 10:
			label2 = "中文";
			break;
		case 11:
			label2 = "English";
			break;
		case 12:
			label2 = ResUtils.getString(R.string.mine);
			break;
		case 13:
			label2 = ResUtils.getString(R.string.language);
			break;
		case 14:
			label2 = "繁體";
			break;
		case 15:
			label2 = "简体";
			break;
		case 16:
			label2 = "Español";
			break;
		case 17:
			label2 = "Português";
			break;
		case 18:
			label2 = "Français";
			break;
		case 19:
			label2 = "Italiano";
			break;
		case 20:
			label2 = "日本語";
			break;
		case 21:
			label2 = "Polski";
			break;
		case 22:
			label2 = "Deutsch";
			break;
		case 23:
			label2 = "ខ្មែរ";
			break;
		case 24:
			label2 = ResUtils.getString(R.string.scratch_video);
			break;
		case 25:
			label2 = ResUtils.getString(R.string.itemBtn_buy);
			break;
		case 26:
			label2 = "русский";
			break;
		}
	}

	/**
	 * Always uses type 0. label5 and extra are set after the mode labels, so the mode switch
	 * cannot overwrite them.
	 */
	public ModelBean(String _label5, String name, int mode, JSONObject extra) {
		this(0, name, mode);
		this.label5 = _label5;
		this.extra = extra;
	}

	/**
	 * label4 is set after the mode labels, which never touch it, so it survives any mode.
	 */
	public ModelBean(int type, String name, int mode, String label4) {
		this(type, name, mode);
		this.label4 = label4;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public JSONObject getExtra() {
		return extra;
	}

	public String getLabel5() {
		return label5;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getImageRes() {
		return type;
	}

	public String getFileName() {
		return label4;
	}

	public String getModelName() {
		return name;
	}

	public JSONObject getControlInfo() {
		return extra;
	}

	public String getPageCode1() {
		return label1;
	}

	public String getPageCode2() {
		return label2;
	}

	public String getPageCode3() {
		return label3;
	}

	public String getImageUri() {
		return label5;
	}

	public boolean isOpen() {
		return clickable;
	}

	public int getMode() {
		return mode;
	}
}
