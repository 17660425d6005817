/*
 * Shows a reward dialog that opens the withdrawal web page, and decides when it may appear. The
 * static needShow allows it only in the tool app, only on a day when setCleanComplete(true) was
 * called, not on a day it was already shown, and not once more than seven days have passed since
 * it was first shown. Those days live in shared preferences written by setHasShow, which
 * onViewCreated calls. The dialog cannot be cancelled, so closing is left to the Callback given to
 * init, while the submit button opens the page and dismisses.
 */
package com.renrimex.blockchain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.web.MainTabWebFragment;
import com.ixvoro.apps.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewUserOneYuanDialog extends BaseDialogFragment implements View.OnClickListener {

    private View closeButton;
    private TextView okSubmitButton;
    private TextView appHint;

    /**
     * Day (yyyy-MM-dd) of the last completed clean, held only in this static field, so it is empty
     * again after the process restarts and needShow then returns false.
     */
    private static String cleanCompleteDate = "";

    @Override
    public void onStart() {
        super.onStart();
        // Centered, full width, wrap-content height, with a transparent window so the layout's own
        // background shapes the dialog.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = width;
            layoutParams.height = height;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected int getLayoutResource() {
        return Config.isToolApp ? R.layout.dialog_cleanmaster_new_user_one_yuan : R.layout.dialog_new_user_one_yuan;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-cancelable, so back and outside taps don't dismiss it; the key listener below
        // forwards back presses to the callback instead.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        appHint = view.findViewById(R.id.app_hint);
        appHint.setText(MyApplication.multiAppsConfig.getSimpleAppName() + "奖励您");
        closeButton = view.findViewById(R.id.close);
        okSubmitButton = view.findViewById(R.id.ok_submit);
        okSubmitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Repeat count 0 skips auto-repeat events. Returning false leaves the event
                // unhandled, yet a non-cancelable dialog is not dismissed by the default back
                // handling, so the callback decides what happens.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if(callback != null){
                        callback.onCloseClick();
                    }
                }
                return false;
            }
        });
        // Recorded as soon as the view exists, so needShow returns false for the rest of the day
        // even if nothing is tapped.
        setHasShow(true);

        new ExposureStatistic
                .Builder("inview")
                .setEType("file_clean_one_yuan")
                .build()
                .sendStatistic();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            // The close button never dismisses the dialog itself; with no callback set it does
            // nothing.
            if(callback != null){
                callback.onCloseClick();
            }
        } else if (id == R.id.ok_submit) {
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(Config.SERVER_URLS.USER_MONEY_WITHDRAW_H5.url);
            pageParams.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
            StatsParams statsParams = new StatsParams();
            // Opens the withdraw H5 page with a white status bar, then dismisses, then sends the
            // click statistic.
            ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            dismissAllowingStateLoss();

            new ClickStatistic
                    .Builder()
                    .setCType("file_clean_one_yuan_click")
                    .build()
                    .sendStatistic();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private Callback callback;

    public void init(Callback callback){
        this.callback = callback;
    }

    public interface Callback{
        void onCloseClick();
    }

    /**
     * 是否需要显示
     * 如果今天有展示过，今天不再展示
     */
    public static boolean needShow(){
        // Starts false and is returned unchanged by each early exit, so every failed check,
        // including any exception from preferences or date parsing, means don't show.
        boolean need = false;
        if(Config.isToolApp){
            try{
                SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("PREF_NAME_SHOW_NewUserOneYuan", Context.MODE_PRIVATE);
                String lastDay = sharedPreferences.getString("PREF_KEY_SHOW_LAST_DAY", "");
                String firstDay = sharedPreferences.getString("PREF_KEY_SHOW_FIRST_DAY", "");
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String day = sdf.format(date);
                if (!TextUtils.isEmpty(lastDay) && TextUtils.equals(day, lastDay)) {
                    //在今天已经展示过，不需要再展示了
                    return need;
                } else {
                    if(!TextUtils.isEmpty(firstDay)) {
                        // Moves now back to midnight by hours, minutes and seconds; milliseconds
                        // stay, up to 999. First shown on day D: on D+6 the difference is about
                        // six days and passes; on D+8 it is refused; on D+7 it is 604,800,000 ms
                        // plus those leftover milliseconds, which exceeds the limit unless they
                        // are zero.
                        date.setHours(0);
                        date.setMinutes(0);
                        date.setSeconds(0);
                        long diff = date.getTime() - sdf.parse(firstDay).getTime();
                        // 7*1000*24*3600 is 604,800,000, which fits in int and is widened to long
                        // for the comparison.
                        if(diff > 7*1000*24*3600){
                            //首次展示已超过7天
                            return need;
                        }
                    }
                }
                // Once both limits pass, the dialog is wanted only if a clean was marked complete
                // today.
                if (!TextUtils.isEmpty(cleanCompleteDate) && TextUtils.equals(cleanCompleteDate, day)) {
                    //在今日完成过垃圾清理
                    need = true;
                }
            }catch (Exception e){

            }
        }
        return need;
    }

    /**
     * 标记为已经展示过了
     */
    public static void setHasShow(boolean hasShow){

        // true stamps today as last shown and sets the first day only when it is still empty;
        // false clears both, restarting the once-a-day limit and the seven-day window. commit
        // writes synchronously.
        if(hasShow){
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String day = sdf.format(date);
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("PREF_NAME_SHOW_NewUserOneYuan", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("PREF_KEY_SHOW_LAST_DAY", day).commit();
            if(TextUtils.isEmpty(sharedPreferences.getString("PREF_KEY_SHOW_FIRST_DAY", ""))) {
                sharedPreferences.edit().putString("PREF_KEY_SHOW_FIRST_DAY", day).commit();
            }
        }else{
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("PREF_NAME_SHOW_NewUserOneYuan", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("PREF_KEY_SHOW_LAST_DAY", "").commit();
            sharedPreferences.edit().putString("PREF_KEY_SHOW_FIRST_DAY", "").commit();
        }
    }

    /**
     * 标记是否完成了垃圾清理
     */
    public static void setCleanComplete(boolean isComplete){
        // Only the day is kept, so a clean marked on an earlier day no longer satisfies needShow
        // today.
        if(isComplete) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String day = sdf.format(date);
            cleanCompleteDate = day;
        }else{
            cleanCompleteDate = "";
        }
    }
}
