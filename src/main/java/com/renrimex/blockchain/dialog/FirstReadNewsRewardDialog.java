/*
 * Congratulates the user on a first news read and offers a button to claim the reward. show
 * displays the dialog and immediately sends an exposure statistic. The continue button sends a
 * click statistic, then opens the reward web page when a guid exists or the login screen
 * otherwise, and dismisses in both cases. The close icon only dismisses.
 */
package com.renrimex.blockchain.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.web.MainTabWebFragment;
import com.ixvoro.apps.R;

public class FirstReadNewsRewardDialog extends BaseDialogFragment implements View.OnClickListener {


    public static void show(Activity activity) {
        FirstReadNewsRewardDialog instance = new FirstReadNewsRewardDialog();
        instance.show(activity.getFragmentManager(), "FirstReadNewsRewardDialog");
        // Sent right after show returns, which only schedules the transaction and swallows errors,
        // so the exposure is recorded even if the dialog never appears.
        new ExposureStatistic.Builder().setEType("first_read_news_succeed_dialog").build().sendStatistic();
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragment-level setCancelable also stops the back key from cancelling the dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(R.id.iv_dialog_app_store_download_task_close).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_app_store_download_task_continue).setOnClickListener(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.first_read_news_reward;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_app_store_download_task_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_dialog_app_store_download_task_continue:
                new ClickStatistic.Builder().setCType("first_news_read_dialog_click_reward").build().sendStatistic();
                // A non-empty guid leads to the web page; an empty or null guid routes to login
                // instead.
                if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                    TargetPage targetPage = new TargetPage();
                    targetPage.setType("web");

                    // The page opens the configured first-read H5 URL with the white status bar
                    // style and empty stats parameters.
                    PageParams pageParams = new PageParams();
                    pageParams.setUrl(Config.SERVER_URLS.FIRST_READ_NEWS_H5.url);
                    pageParams.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);

                    StatsParams statsParams = new StatsParams();
                    ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
                } else {
                    ActivityRouter.openLoginActivity(getActivity());
                }
                // Dismissed after either navigation so the dialog does not stay over the new
                // screen.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
