/*
 * Empty abstract base type that declares no members.
 */
package com.robot.td.minirobot.base;

public abstract class BasePresenter {
}
