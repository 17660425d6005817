/*
 * Shows a fixed-layout notice whose text can be replaced by a message passed to show; it cannot be
 * cancelled, and either button only dismisses it. The message travels through a static field
 * rather than through arguments, and it is read when the view is created.
 */
package com.renrimex.blockchain.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class DailyCashCoinsNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Shared by all instances: each show call overwrites it, and any view created later, even
     * after recreation, uses the latest value.
     */
    private static String message = null;

    public static void show(Activity activity,String msg){
        message = msg;
        new DailyCashCoinsNotEnoughDialog().show(activity.getFragmentManager(),"DailyCashCoinsNotEnoughDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(R.id.iv_dialog_app_store_download_task_close).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_app_store_download_task_continue).setOnClickListener(this);
        TextView tv = view.findViewById(R.id.tv);
        // A null or empty message keeps the layout's default text.
        if(!TextUtils.isEmpty(message)){
            tv.setText(message);
        }
    }
    @Override
    public int getLayoutResource() {
        return R.layout.dialog_daily_cash_coins_not_enough_reward;
    }

    @Override
    public void onClick(View view) {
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
