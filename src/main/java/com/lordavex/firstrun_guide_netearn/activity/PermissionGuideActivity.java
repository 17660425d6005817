/*
 * Runs a first-launch screen where the user either hands off to OpenPermissionActivity or asks for
 * runtime permissions one list entry at a time and then goes on to the main screen. The entries
 * come from the app-wide permission guide config. requestNextPermission asks for the entry at
 * currentPermissionIndex, onRequestPermissionsResult records the outcome in that entry's openType,
 * and onResume then moves the index on and calls checkPermissionsAndProceed again. The flow ends
 * once none of the location, storage or phone-state entries is still at openType 0; meanwhile two
 * counters tick upward and the open button pulses until the activity is destroyed.
 */
package com.lordavex.firstrun_guide_netearn.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.GeniusPermissionGuide;
import com.lordavex.firstrun_guide_netearn.R;
import com.lordavex.firstrun_guide_netearn.bean.PermissionCode;
import com.lordavex.firstrun_guide_netearn.bean.PermissionData;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.biz.PermissionManager;
import com.renrimex.blockchain.main.ProcessInit;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.PageStatistic;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class PermissionGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView counterView1 , counterView2 ;
    /**
     * Starting values for the two on-screen counters; initViews adds a random 0 to 99999 to each,
     * and counterHandler keeps adding to them.
     */
    private long countValue1 = 234523, countValue2 = 421242322;
    private AnimatorSet openAnimator;
    /**
     * Set after the first onResume, so the resume that follows onCreate never advances the
     * permission index; only later resumes do.
     */
    private boolean resumedOnce;
    /**
     * Turns on index advancing in onResume; it stays false when the user leaves through the open
     * button instead.
     */
    private boolean jumpClicked;
    /**
     * Position in permissionList of the entry being requested; requestNextPermission,
     * onRequestPermissionsResult and onResume all read it, so the three must agree on which entry
     * is current.
     */
    private int currentPermissionIndex;
    private List<PermissionData> permissionList;
    private ImageView agreeCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons on a white status bar, matched by the placeholder view below that
        // is sized to the status-bar height.
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.permission_guide_activity);
        new PageStatistic.Builder().setPType("start_permission_guide").build().sendStatistic();

        View statusPlaceHolder = findViewById(R.id.status_bar_place_holder);
        ViewGroup.LayoutParams lp = statusPlaceHolder.getLayoutParams();
        lp.height = ViewUtil.getStatusBarHeight(this);
        statusPlaceHolder.setLayoutParams(lp);
        initViews();
    }

    private void initViews() {
        TextView tvUser = findViewById(R.id.tv_user);
        TextView tvPrivate = findViewById(R.id.tv_private);
        tvUser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUser.getPaint().setAntiAlias(true);//抗锯齿
        tvPrivate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvPrivate.getPaint().setAntiAlias(true);//抗锯齿
        findViewById(R.id.ll_gou).setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.iv_gou);
        counterView1 = findViewById(R.id.tv_1);
        counterView2 = findViewById(R.id.tv_2);
        countValue1 += (int) (Math.random() * 100000);
        counterView1.setText(String.valueOf(countValue1));
        countValue2 += (int) (Math.random() * 100000);
        counterView2.setText(String.valueOf(countValue2));
        findViewById(R.id.jump).setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        TextView openTv = findViewById(R.id.tv_open);
        openTv.setOnClickListener(this);
        // The button grows to 1.2 times its size and back each second; a repeat count of 1000
        // gives 1001 runs, about 17 minutes, unless onDestroy cancels it first.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(openTv , "scaleX" , 1.0f , 1.2f ,1.0f);
        scaleXAnimator.setRepeatCount(1000);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(openTv , "scaleY" , 1.0f , 1.2f ,1.0f);
        scaleYAnimator.setRepeatCount(1000);
        openAnimator = new AnimatorSet();
        openAnimator.playTogether(scaleXAnimator , scaleYAnimator );
        openAnimator.setDuration(1000);
        openAnimator.start();

        // Starts the self-reposting counter loop; onDestroy removes message 100 to stop it.
        counterHandler.sendEmptyMessage(100);
        GeniusPermissionGuide permissionGuide =
                (GeniusPermissionGuide) (MyApplication.multiAppsConfig.getPermissionGuide());
        // The flow cannot run without the configured list, so a missing guide fails fast here
        // rather than with a null list later.
        if (permissionGuide == null) {
            throw new RuntimeException(" PermissionGuide is null");
        }
        permissionList = permissionGuide.getRequestPermission();
        currentPermissionIndex = 0;
    }

    /**
     * Each tick adds the same random 0 to 100 to both counters and reposts itself 100 ms later.
     * For example, 234600 and 421300000 with a draw of 37 become 234637 and 421300037.
     */
    private Handler counterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = (int) (Math.random() * 101);
            countValue1 += i;
            countValue2 += i;
            counterView1.setText(String.valueOf(countValue1));
            counterView2.setText(String.valueOf(countValue2));
            counterHandler.sendEmptyMessageDelayed(100, 100);
        }
    };

    /**
     * 向系统申请权限
     */
    private void requestNextPermission() {
        // Only entries with Android permissions are requested; past the list's end nothing more
        // happens.
        if (currentPermissionIndex >= permissionList.size()) {
            return;
        }
        PermissionData data = permissionList.get(currentPermissionIndex);
        // Null entries, entries without Android permissions and entries already granted
        // (openType 1) are skipped without a dialog.
        if (data == null || data.getPermissions() == null || data.getOpenType() == 1) {
            currentPermissionIndex++;
            requestNextPermission();
        } else {
            // Request code 262 is not checked in the result callback. The index is not advanced
            // here; onResume advances it after the system dialog returns.
            ActivityCompat.requestPermissions(this, data.getPermissions(), 262);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return from a permission dialog moves past the entry just answered and re-checks,
        // which either finishes the flow or requests the next entry.
        if (jumpClicked && resumedOnce) {
            currentPermissionIndex ++;
            checkPermissionsAndProceed();
        }
        resumedOnce = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_user) {//用户协议
            openUrlPage(Config.SERVER_URLS.USER_REGISTER_PROTOCAL_URL);
        } else if (id == R.id.tv_private) {//隐私政策
            openUrlPage(Config.SERVER_URLS.USER_REGISTER_PRIVACY_URL);
        } else if (id == R.id.tv_open) {//去开启
            new ClickStatistic.Builder().setCType("permission_guide_open").build().sendStatistic();
            Intent intent = new Intent(this, OpenPermissionActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.jump) {//跳转下一步
            new ClickStatistic.Builder().setCType("permission_guide_jump").build().sendStatistic();
            // Restarts the walk from the first entry each time the button is pressed.
            currentPermissionIndex = 0;
            jumpClicked = true;
            checkPermissionsAndProceed();
        } else if (id == R.id.ll_gou) {
            // Toggles only the check mark's visibility; nothing in this file reads it.
            if (agreeCheckBox.getVisibility() == View.VISIBLE) {
                agreeCheckBox.setVisibility(View.INVISIBLE);
            } else {
                agreeCheckBox.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 检查是否已经允许必要权限
     */
    private void checkPermissionsAndProceed() {
        // Only the three required codes block progress, and only while still at 0. For example,
        // location at 2, storage at 1 and phone at 1 give hasAll true and go to the main screen.
        // Entries with other codes never block.
        boolean hasAll = true;
        for (PermissionData permissionData : permissionList) {
            if (permissionData != null && (permissionData.getPermissionCode().equalsIgnoreCase(PermissionCode.LOCATION)
                    || permissionData.getPermissionCode().equalsIgnoreCase(PermissionCode.EXTERNAL_STORAGE)
                    || permissionData.getPermissionCode().equalsIgnoreCase(PermissionCode.PHONE_STATE))
                    && permissionData.getOpenType() == 0) {
                hasAll = false;
                break;
            }
        }
        if (hasAll) {
            goToMainAndFinish();
        } else {
            requestNextPermission();
        }
    }

    private void goToMainAndFinish() {
        // Opens the main screen, passing on the launching intent's data URI, only if it isn't
        // already running; this screen closes either way.
        if (!MainActivity.mainActivityRunning) {
            Intent intent = getIntent();
            ActivityRouter.openMainActivity(this, intent == null ? null : intent.getData());
        }
        finish();
    }

    /**
     * 跳转
     */
    private void openUrlPage(Config.UrlPair urlPair) {
        // Shows the agreement URL in a web page, with the statistics ref set to login.
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(urlPair.url);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.login.toString());
        ActivityRouter.jumpPage(this, targetPage, pageParams, statsParams);
    }

    /**
     * Runs after every request, whatever was asked. It sets the shared imei parameter (and signs a
     * tourist in) and runs UDIF init when those permissions are now held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            HttpRequestManager.setDefaultStaticParam("imei", ParamsUtil.getIMEI(this));
            ProcessInit.loginTourist(this);
        }
        if (PermissionManager.hasPermission(this, PermissionManager.STORAGE)) {
            ProcessInit.initUDIF(this);
        }

        // The entry answered is the one still at currentPermissionIndex, because onResume has not
        // advanced it yet. It becomes 1 if all its permissions are now held and 2 otherwise, and
        // checkPermissionsAndProceed treats both as no longer pending.
        if (PermissionManager.hasPermission(this, permissionList.get(currentPermissionIndex).getPermissions())) {
            permissionList.get(currentPermissionIndex).setOpenType(1);
        } else {
            permissionList.get(currentPermissionIndex).setOpenType(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openAnimator != null) {
            // Cancelling the pulse and removing message 100 stop the animation and the 100 ms loop
            // from touching views of a destroyed activity.
            openAnimator.clone();
            openAnimator.cancel();
        }
        counterHandler.removeMessages(100);
    }
}
