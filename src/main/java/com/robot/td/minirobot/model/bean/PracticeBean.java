/*
 * Carries a practice item's title and completion flag, exposed through getters only.
 */
package com.robot.td.minirobot.model.bean;

public class PracticeBean {
	private boolean completed;
	private String title;

	public boolean isCompleted() {
		return completed;
	}

	public String getTitle() {
		return title;
	}
}
