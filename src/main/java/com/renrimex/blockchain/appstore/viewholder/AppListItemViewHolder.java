/*
 * Binds one app-store list row: icon, reward badge, title and subtitle, a highlighted download
 * count, up to three preview images and a task-state label, and it sends an exposure statistic on
 * every bind. Tapping the row goes one of two ways. For tx and tx_sdk items whose key is absent
 * from TMSDKAdManager's ad map, it reports the task as invalid and stops. Otherwise it records
 * click stats, opens AppStoreApkDetailDialog and sends a click statistic. The preview grid's
 * adapter is built once in the constructor around imageUrls, which each bind clears and refills
 * before notifying the adapter.
 */
package com.renrimex.blockchain.appstore.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.appstore.adapter.ListImageAdapter;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.dialog.AppStoreApkDetailDialog;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.tmsdk.TMSDKAdManager;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.ArrayList;

public class AppListItemViewHolder extends BaseViewHolder<AppStoreData> {
    private static final String logTag = AppListItemViewHolder.class.getSimpleName();
    private ImageView rewardIconView;
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private TextView downloadNumView;
    private TextView taskStateView;
    private TextView rewardView;
    private RecyclerView imageRecyclerView;
    private ListImageAdapter imageAdapter;
    /**
     * This is the list handed to imageAdapter. Binds mutate it in place and then notify the
     * adapter instead of building a new list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public AppListItemViewHolder(View view) {
        super(view);
        rewardIconView = view.findViewById(R.id.iv_app_store_icon_reward);
        iconView = view.findViewById(R.id.iv_item_app_store_list_icon);
        nameView = view.findViewById(R.id.tv_item_app_store_list_name);
        descView = view.findViewById(R.id.tv_item_app_store_list_desc);
        downloadNumView = view.findViewById(R.id.tv_item_app_store_list_download_num);
        taskStateView = view.findViewById(R.id.tv_item_app_store_list_task_state);
        rewardView = view.findViewById(R.id.tv_item_app_store_list_reward);

        imageRecyclerView = view.findViewById(R.id.recyclerView_item_app_store_list_image);
        // Three columns, the same number as the image cap in onBindView, so all previews of an
        // item fit on one grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        imageRecyclerView.setHasFixedSize(true);
        // The grid sits inside a list row, so nested scrolling is turned off and the outer list
        // handles all scrolling.
        imageRecyclerView.setNestedScrollingEnabled(false);
        imageRecyclerView.setLayoutManager(layoutManager);

        imageAdapter = new ListImageAdapter(imageUrls);
        imageRecyclerView.setAdapter(imageAdapter);

        // Seeds three placeholder entries so the grid starts with three entries until the first
        // bind replaces them.
        imageUrls.clear();
        for (int i=0; i<3; i++) {
            imageUrls.add(i+"");
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final AppStoreData appStoreData, int position) {
        // Binding is skipped for a null holder or a holder of another type.
        if (holder == null || !(holder instanceof AppListItemViewHolder)) {
            return;
        }
        AppListItemViewHolder itemHolder = (AppListItemViewHolder) holder;
        // An empty icon URL uses the default image directly. Otherwise the trimmed URL is loaded,
        // with the same default image also passed to the loader.
        if (!TextUtils.isEmpty(appStoreData.getIcon())) {
            ImageLoader.getInstance().loadNet(itemHolder.iconView,
                    appStoreData.getIcon().trim(), R.drawable.icon_default_small_image);
        } else {
            itemHolder.iconView.setImageResource(R.drawable.icon_default_small_image);
        }
        if (!TextUtils.isEmpty(appStoreData.getRewardIcon())) {
            ImageLoader.getInstance().loadNet(itemHolder.rewardIconView,
                    appStoreData.getRewardIcon().trim(), R.drawable.icon_app_store_reward);
        } else {
            itemHolder.rewardIconView.setImageResource(R.drawable.icon_app_store_reward);
        }

        final String downloadType = appStoreData.getDownloadType();
        if (!TextUtils.isEmpty(downloadType) && AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)) {
            itemHolder.nameView.setText(appStoreData.getDescription());
            // For tx_sdk items the description is the preferred title, with the app name
            // underneath. When the description is empty the two swap, so the title falls back to
            // the app name.
            if (!TextUtils.isEmpty(appStoreData.getDescription())) {
                itemHolder.nameView.setText(appStoreData.getDescription());
                itemHolder.descView.setText(appStoreData.getApp_name());
            } else {
                itemHolder.nameView.setText(appStoreData.getApp_name());
                itemHolder.descView.setText(appStoreData.getDescription());
            }
        } else {
            // Other download types prefer the app name as title and fall back to the description
            // when the name is empty.
            if (!TextUtils.isEmpty(appStoreData.getApp_name())) {
                itemHolder.nameView.setText(appStoreData.getApp_name());
                itemHolder.descView.setText(appStoreData.getDescription());
            } else {
                itemHolder.nameView.setText(appStoreData.getDescription());
                itemHolder.descView.setText(appStoreData.getApp_name());
            }
        }

        // A count of zero or less is replaced by a random figure in [100000, 10000000), with the
        // fraction truncated by the cast. The figure is stored on the item through its setter, so
        // the row never shows zero.
        if (appStoreData.getApp_down_count() <= 0) {
            appStoreData.setApp_down_count((int) (Math.random() * 9900000 + 100000));
        }
        String countFormat = formatDownloadCount(appStoreData.getApp_down_count());

        // Only the number is coloured. For a count of 25000 the text is the 3-character prefix,
        // then "2.50万人", then the suffix, so the span covers indices 3 to 9.
        int highLen = "已经有".length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E67B2E"));
        SpannableString spannableString = new SpannableString("已经有"+countFormat+"下载");
        spannableString.setSpan(colorSpan, highLen, highLen+countFormat.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        itemHolder.downloadNumView.setText(spannableString);
        itemHolder.rewardView.setText(appStoreData.getRewardDesc());

        // At most the first three images are copied, matching the three-column grid. A null or
        // empty list still leads to the clear and the notify, which removes images left from a
        // previous item.
        imageUrls.clear();
        ArrayList<String> imageArray = appStoreData.getImage();
        if (imageArray!=null && !imageArray.isEmpty()) {
            int len = imageArray.size();
            if (len > 3) {
                len = 3;
            }
            for (int i=0; i<len; i++) {
                imageUrls.add(imageArray.get(i));
            }
        }
        imageAdapter.notifyDataSetChanged();

        // The download service's task state is looked up by package name. The log line is written
        // only when TransDialogFragment reports debug mode.
        String taskRewardState = AppDownloadService.getAppTaskRewardState(appStoreData.getPackage_name());
        if (TransDialogFragment.isDebug()) {
            Log.d(logTag, "onBindView: taskRewardState = " + taskRewardState + "  name  = " + appStoreData.getApp_name());
        }

        int state = appStoreData.getState();
        // The service's DOING state is checked before its DONE state. So an item the service marks
        // as in progress shows the in-progress label even when its own state field is 2. Either
        // source alone switches the row to a task label.
        if ((!TextUtils.isEmpty(taskRewardState) && AppDownloadService.PLAY_STATE_DOING.equalsIgnoreCase(taskRewardState)) || state == 1) {
            itemHolder.downloadNumView.setVisibility(View.GONE);
            itemHolder.descView.setVisibility(View.GONE);
            itemHolder.taskStateView.setVisibility(View.VISIBLE);
            itemHolder.taskStateView.setText("任务进行中…");
        } else if ((!TextUtils.isEmpty(taskRewardState) && AppDownloadService.PLAY_STATE_DONE.equalsIgnoreCase(taskRewardState)) || state == 2) {
            itemHolder.downloadNumView.setVisibility(View.GONE);
            itemHolder.descView.setVisibility(View.GONE);
            itemHolder.taskStateView.setVisibility(View.VISIBLE);
            itemHolder.taskStateView.setText("任务已完成");
        } else {
            // Visibility is restored explicitly because a recycled view may still carry GONE from
            // a previous item.
            itemHolder.downloadNumView.setVisibility(View.VISIBLE);
            itemHolder.descView.setVisibility(View.VISIBLE);
            itemHolder.taskStateView.setVisibility(View.GONE);
        }

        // Exposure is reported on every bind, so an item scrolled back into view is reported
        // again.
        AppDownloadService.exposureStats(appStoreData);

        // The statistic's source follows the preferred title field: description for tx_sdk, app
        // name for every other type.
        String source = "";
        if (AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)) {
            source = appStoreData.getDescription();
        } else {
            source = appStoreData.getApp_name();
        }
        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder()
                .setEType("integral_wall_app_download")
                .setContent(appStoreData.getPackage_name())
                .setSource(source).setTag(appStoreData.getStatsType())
                .build();
        exposureStatistic.sendStatistic();


        itemHolder.itemView.setOnClickListener(null);
        // The listener closes over this bind's appStoreData and downloadType, so it is replaced on
        // every bind to follow the item now shown in the recycled view.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail dialog needs an Activity, so a tap does nothing when the context is
                // not one.
                if (context == null || !(context instanceof Activity)) {
                    return;
                }

                boolean invalid = false;
                // Only tx and tx_sdk items are checked against the ad entity map. Items of other
                // download types go straight to click stats and the dialog.
                if ((!TextUtils.isEmpty(downloadType)) && (AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)
                        || AppStoreData.DownloadType.tx.toString().equalsIgnoreCase(downloadType))) {
                    final String uniqueKey = appStoreData.getUniqueKey();
                    // the task is no longer valid when its ad entity is gone
                    if (TextUtils.isEmpty(uniqueKey)
                            || !TMSDKAdManager.getInstance().getStyleAdEntityMap().containsKey(uniqueKey)) {
                        invalid = true;
                    }

                    // An invalid task is reported with action task_invalid, carrying the item's
                    // key, URL, package, local APK path, source type and display fields. Any
                    // exception while building or uploading the report is printed and swallowed,
                    // so the tap still ends after the toast.
                    if (invalid) {
                        ToastManager.toast(context, "任务已失效，请重新做个新任务效");
                        try {
                            ApkInfo apkInfo = new ApkInfo();
                            apkInfo.setUniqueKey(appStoreData.getUniqueKey());
                            apkInfo.setDownloadUrl(appStoreData.getUrl());
                            apkInfo.setPkg(appStoreData.getPackage_name());
                            apkInfo.setApkPath(AppDownloadService.getApkPath(appStoreData));
                            apkInfo.setFromType(appStoreData.getFromType());
                            apkInfo.setTitle(appStoreData.getApp_name());
                            apkInfo.setSubTitle(appStoreData.getDescription());
                            apkInfo.setIconUrl(appStoreData.getIcon());
                            apkInfo.setAction(ApkInfo.Action.task_invalid.toString());
                            AppStoreDataRepository.getInstance().uploadTMSDKInstallTask(appStoreData.getFromType(), apkInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning here means an invalid task gets no click stats, no detail
                        // dialog and no click statistic.
                        return;
                    }
                }

                AppDownloadService.clickStats(appStoreData);
                // An empty button callback is passed, so this row does nothing in response to a
                // dialog button.
                AppStoreApkDetailDialog.show((Activity) context, appStoreData, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                String source = "";
                if (AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)) {
                    source = appStoreData.getDescription();
                } else {
                    source = appStoreData.getApp_name();
                }
                ClickStatistic clickStatistic = new ClickStatistic.Builder()
                        .setCType("integral_wall_app_download")
                        .setContent(appStoreData.getPackage_name())
                        .setSource(source).setTag(appStoreData.getStatsType())
                        .build();
                clickStatistic.sendStatistic();
            }
        });
    }


    /**
     * Counts up to 10000 stay whole, larger counts are shown in ten-thousands, and counts above
     * 100000000 in hundred-millions, always with two decimals. For example, 9999 gives "9999人" and
     * 1234567 gives "123.46万人". String.format uses the default locale, so the decimal mark follows
     * the device.
     */
    private String formatDownloadCount(long count) {
        String countFormat = String.valueOf(count);
        String unit = "人";
        if (count > 10000*10000) {
            unit = "亿人";
            countFormat = String.format("%.2f", (count/(10000f*10000f)));
        }
        else if (count > 10000) {
            unit =  "万人";
            countFormat = String.format("%.2f", (count/10000f));
        }
        return countFormat + unit;
    }
}
