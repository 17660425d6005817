/*
 * Binds one app-download task row of the daily exchange list and handles taps on it. Binding picks
 * the title and subtitle by download type and loads the icon, falling back to a default drawable.
 * When the local reward state or the item's own state says the task is running or done, a
 * task-state label replaces the subtitle, and each bind sends an exposure statistic. A tap first
 * checks the exchange limit held statically on DailyExchangeActivity, then, for ad-SDK download
 * types, whether the ad entry still exists. Only when both checks pass does it open the detail
 * dialog and send a click statistic.
 */
package com.renrimex.blockchain.diamond;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.dialog.AppStoreApkDetailDialog;
import com.renrimex.blockchain.dialog.DailyCashCoinsNotEnoughDialog;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.appstore.LimitData;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.tmsdk.TMSDKAdManager;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

public class DailyExchangeListItemViewHolder extends BaseViewHolder<AppStoreData> {

    private ImageView iconView;
    private TextView nameText;
    private TextView descText;
    private TextView taskStateText;
    private TextView downloadNumText;

    public DailyExchangeListItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_item_app_store_list_icon);
        nameText = itemView.findViewById(R.id.tv_item_app_store_list_name);
        descText = itemView.findViewById(R.id.tv_item_app_store_list_desc);
        taskStateText = itemView.findViewById(R.id.tv_item_app_store_list_task_state);
        downloadNumText = itemView.findViewById(R.id.tv_item_app_store_list_download_num);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final AppStoreData data, int position) {
        // The holder argument, not this, is the one filled in, so the fields read below belong to
        // the view being bound; any other holder type is left untouched.
        if (holder != null && holder instanceof DailyExchangeListItemViewHolder) {
            DailyExchangeListItemViewHolder dailyCashListItemViewHolder = (DailyExchangeListItemViewHolder) holder;
            // An empty icon URL shows the default drawable directly; a non-empty one is trimmed
            // and loaded with that same drawable as its placeholder.
            if (!TextUtils.isEmpty(data.getIcon())) {
                ImageLoader.getInstance().loadNet(dailyCashListItemViewHolder.iconView, data.getIcon().trim(), R.drawable.icon_default_small_image);
            } else {
                dailyCashListItemViewHolder.iconView.setImageResource(R.drawable.icon_default_small_image);
            }
            String downloadType = data.getDownloadType();
            // tx_sdk items (matched ignoring case) lead with the description, and all others lead
            // with the app name. When the preferred field is empty the two swap: a tx_sdk item
            // with an empty description shows its app name as the title and the empty description
            // below it.
            if (!TextUtils.isEmpty(downloadType) && AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)) {
                dailyCashListItemViewHolder.nameText.setText(data.getDescription());
                if (!TextUtils.isEmpty(data.getDescription())) {
                    dailyCashListItemViewHolder.nameText.setText(data.getDescription());
                    dailyCashListItemViewHolder.descText.setText(data.getApp_name());
                } else {
                    dailyCashListItemViewHolder.nameText.setText(data.getApp_name());
                    dailyCashListItemViewHolder.descText.setText(data.getDescription());
                }
            } else {
                if (!TextUtils.isEmpty(data.getApp_name())) {
                    dailyCashListItemViewHolder.nameText.setText(data.getApp_name());
                    dailyCashListItemViewHolder.descText.setText(data.getDescription());
                } else {
                    dailyCashListItemViewHolder.nameText.setText(data.getDescription());
                    dailyCashListItemViewHolder.descText.setText(data.getApp_name());
                }
            }

            dailyCashListItemViewHolder.downloadNumText.setText(data.getRewardDesc());

            // The reward state comes from the download service, keyed by package name, while state
            // comes from the item. Since && binds tighter than ||, either source alone is enough:
            // a DOING reward state or state 1 shows the in-progress label, and otherwise a DONE
            // reward state or state 2 shows the completed label.
            String appTaskRewardState = AppDownloadService.getAppTaskRewardState(data.getPackage_name());
            int state = data.getState();
            if (!TextUtils.isEmpty(appTaskRewardState) && AppDownloadService.PLAY_STATE_DOING.equalsIgnoreCase(appTaskRewardState) || state == 1) {
                dailyCashListItemViewHolder.descText.setVisibility(View.GONE);
                dailyCashListItemViewHolder.taskStateText.setVisibility(View.VISIBLE);
                dailyCashListItemViewHolder.taskStateText.setText("任务进行中…");
            } else if (!TextUtils.isEmpty(appTaskRewardState) && AppDownloadService.PLAY_STATE_DONE.equalsIgnoreCase(appTaskRewardState) || state == 2) {
                dailyCashListItemViewHolder.descText.setVisibility(View.GONE);
                dailyCashListItemViewHolder.taskStateText.setVisibility(View.VISIBLE);
                dailyCashListItemViewHolder.taskStateText.setText("任务已完成");
            } else {
                dailyCashListItemViewHolder.descText.setVisibility(View.VISIBLE);
                dailyCashListItemViewHolder.taskStateText.setVisibility(View.GONE);
            }
            // Runs on every bind, so a row scrolled away and back reports exposure again; the
            // statistic's source is the description for tx_sdk items and the app name otherwise.
            AppDownloadService.exposureStats(data);
            new ExposureStatistic.Builder()
                    .setEType("daily_cash_app_download")
                    .setContent(data.getPackage_name())
                    .setSource(AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType) ? data.getDescription() : data.getApp_name())
                    .setTag(data.getStatsType())
                    .build().sendStatistic();

            // The listener is replaced on each bind so that a recycled row's tap acts on the data
            // bound now, and the item is tagged with its source before any tap can hand it on.
            dailyCashListItemViewHolder.itemView.setOnClickListener(null);
            data.setFrom("dailyCash");
            dailyCashListItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both dialogs below need an Activity, so taps from any other context do
                    // nothing.
                    if (null == context || !(context instanceof Activity)) {
                        return;
                    }
                    // A limit of 1 in the shared limit data stops here and shows the not-enough
                    // dialog with its tips; a null limit lets the tap through.
                    LimitData mLimitData = DailyExchangeActivity.mLimitData;
                    if (null != mLimitData && mLimitData.getLimit() == 1) {
                        //野蛮返回钻石金额不足弹窗.
                        DailyCashCoinsNotEnoughDialog.show((Activity) context, mLimitData.getTips());
                        return;
                    }
                    boolean isExpired;
                    // Only the tx_sdk and tx download types can expire; an empty or any other type
                    // counts as live. For those two types, the task is expired when its unique key
                    // is empty or is no longer a key of the ad manager's style-ad entity map.
                    if (TextUtils.isEmpty(downloadType)
                            || (!AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)
                            && !AppStoreData.DownloadType.tx.toString().equalsIgnoreCase(downloadType))) {
                        isExpired = false;
                    } else {
                        String uniqueKey = data.getUniqueKey();
                        isExpired = !(!TextUtils.isEmpty(uniqueKey) && TMSDKAdManager.getInstance().getStyleAdEntityMap().containsKey(uniqueKey));
                    }
                    // An expired task shows a toast and reports the item back to the repository
                    // with the task_invalid action. Any exception while building or uploading that
                    // report is only printed, and the tap ends without opening the dialog.
                    if (isExpired) {
                        ToastManager.toast(context, "任务已失效，请重新做个新任务效");
                        try {
                            ApkInfo apkInfo = new ApkInfo();
                            apkInfo.setUniqueKey(data.getUniqueKey());
                            apkInfo.setDownloadUrl(data.getUrl());
                            apkInfo.setPkg(data.getPackage_name());
                            apkInfo.setApkPath(AppDownloadService.getApkPath(data));
                            apkInfo.setFromType(data.getFromType());
                            apkInfo.setTitle(data.getApp_name());
                            apkInfo.setSubTitle(data.getDescription());
                            apkInfo.setIconUrl(data.getIcon());
                            apkInfo.setAction(ApkInfo.Action.task_invalid.toString());
                            AppStoreDataRepository.getInstance().uploadTMSDKInstallTask(data.getFromType(), apkInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Click stats from the download service go out before the dialog opens; the
                    // dialog's button callback is empty, so nothing here reacts to its buttons.
                    AppDownloadService.clickStats(data);
                    AppStoreApkDetailDialog.show((Activity) context, data, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    new ClickStatistic.Builder()
                            .setCType("daily_cash_app_download")
                            .setContent(data.getPackage_name())
                            .setSource(AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(data.getDownloadType()) ? data.getDescription() : data.getApp_name())
                            .setTag(data.getStatsType())
                            .build().sendStatistic();
                }
            });
        }
    }
}
