/*
 * Application singleton that initializes global helpers and third-party SDKs at startup,
 * configures the Lelink casting service, and fetches a client id from the server when none is
 * stored. The id request posts the platform and device id, retries once against a backup URL only
 * after a socket timeout, and saves entity.ClientId from the JSON reply into preferences.
 * attachBaseContext applies the stored language before onCreate runs and installs MultiDex. A
 * single video cache proxy is created lazily, and public fields hold the chosen casting player,
 * service and device name.
 */
package com.robot.td.minirobot.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.mob.MobSDK;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public class MyApplication extends Application {

    private HttpProxyCacheServer proxyCacheServer;
    public LelinkPlayer lelinkPlayer;
    public LelinkServiceInfo lelinkServiceInfo;
    public String selectedDeviceName;

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below so any of them that call getInstance get this object.
        instance = this;
        Global.init(this);
        Utils.init(this);
        Fresco.initialize(this);
        MobSDK.init(this);
        // Reports the privacy policy grant to the Mob SDK as accepted, with no result callback.
        MobSDK.submitPolicyGrantResult(true, null);
        this.initLelinkSetting();

        String sClientId = SpUtils.getString("ClientId");
        // The request runs only when no id is stored or it is empty, and with a null callback the
        // result is only saved.
        if (sClientId == null || sClientId.length() == 0)
            requestClientId(null);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    private void initLelinkSetting() {
        LelinkSetting lelinkSetting = new LelinkSetting.LelinkSettingBuilder(
                "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET")
                .build();
        LelinkServiceManager.getInstance(this)
                .setLelinkSetting(lelinkSetting);
    }
    /**
     * The callback may be null; every success and failure path checks it before forwarding.
     */
    private void requestClientId(final CHBaseCallback callback) {
        final HashMap<String, String> params = new HashMap<>();

        params.put("Platform", "1");
        params.put("DeviceId", Utils.getDeviceId());

        // First attempt goes to the primary server; saveClientId runs on success before the caller
        // is notified.
        CHOkHttpHelper.getInstance().post(CHOkHttpHelper.SERVER_URL, params, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                // on timeout, retry once against the backup server
                if (e instanceof SocketTimeoutException) {
                    // Any failure of this backup attempt is passed on; there is no further retry.
                    CHOkHttpHelper.getInstance().post(CHOkHttpHelper.BACKUP_SERVER_URL, params, new CHBaseCallback() {
                        @Override
                        public void onFailure(IOException e) {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            saveClientId(response);
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    });
                } else {
                    // Errors other than a timeout are not retried.
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }

            }

            @Override
            public void onSuccess(String response) {
                saveClientId(response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * The entity value is read as a string and parsed again, so it may be a nested object or a
     * JSON-encoded string. A parse error or missing key is only printed and leaves the stored id
     * unchanged, while the caller's onSuccess still runs.
     */
    private void saveClientId(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);

            JSONObject entityObject = new JSONObject(responseObject.getString("entity"));
            String sClientId = entityObject.getString("ClientId");

            SpUtils.putString("ClientId", sClientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so Global.init and Utils.init have not run yet. The "tudao"
        // preference file is read directly, in private mode.
        int language = newBase.getSharedPreferences("tudao", Context.MODE_PRIVATE).getInt("SuperBot_language", 0);
        super.attachBaseContext(LangUtils.updateLanguage(newBase, language));
        // MultiDex.install works from the application's base context, so it must follow
        // super.attachBaseContext.
        MultiDex.install(this);
    }
    //视频缓存
    public HttpProxyCacheServer getProxy() {
        // Built on the first call and reused afterwards, so all callers share one cache proxy.
        return proxyCacheServer == null ? (proxyCacheServer = createProxyCacheServer()) : proxyCacheServer;
    }

    private HttpProxyCacheServer createProxyCacheServer() {
        return new HttpProxyCacheServer(this);
    }

}
