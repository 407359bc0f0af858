/*
 * Sends form POSTs and GETs through one shared OkHttp client and hands each outcome to a
 * CHBaseCallback on the main looper. The endpoint URLs are read from string resources when the
 * class first loads, so Utils.init must already have run, and they stay fixed from then on.
 * Non-2xx replies, read errors and transport errors all reach onFailure.
 */
package com.robot.td.minirobot.utils.http;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CHOkHttpHelper {

    private static final String BASE = ResUtils.getString(R.string.server_url);
    private static final String BACKUP = ResUtils.getString(R.string.backup_server_url);
    public static final String SERVER_URL = BASE + "register";
    public static final String BACKUP_SERVER_URL = BACKUP + "register";
    public static final String VERSIONS_URL = BASE + "versions";
    public static final String VERSIONS_URL_BACKUP = BACKUP + "versions";
    public static final String URL_VERSION = BASE + "appversion";
    public static final String URL_VERSION_BACKUP = BACKUP + "appversion";
    public static final String ZIP_URL = BASE + "zips/"; // + fileName + ".zip"

    private static CHOkHttpHelper instance;
    /**
     * Both limits are 5 seconds, so a server that accepts but never answers fails after about 5
     * seconds of reading.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();

    /**
     * Created lazily under the class lock, so concurrent first calls still share one client.
     */
    public static synchronized CHOkHttpHelper getInstance() {
        if (instance == null)
            instance = new CHOkHttpHelper();
        return instance;
    }

    // form POST
    public void post(String url, Map<String, String> params, CHBaseCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet())
            body.add(e.getKey(), String.valueOf(e.getValue()));
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    // GET with the params as query
    public void request(String url, Map<String, String> params, CHBaseCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse; any query already
        // in the URL is kept, and the new parameters are appended.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    public void get(String url, CHBaseCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    private void enqueue(Request request, final CHBaseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on its own thread, so the result is posted to the main looper
                // before the callback runs.
                Utils.getHandler().post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the error path.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    final String text = body.string();
                    Utils.getHandler().post(() -> callback.onSuccess(text));
                } catch (IOException e) {
                    // Reuses the failure branch, so both kinds of error reach the callback on the
                    // main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}
