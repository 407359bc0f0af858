/*
 * Shows the tutorial models as two fixed groups in a scrolling list and, when a model's button is
 * tapped, either opens its build guide or walks the user through downloading its zip first. Button
 * taps check `DownLoadUtils` for a local copy and compare the version stored in `SpUtils` with the
 * server versions in `remoteVersions`. Those server versions are fetched each time a connectivity
 * broadcast arrives. The download path runs from the prompt dialog through the storage permission
 * check and the network dialogs to `startDownload`, whose success opens the detail screen and
 * records the version. `currentGroup`, `pendingPosition`, `remoteVersions` and `downloading` are
 * shared across these callbacks, and every position is resolved against `currentGroup` at the
 * moment it is used.
 */
package com.robot.td.minirobot.ui.fragment.tutorial;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leochuan.ScrollHelper;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.tutorial.ConstructDetailActivity;
import com.robot.td.minirobot.ui.view.CHModelItemView;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.DownLoadUtils;
import com.robot.td.minirobot.utils.NetUtils;
import com.robot.td.minirobot.utils.PermissionUtils;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.Utils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型分组列表页面
 */
public class CHTutorialListFragment extends CHScanRecyclerViewFragment {

    /**
     * Outer index is the value held in `currentGroup`; inner index must match the adapter
     * position, because the button listener looks models up by the position the adapter reports.
     */
    private ArrayList<ArrayList<ModelBean>> modelGroups = new ArrayList<>();

    private ProgressBar progressBar; // 下载进度条
    private Dialog downloadDialog; // 下载进度对话框
    /**
     * Set in `onPreExecute` and cleared on cancel or completion. It is checked only for models
     * that have not been downloaded, where it shows a toast instead of a second prompt.
     */
    public boolean downloading = false;

    public int currentGroup = 0;


    /**
     * Appends group 0 with 8 models and group 1 with 13 models, then shows group 0. The last
     * `ModelBean` argument is the file key, and `".zip"` is added to it for server lookups and
     * stored versions. A second call would append two more groups, while indices 0 and 1 would
     * still point to the first pair.
     */
    @Override
    protected void loadModelData() {
        super.loadModelData();

        ArrayList<ModelBean> group1 = new ArrayList<>();
        group1.add(new ModelBean(R.drawable.exam_dangqiuqian, ResUtils.getString(R.string.exam_dangqiuqian), 1, "exam_dangqiuqian"));
        group1.add(new ModelBean(R.drawable.exam_qiaoqiaoban, ResUtils.getString(R.string.exam_qiaoqiaoban), 1, "exam_qiaoqiaoban"));
        group1.add(new ModelBean(R.drawable.exam_shizhong, ResUtils.getString(R.string.exam_shizhong), 1, "exam_shizhong"));
        group1.add(new ModelBean(R.drawable.exam_qizhongji, ResUtils.getString(R.string.exam_qizhongji), 1, "exam_qizhongji"));

        group1.add(new ModelBean(R.drawable.exam_kaorouji, ResUtils.getString(R.string.exam_kaorouji), 1, "exam_kaorouji"));
        group1.add(new ModelBean(R.drawable.exam_xiaofenche, ResUtils.getString(R.string.exam_xiaofenche), 1, "exam_xiaofenche"));
        group1.add(new ModelBean(R.drawable.exam_dadanji, ResUtils.getString(R.string.exam_dadanji), 1, "exam_dadanji"));
        group1.add(new ModelBean(R.drawable.exam_lvdaiche, ResUtils.getString(R.string.exam_lvdaiche), 1, "exam_lvdaiche"));

        modelGroups.add(group1);

        ArrayList<ModelBean> group2 = new ArrayList<>();
        group2.add(new ModelBean(R.drawable.exam_zhishengji, ResUtils.getString(R.string.exam_zhishengji), 1, "exam_zhishengji"));
        group2.add(new ModelBean(R.drawable.exam_houquche, ResUtils.getString(R.string.exam_houquche), 1, "exam_houquche"));
        group2.add(new ModelBean(R.drawable.exam_xiaochongchong, ResUtils.getString(R.string.exam_xiaochongchong), 1, "exam_xiaochongchong"));
        group2.add(new ModelBean(R.drawable.exam_daocaoren, ResUtils.getString(R.string.exam_daocaoren), 1, "exam_daocaoren"));

        group2.add(new ModelBean(R.drawable.exam_kaicaiji, ResUtils.getString(R.string.exam_kaicaiji), 1, "exam_kaicaiji"));
        group2.add(new ModelBean(R.drawable.exam_xuanzhuankafeibei, ResUtils.getString(R.string.exam_xuanzhuankafeibei), 1, "exam_xuanzhuankafeibei"));
        group2.add(new ModelBean(R.drawable.exam_fengrenji, ResUtils.getString(R.string.exam_fengrenji), 1, "exam_fengrenji"));
        group2.add(new ModelBean(R.drawable.exam_liuzujiqiren, ResUtils.getString(R.string.exam_liuzujiqiren), 1, "exam_liuzujiqiren"));

        group2.add(new ModelBean(R.drawable.exam_ketouji, ResUtils.getString(R.string.exam_ketouji), 1, "exam_ketouji"));
        group2.add(new ModelBean(R.drawable.exam_wajueji, ResUtils.getString(R.string.exam_wajueji), 1, "exam_wajueji"));
        group2.add(new ModelBean(R.drawable.exam_wugui, ResUtils.getString(R.string.exam_wugui), 1, "exam_wugui"));
        group2.add(new ModelBean(R.drawable.exam_wugui2, ResUtils.getString(R.string.exam_wugui2), 1, "exam_wugui2"));
        group2.add(new ModelBean(R.drawable.exam_xuanzhuanyizi, ResUtils.getString(R.string.exam_xuanzhuanyizi), 1, "exam_xuanzhuanyizi"));

        modelGroups.add(group2);


        showGroup(0);
    }


    /**
     * Builds a fresh adapter over a copy of the chosen group, so the adapter's list is separate
     * from `modelGroups`. Positions still line up because the copy keeps the same order.
     */
    public void showGroup(int group) {
        currentGroup = group;
        adapter = new CHModelAdapter(getActivity(), new ArrayList<>(modelGroups.get(group)), R.layout.ch_model_itemview, layoutManager);
        adapter.setBtnOnClickListener(btnClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Starts the list on the third model (index 2) rather than the first. Both groups have
        // more than three models, so the index exists.
        recyclerView.scrollToPosition(2);
        onAdapterSet();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The receiver registered here is unregistered in `onDestroy`; the two calls must stay
        // paired.
        registerNetworkReceiver();
    }

    /**
     * Listens for five actions, but `onReceive` reacts only to `CONNECTIVITY_ACTION`. The ethernet
     * and Wi-Fi actions are delivered and then ignored.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    CHBaseAdapter.OnItemClickListener itemClickListener = new CHBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            // A tap on the centred item does nothing more. A tap on any other item scrolls it to
            // the centre and selects it.
            if (position != layoutManager.getCurrentPosition()) {
                ScrollHelper.smoothScrollToTargetView(recyclerView, view);
                onItemSelected((CHModelItemView) view);
            }
        }
    };

    /**
     * Handles the per-model button in four branches: a model that is not open shows "coming soon";
     * a missing file offers a download, unless one is already running; an outdated file offers a
     * re-download with Skip; anything else opens the detail screen.
     */
    CHModelAdapter.BtnOnClickListener btnClickListener = new CHModelAdapter.BtnOnClickListener() {
        @Override
        public void onItemClick(int position, String pageCode) {
            // 判断是否开放了内容显示"即将推出"
            ModelBean modelBean = modelGroups.get(currentGroup).get(position);

            if (!modelBean.isOpen()) {
                DialogUtils.showMessage(context, R.string.coming_soon);
                return;
            }
            // 如果没下载
            if (!DownLoadUtils.isDownloaded(modelBean.getFileName())) { // 根据文件名判断文件是否下载
                if (downloading) {
                    Utils.showToast(R.string.Downloading);
                } else
                    showDownloadPrompt(R.string.download_construct, position, false);
            } else {
                // 判断是否有更新
                String fileName = modelBean.getFileName() + ".zip";
                // Update check: a stored version that is missing or differs from the server's
                // (stored "2", remote "3") prompts a re-download with a Skip option. While
                // remoteVersions is still null, or the server no longer lists the model, the local
                // copy opens without checking.
                if (remoteVersions != null && !TextUtils.isEmpty(remoteVersions.get(fileName))
                        && (SpUtils.getString(fileName) == null || !SpUtils.getString(fileName).equals(remoteVersions.get(fileName)))) {
                    showDownloadPrompt(R.string.download_again, position, true);
                } else {
                    openDetail(position);
                }
            }
        }

        @Override
        public void onDeleteClick(int position) {
        }

        @Override
        public void onItemLongClick(int position, String pageCode) {
        }
    };

    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            assert action != null;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                fetchRemoteVersions();
        }
    };
    /**
     * Maps a zip name such as `"exam_wugui.zip"` to its server version string. It is null until
     * the first body parses, and both the update check and the download prompt skip their server
     * checks while it is null.
     */
    HashMap<String, String> remoteVersions = null;

    /**
     * 获取远程服务器上所有.zip文件的版本并解析, 请求超时则改用备用地址.
     */
    void fetchRemoteVersions() {
        // Only a `SocketTimeoutException` on the primary URL triggers one request to the backup
        // URL. Other failures, and any failure of the backup, leave `remoteVersions` as it was.
        CHOkHttpHelper.getInstance().get(CHOkHttpHelper.VERSIONS_URL, new CHBaseCallback() {
            @Override
            public void onFailure(IOException e) {
                if (e instanceof SocketTimeoutException)
                    CHOkHttpHelper.getInstance().get(CHOkHttpHelper.VERSIONS_URL_BACKUP, new CHBaseCallback() {
                        @Override
                        public void onSuccess(String json) {
                            parseVersions(json);
                        }

                        @Override
                        public void onFailure(IOException e) {
                        }
                    });
            }

            @Override
            public void onSuccess(String json) {
                parseVersions(json);
            }
        });
    }

    /**
     * Expects a JSON array of objects that each have `"Name"` and `"Version"`, for example
     * `[{"Name":"exam_wugui.zip","Version":"3"}]`, which yields a one-entry map. An empty body
     * returns at once.
     */
    void parseVersions(String json) {
        if (json.length() <= 0)
            return;
        // The map is replaced only once the whole body has parsed, so a malformed body keeps the
        // previous map.
        HashMap<String, String> versions = new HashMap<>();
        try {
            JSONArray zips = new JSONArray(json);
            for (int i = 0; i < zips.length(); ++i) {
                JSONObject zip = zips.getJSONObject(i);
                // `getString` throws `JSONException` when either key is missing, so one bad entry
                // discards the whole response.
                versions.put(zip.getString("Name"), zip.getString("Version"));
            }
            remoteVersions = versions;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * `skip` is true only for the re-download prompt. There the negative button reads Skip and
     * opens the existing copy; otherwise it reads Cancel and only closes the dialog.
     */
    private void showDownloadPrompt(int textId, final int position, final boolean skip) {
        String fileName = modelGroups.get(currentGroup).get(position).getFileName() + ".zip";
        // 检查远程服务器是否存在这个文件
        if (remoteVersions != null && (remoteVersions.get(fileName) == null || remoteVersions.get(fileName).length() == 0)) {
            DialogUtils.showMessage(context, R.string.coming_soon);
            return;
        }
        if (skip)
            Fresco.getImagePipeline().clearCaches();

        // Kept in a field because the dialog buttons, the permission result and the download
        // callbacks all run later and read it instead of the `position` parameter.
        pendingPosition = position;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(textId).setCancelable(false)
                .setNegativeButton(skip ? R.string.Skip : R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (skip)
                            openDetail(pendingPosition);
                    }
                })
                .setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With both storage permissions already held, the flow goes straight to
                        // the network check. Otherwise it requests them with code 1, the code that
                        // `onRequestPermissionsResult` handles.
                        if (PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                            showNetworkDialog();
                        else
                            PermissionUtils.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ResUtils.getString(R.string.construct_permissions), 1, new PermissionUtils.onDialogClickListener() {
                                @Override
                                public void onNegativeClick() {
                                    Utils.showToast(R.string.download_failed_permission_granted);
                                }

                                @Override
                                public void onPositiveClick() {
                                }
                            });
                    }
                });
        builder.show();
    }

    /**
     * Picks one of four outcomes. Wi-Fi that is connected and usable starts the download; Wi-Fi
     * that is connected but unavailable offers settings; mobile data asks the user to confirm; no
     * network offers settings. Returning from settings starts nothing, so the user must tap the
     * model again.
     */
    private void showNetworkDialog() {
        NetUtils.NetState netState = NetUtils.getNetState();
        if (netState == NetUtils.NetState.NET_WIFI) // 已连接wifi
        {
            if (NetUtils.isWifiUnavailable()) // wifi 不可用
                new AlertDialog.Builder(context).setTitle(R.string.wifi_not_available).setCancelable(false)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.showToast(R.string.wifi_not_available);
                            }
                        }).setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetUtils.openNetworkSettings();
                    }
                }).show();
            else
                startDownload();
        } else if (netState == NetUtils.NetState.NET_MOBILE) { // 没连接wifi，连了流量
            new AlertDialog.Builder(context).setTitle(R.string.no_wifi).setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.still_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                        }
                    }).show();
        } else { // 没有网络
            new AlertDialog.Builder(context).setTitle(R.string.no_network).setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.open_the_wifi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NetUtils.openNetworkSettings();
                        }
                    }).show();
        }
    }

    /**
     * Reads the model from `currentGroup` and `pendingPosition`, then opens a non-cancelable
     * progress dialog and starts the download. `progressBar` and `downloadDialog` are assigned
     * inside `onDialogCreated`, and the download callbacks rely on them.
     */
    private void startDownload() {
        final String fileName = modelGroups.get(currentGroup).get(pendingPosition).getFileName();
        // Called before the null check below, so it receives the file key even when that key is
        // null.
        DownLoadUtils.prepareDownload(fileName);
        if (fileName != null) {
            DialogUtils.showCustomDialog(getActivity(), new DialogUtils.CallBack() {
                @Override
                public void onDialogCreated(Dialog dialog, ViewGroup container) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.ch_build_download, container);
                    progressBar = view.findViewById(R.id.progesss1);
                    final SimpleDraweeView modelImage = view.findViewById(R.id.iv_model);
                    modelImage.setActualImageResource(modelGroups.get(currentGroup).get(pendingPosition).getImageRes());
                    downloadDialog = dialog;
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
            DownLoadUtils.download(fileName, new DownLoadUtils.CallBack() {
                @Override
                public void onPreExecute() {
                    downloading = true;
                }

                @Override
                public void onProgressUpdate(Integer... integers) {
                    // Only a first value of 1 moves the bar, to the second value. A first value of
                    // -1, or any other value, changes nothing.
                    if (integers[0] == 1)
                        progressBar.setProgress(integers[1]);
                    else if (integers[0] == -1) {

                    }
                }

                @Override
                public void onCancelled() {
                    downloading = false;
                }


                // Dismisses the dialog and clears `downloading` in both outcomes. On success it
                // opens the guide and stores the server version under the zip name, so the next
                // tap finds matching versions.
                @Override
                public void onPostExecute(Boolean result) {
                    downloadDialog.dismiss();
                    downloading = false;
                    if (result) {
                        openDetail(pendingPosition);
                        // 记录最新下载的版本
                        if (remoteVersions != null) {
                            String zip = fileName + ".zip";
                            SpUtils.putString(zip, remoteVersions.get(zip));
                        }
                    } else {
                        Utils.showToast(R.string.download_failed);
                    }
                }
            });
        }
    }

    /**
     * Passes the position, file key and display name to the detail activity. `"IsJumpControl"` is
     * true exactly when the model has no control info.
     */
    public void openDetail(int position) {
        Intent intent = new Intent(context, ConstructDetailActivity.class);
        intent.putExtra("construct_detail", position);
        ModelBean model = modelGroups.get(currentGroup).get(position);
        intent.putExtra("FileName", model.getFileName());
        intent.putExtra("ModelName", model.getName());
        intent.putExtra("IsJumpControl", model.getControlInfo() == null);
        startActivity(intent);
    }

    /**
     * Stays -1 until the first download prompt sets it.
     */
    private int pendingPosition = -1; // 记录等待的模型 位置

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (networkReceiver != null) {
            // Nulling the field after unregistering means a repeated `onDestroy` skips the second
            // `unregisterReceiver`, which would otherwise throw `IllegalArgumentException`.
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the storage request sent with code 1 from the download prompt. If every
        // permission was granted, the flow continues to the network check; otherwise it shows the
        // same failure toast as the dialog's negative button.
        if (requestCode == 1) {
            if (PermissionUtils.isAllGranted(grantResults))
                showNetworkDialog();
            else
                Utils.showToast(R.string.download_failed_permission_granted);
        }
    }

}
