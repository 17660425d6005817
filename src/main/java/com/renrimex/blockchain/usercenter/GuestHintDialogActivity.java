/*
 * Shows a short-lived hint screen that asks a guest user to bind an account, and sends exposure
 * and click statistics for it. onCreate picks one of two layouts by Config.isToolApp, sends an
 * exposure event and wires up the bind and close controls. Each control clears shouldReportExit
 * before finishing, so onDestroy sends no second close event. onResume schedules autoFinishTask on
 * delayHandler to close the screen after 3000 ms, and onPause cancels it, so the timer runs only
 * while the activity is in the foreground. Any exit no control handled, such as the timer or the
 * back key, is reported from onDestroy with tag t51.
 */
package com.renrimex.blockchain.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;

public class GuestHintDialogActivity extends Activity {
    /**
     * No path sets this back to true, so once a control has been used, onDestroy sends no exit
     * statistic.
     */
    private boolean shouldReportExit = true;
    private Runnable autoFinishTask = new Runnable() {
        @Override
        public void run() {
            // The timed finish leaves shouldReportExit true, so onDestroy reports it with tag t51.
            if (ActivityUtil.validActivity(GuestHintDialogActivity.this)) {
                GuestHintDialogActivity.this.finish();
            }
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * posts autoFinishTask to the main looper.
     */
    private final Handler delayHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Config.isToolApp) {
            setContentView(R.layout.activity_guest_hint);
        } else {
            // Outside the tool app the hint is a transparent, undimmed window with bottom gravity,
            // and these settings are applied before setContentView inflates the other layout.
            Window window = this.getWindow();
            if (null != window) {
                window.setDimAmount(0f);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.BOTTOM;
            }
            setContentView(R.layout.activity_guest_hint_netearn);
            View content = findViewById(android.R.id.content);
            if (null != content) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the content root closes with t51, the same tag onDestroy uses,
                        // and clearing the flag first keeps that to a single t51 event.
                        shouldReportExit = false;
                        sendCloseStatistic(AbstractStatistic.Tag.t51.toString());
                        GuestHintDialogActivity.this.finish();
                    }
                });
            }
        }

        //-- 曝光统计
        new ExposureStatistic.Builder("inview")
                .setEType("ykdl")
                .setPageId("main")
                .build().sendStatistic();

        //-- 绑定
        findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldReportExit = false;

                new ClickStatistic.Builder("click")
                        .setCType("ykdl")
                        .setOp(AbstractStatistic.Operator.bind.toString())
                        .build().sendStatistic();

                // Opens login in tourist-binding mode with ref bindPhone, then finishes without
                // any close event.
                UserLoginActivity.StartParams params = new UserLoginActivity.StartParams();
                params.isBindingTourist = true;
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.bindPhone.toString());
                ActivityRouter.openLoginActivity(GuestHintDialogActivity.this, params, statsParams);
                GuestHintDialogActivity.this.finish();
            }
        });

        //-- 关闭
        View close = findViewById(R.id.close);
        // Only R.id.close is null-checked; R.id.bind and R.id.img_close are used directly, so both
        // layouts must contain them.
        if (null != close) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldReportExit = false;
                    sendCloseStatistic(AbstractStatistic.Tag.t49.toString());
                    GuestHintDialogActivity.this.finish();
                }
            });
        }

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldReportExit = false;
                sendCloseStatistic(AbstractStatistic.Tag.t50.toString());
                GuestHintDialogActivity.this.finish();
            }
        });
    }

    /**
     * Every close event shares the click name, ykdl type and close operator, and only the tag
     * tells the path apart: t49 close button, t50 image close, t51 content tap or unhandled exit.
     */
    private void sendCloseStatistic(String tag) {
        new ClickStatistic.Builder("click")
                .setCType("ykdl")
                .setOp(AbstractStatistic.Operator.close.toString())
                .setTag(tag)
                .build().sendStatistic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh 3000 ms timer; paused 2 s in and then resumed, the screen
        // closes 3 s after the resume, not 1 s.
        delayHandler.postDelayed(autoFinishTask, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delayHandler.removeCallbacks(autoFinishTask);
    }

    @Override
    protected void onDestroy() {
        // A recreation on configuration change also reaches here with the flag true and reports
        // t51.
        if (shouldReportExit)
            sendCloseStatistic(AbstractStatistic.Tag.t51.toString());
        super.onDestroy();
    }
}
