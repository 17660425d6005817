/*
 * Shows one app-store entry and drives its download, install and reward through AppDownloadService
 * and EventBus. The dialog is registered for MessageEvent from onCreate to onDestroy. In between,
 * startService sends the row to the service, and handleMessageEvent rewrites the single action
 * button as events for the same package arrive. A tap either installs an apk that has already been
 * downloaded, or starts the download and saves the in-progress play state. An install event that
 * finds that state asks the server for the reward, and success closes the dialog, which onDismiss
 * reports to the caller's listener as a negative button.
 */
package com.renrimex.blockchain.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.download.Utils;
import com.ixvoro.apps.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail of one app store row. Its button starts AppDownloadService for the row and follows the
 * service's events: progress (29), downloaded (27), installed (28), failed (30). The list hears
 * how the task goes: 31 started, 32 installed, 33 rewarded.
 */
public class AppStoreApkDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Key under which show stores the AppStoreData parcel and onCreate reads it back.
     */
    public static final String KEY_APP_DATA = "key_app_data";
    private AppStoreData appData;
    /**
     * Set only by show and kept outside the arguments bundle; onDismiss checks it for null before
     * use.
     */
    private DialogInterface.OnClickListener listener;
    private TextView actionView;
    /**
     * Set by event 27 and never cleared; while true, the action button installs the local apk
     * instead of starting the service again.
     */
    private boolean downloaded;

    /**
     * Adds the dialog under the tag "apkDetailDialog" to the activity's platform fragment manager,
     * not a support one.
     */
    public static void show(Activity activity, AppStoreData data, DialogInterface.OnClickListener listener) {
        AppStoreApkDetailDialog instance = new AppStoreApkDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_APP_DATA, data);
        instance.setArguments(bundle);
        instance.listener = listener;
        instance.show(activity.getFragmentManager(), "apkDetailDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method reads appData, so the arguments must carry KEY_APP_DATA, as show
        // arranges, before the dialog is created.
        appData = getArguments().getParcelable(KEY_APP_DATA);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iconView = view.findViewById(R.id.iv_dialog_apk_detail_icon);
        // The icon is loaded only when the row has a non-empty URL, trimmed first; otherwise the
        // layout's own image stays.
        if (!TextUtils.isEmpty(appData.getIcon())) {
            ImageLoader.getInstance().loadNet(iconView, appData.getIcon().trim(), R.drawable.icon_default_small_image);
        }
        ((TextView) view.findViewById(R.id.tv_dialog_apk_detail_name)).setText(appData.getApp_name());
        ((TextView) view.findViewById(R.id.tv_dialog_apk_detail_desc)).setText(appData.getDescription());
        ((TextView) view.findViewById(R.id.tv_dialog_apk_detail_reward)).setText(appData.getRewardDesc());
        actionView = view.findViewById(R.id.tv_dialog_apk_detail_action);
        // The action text and the close image share onClick, which tells them apart by view id.
        actionView.setOnClickListener(this);
        view.findViewById(R.id.iv_dialog_apk_detail_close).setOnClickListener(this);
        // Asks the service what it knows of this app; it answers with 27 or 28.
        startService(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_app_store_apk_detail;
    }

    /**
     * simulateClick true only queries the service for the current state (used when the view
     * opens); false is sent from the download tap. FROM_DAILY_CASH is true only when the row's
     * from value is exactly "dailyCash", and a null from gives false.
     */
    private void startService(boolean simulateClick) {
        Intent intent = new Intent(getActivity(), AppDownloadService.class);
        intent.putExtra(AppDownloadService.KEY_APP_DATA, appData);
        intent.putExtra(AppDownloadService.KEY_SIMULATE_CLICK, simulateClick);
        intent.putExtra(AppDownloadService.FROM_DAILY_CASH, "dailyCash".equals(appData.getFrom()));
        getActivity().startService(intent);
    }

    @Override
    public void onClick(View view) {
        // Close is checked first, then the action id together with downloaded, so once the apk is
        // downloaded a tap installs it rather than starting another download.
        if (view.getId() == R.id.iv_dialog_apk_detail_close) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_dialog_apk_detail_action && downloaded) {
            Utils.install(getActivity(), AppDownloadService.getApkPath(appData));
        } else if (view.getId() == R.id.tv_dialog_apk_detail_action) {
            // The text changes at once, before the first progress event arrives.
            actionView.setText("下载中…");
            startService(false);
            // This in-progress state is what the install branch of handleMessageEvent looks for
            // before requesting the reward.
            AppDownloadService.saveAppStorePlayState(appData.getPackage_name(), AppDownloadService.PLAY_STATE_DOING);
            post(31);
        }
    }

    /**
     * Runs on the main thread because it writes to actionView. Events with no AppStoreData, or for
     * another package (compared ignoring case), are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(MessageEvent event) {
        AppStoreData data = event.getAppStoreData();
        if (data == null || !appData.getPackage_name().equalsIgnoreCase(data.getPackage_name())) {
            return;
        }
        if (event.getEventType() == 29) {
            // The cast truncates, so a progress of 42.7 shows as 42%.
            actionView.setText("下载中 " + (int) event.getProgress() + "%");
        } else if (event.getEventType() == 27) {
            // Only sets the flag and the text; nothing is installed until the user taps.
            downloaded = true;
            actionView.setText("点击安装");
        } else if (event.getEventType() == 30) {
            actionView.setText("下载失败，点击重试");
        } else if (event.getEventType() == 28) {
            actionView.setText("已安装");
            // With its listener removed, the button does nothing once the app is installed; the
            // close image keeps its own listener.
            actionView.setOnClickListener(null);
            // Only a task the user started here (download tapped, not yet rewarded) earns it.
            if (AppDownloadService.PLAY_STATE_DOING.equals(AppDownloadService.getAppTaskRewardState(appData.getPackage_name()))) {
                post(32);
                requestReward();
            }
        }
    }

    /**
     * The install is the task; the server grants its reward into the user's wallet.
     */
    private void requestReward() {
        // The reward is asked for with the row's source, download type and task id, and the answer
        // comes back through GeneralCallback.
        AppStoreDataRepository.getInstance().appDownloadReward(appData.getSource(), appData.getDownloadType(),
                appData.getTaskId(), new GeneralCallback<TmSdkInfo>() {
            @Override
            public void onSuccess(TmSdkInfo data) {
                AppDownloadService.saveAppStorePlayState(appData.getPackage_name(), AppDownloadService.PLAY_STATE_DONE);
                AppDownloadService.activeStats(appData);
                AppDownloadService.submitTask(appData);
                post(33);
                // If the dialog was detached while the request ran, the reward dialog is skipped,
                // but the play state, stats, task submit and event 33 have already happened.
                Activity activity = getActivity();
                if (activity != null) {
                    DailyCashDownloadRewardDialog.show(activity, appData.getRewardDesc());
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure only shows the server's message; the play state is left as it was and
                // nothing is retried here.
                if (getActivity() != null) {
                    ToastManager.toast(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Each event this dialog posts carries its own appData, so receivers can match it to their
     * row.
     */
    private void post(int type) {
        MessageEvent event = new MessageEvent(type);
        event.setAppStoreData(appData);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears BUTTON_NEGATIVE on every dismissal, including the one after a reward.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
