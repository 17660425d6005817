/*
 * Shows a reward notice whose description show passes in through the fragment arguments and places
 * in a text view. The dialog cannot be cancelled, and both the close icon and the continue button
 * just dismiss it. normalParams in onStart applies the centred, animated preset sized by calc.
 */
package com.renrimex.blockchain.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class DailyCashDownloadRewardDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_REWARD_DESC = "key_reward_desc";
    private String rewardDesc;

    /**
     * Putting the text in the arguments lets it come back when the system recreates the fragment.
     */
    public static void show(Activity activity, String reward){
        DailyCashDownloadRewardDialog instance = new DailyCashDownloadRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REWARD_DESC,reward);
        instance.setArguments(bundle);
        instance.show(activity.getFragmentManager(),"rewardDialog");
    }
    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the key is missing, and the text view then receives null.
            rewardDesc = bundle.getString(KEY_REWARD_DESC);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        TextView reward = view.findViewById(R.id.tv_dialog_app_store_download_task_reward);
        reward.setText(rewardDesc);
        view.findViewById(R.id.iv_dialog_app_store_download_task_close).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_app_store_download_task_continue).setOnClickListener(this);
    }
    @Override
    public int getLayoutResource() {
        return R.layout.dialog_daily_cash_download_reward;
    }

    @Override
    public void onClick(View view) {
        // Both ids share one action, and clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.iv_dialog_app_store_download_task_close:
            case R.id.tv_dialog_app_store_download_task_continue:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
