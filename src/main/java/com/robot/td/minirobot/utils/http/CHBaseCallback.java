/*
 * Receives a request's outcome from CHOkHttpHelper: either the body of a 2xx reply or an
 * IOException.
 */
package com.robot.td.minirobot.utils.http;

import java.io.IOException;

// Both methods are called on the main thread.
public abstract class CHBaseCallback {

    public abstract void onSuccess(String body);

    public abstract void onFailure(IOException e);
}
