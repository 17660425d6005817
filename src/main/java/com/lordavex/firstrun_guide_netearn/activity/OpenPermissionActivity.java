/*
 * Walks the user through a configured list of permissions one at a time, shows each one's state in
 * a list, and records the outcome for the newbie or daily task. Pressing the open button starts a
 * chain in requestNextPermission that launches the screen, dialog or setting for the item at
 * currentIndex. Each return to the activity lands in onResume, which rechecks that item through
 * refreshPermissionStates, moves currentIndex forward and calls requestNextPermission again, until
 * showResult runs at the end of the list. The openClicked and awaitingNotificationSetting flags
 * decide which resumes advance the chain, and onDestroy sends exposure statistics for the items
 * marked open.
 */
package com.lordavex.firstrun_guide_netearn.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.GeniusPermissionGuide;
import com.lordavex.firstrun_guide_netearn.R;
import com.lordavex.firstrun_guide_netearn.bean.PermissionData;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.biz.PermissionManager;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.callphone.permission.PermissionUtil;
import com.renrimex.blockchain.lockscreen.LockScreenUtils;
import com.renrimex.blockchain.lockscreen.IxvoRoLockScreenService;
import com.renrimex.blockchain.main.ProcessInit;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.PermissionRepository;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.statistics.PageStatistic;
import com.renrimex.blockchain.thirdsdk.push.OppoPush;
import com.renrimex.blockchain.thirdsdk.push.util.NotifyUtil;
import com.renrimex.blockchain.thirdsdk.push.util.PushUtil;
import com.renrimex.blockchain.usercenter.LockScreenGuideActivity;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.tools.phone.PhoneInfo;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class OpenPermissionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv;
    private TextView tv1;
    private TextView tv_open;
    private TextView tv_info;
    /**
     * Filled from the permission guide in initViews; the activity updates each item's openType and
     * have values in place, and the adapter and onDestroy read this same list.
     */
    private List<PermissionData> permissionList;
    private MyAdapter adapter;
    /**
     * Index of the item the request chain is working on; it runs from 0 up to
     * permissionList.size(), and reaching the size means the chain is done.
     */
    private int currentIndex;
    private GeniusPermissionGuide permissionGuide;
    private PermissionRepository permissionRepository;
    private String taskType;
    /**
     * Set when PermissionSetGuideActivity is launched so that the single resume following its
     * return is skipped; onActivityResult then opens the notification access setting, and only the
     * resume after that setting advances the chain.
     */
    private boolean awaitingNotificationSetting;
    /**
     * Stays false until the first press of the open button, so resumes before then, such as the
     * one right after onCreate, do nothing; onClick also reads it to treat later presses as
     * retries.
     */
    private boolean openClicked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.open_permission_activity);
        permissionRepository = new PermissionRepository();
        // A missing or empty extra falls back to newbieTask, so the later equalsIgnoreCase calls
        // on taskType never see null.
        taskType = getIntent().getStringExtra("taskType");
        if (TextUtils.isEmpty(taskType)) {
            taskType = "newbieTask";
        }
        //页面曝光上报
        new PageStatistic.Builder()
                .setPType("open_permission_guide")
                .build().sendStatistic();
        //状态栏占位符
        View statusPlaceHolder = findViewById(R.id.status_bar_place_holder);
        // Gives the placeholder view the status bar's height so the content starts below the white
        // status bar set above.
        ViewGroup.LayoutParams layoutParams = statusPlaceHolder.getLayoutParams();
        layoutParams.height = ViewUtil.getStatusBarHeight(this);
        statusPlaceHolder.setLayoutParams(layoutParams);
        initViews();
    }

    private void initViews() {
        tv1 = findViewById(R.id.tv);
        iv = findViewById(R.id.iv);
        tv_open = findViewById(R.id.tv_open);
        tv_info = findViewById(R.id.tv_2);
        tv_open.setOnClickListener(this);
        findViewById(R.id.jump).setOnClickListener(this);
        // The cast expects the app config to hold a GeniusPermissionGuide; a null guide stops
        // creation with an exception because every later step reads its permission list.
        permissionGuide = (GeniusPermissionGuide) MyApplication.multiAppsConfig.getPermissionGuide();
        if (permissionGuide == null) {
            throw new RuntimeException("PermissionGuide is null");
        }
        // The list is assigned before the adapter is created because getItemCount reads it.
        permissionList = permissionGuide.getRequestPermission();
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        currentIndex = 0;
        // When the guide already reports every permission as allowed, the button shows the fully
        // opened label and a press takes the finish branch in onClick.
        if (permissionGuide.isAllowAllPermission()) {
            tv_open.setText("已全部开启");
        }
    }

    /**
     * Rechecks only the item at currentIndex, writing openType 1 with have true when granted or
     * openType 2 with have false when not, then redraws the list. An index at or past the end does
     * nothing, and a code matching no branch keeps its old values.
     */
    private void refreshPermissionStates() {
        if (currentIndex < permissionList.size()) {
            PermissionData permissionData = permissionList.get(currentIndex);
            if ("PUSH_NOTIFICATION".equalsIgnoreCase(permissionData.getPermissionCode())) {
                PushUtil.oppoNotifyStatus();
                boolean oppoNotify = PushUtil.isOppoPushEnable();
                boolean isNotifyOpen = OppoPush.isNotifyOpen();
                boolean hasPermission = NotifyUtil.checkSystemNotifyState(this);
                // With OPPO push enabled the item counts as open only if both the system
                // notification switch and the OPPO push switch are on; otherwise the system check
                // alone decides.
                if (oppoNotify) {
                    permissionData.setOpenType(hasPermission && isNotifyOpen ? 1 : 2);
                    permissionData.setHave(hasPermission && isNotifyOpen);
                } else {
                    permissionData.setOpenType(hasPermission ? 1 : 2);
                    permissionData.setHave(hasPermission);
                }
            } else if ("USE_NOTIFICATION".equalsIgnoreCase(permissionData.getPermissionCode())) {
                if (PermissionUtil.hasNotificationPermission(this)) {
                    permissionData.setOpenType(1);
                    permissionData.setHave(true);
                } else {
                    permissionData.setOpenType(2);
                    permissionData.setHave(false);
                }

            } else if ("SCREEN_LOCK".equalsIgnoreCase(permissionData.getPermissionCode())) {
                //判断自己app的锁屏权限
                if (SharedPreferenceUtil.getBoolean(this, "permission_guide_lock", false)) {
                    //本app锁屏已经开启
                    permissionData.setOpenType(1);
                    // The lock screen state comes from the preference that enableLockScreen writes
                    // rather than from the system, so once requested it reads as open.
                    permissionData.setHave(true);
                } else {
                    permissionData.setOpenType(2);
                    permissionData.setHave(false);
                }
            } else if (permissionData.getPermissionCode().equalsIgnoreCase("LOCATION")
                    || permissionData.getPermissionCode().equalsIgnoreCase("EXTERNAL_STORAGE")
                    || permissionData.getPermissionCode().equalsIgnoreCase("PHONE_STATE")) {
                if (PermissionManager.hasPermission(OpenPermissionActivity.this, permissionData.getPermissions())) {
                    permissionData.setOpenType(1);
                    permissionData.setHave(true);
                } else {
                    permissionData.setOpenType(2);
                    permissionData.setHave(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void openNotifySettings() {
        NotifyUtil.openSystemNotifySettings(this);
    }

    /**
     * Writes the preference first, which is what refreshPermissionStates reads later, then
     * switches the lock screen on, starts the lock screen service and opens the ROM-specific
     * guide.
     */
    private void enableLockScreen() {
        SharedPreferenceUtil.putBoolean(this, "permission_guide_lock", true);
        LockScreenUtils.setLockScreen(this, true);
        IxvoRoLockScreenService.invoke(this, "OpenPermissionActivity");
        openLockScreenGuide();
    }

    /**
     * Resumes after a settings screen, guide or permission dialog drive the chain. Example with
     * three items, back from the request for item 0: item 0 is rechecked, currentIndex becomes 1,
     * and requestNextPermission launches item 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingNotificationSetting) {
            awaitingNotificationSetting = false;
            return;
        }
        if (!openClicked) {
            return;
        }
        if (currentIndex < permissionList.size()) {
            refreshPermissionStates();
            currentIndex++;
            requestNextPermission();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_open) {
            // Each press restarts from the first item; requestNextPermission skips items already
            // at openType 1.
            currentIndex = 0;
            new ClickStatistic.Builder()
                    .setCType("open_permission_guide_open")
                    .build().sendStatistic();
            boolean requestNext = true;
            if (!permissionGuide.isAllowAllPermission()) {
                // On a retry, the first runtime-permission item still at openType 2 for which
                // shouldShowRequestPermissionRationale returns false opens the app's detail page
                // in system settings instead of a dialog. currentIndex is set to that item so the
                // resume after the settings page rechecks it, and the chain is not started from
                // here.
                if (openClicked) {
                    for (int i = 0; i < permissionList.size(); i++) {
                        PermissionData permissionData = permissionList.get(i);
                        if (!permissionData.getPermissionCode().equalsIgnoreCase("LOCATION")
                                && !permissionData.getPermissionCode().equalsIgnoreCase("EXTERNAL_STORAGE")
                                && !permissionData.getPermissionCode().equalsIgnoreCase("PHONE_STATE")) {
                            continue;
                        }
                        if (permissionData.getOpenType() == 2
                                && permissionData.getPermissions() != null
                                && permissionData.getPermissions().length > 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionData.getPermissions()[0])
                                ) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            currentIndex = i;
                            requestNext = false;
                            break;
                        }
                    }
                }
                if (requestNext) {
                    requestNextPermission();
                }
            } else {
                // Only the newbie task saves the all-permissions flag and reports completion; the
                // daily task branch does nothing before the success statistic and finish.
                if ("newbieTask".equalsIgnoreCase(taskType)) {
                    LocalObjectManager.save("have_all_permissions", "true");
                    reportNewUserTaskComplete();
                } else if ("dailyTask".equalsIgnoreCase(taskType)) {

                }
                new ClickStatistic.Builder()
                        .setCType("permission_guide_open_succeed")
                        .build().sendStatistic();
                finish();
            }
            // Set after the branches, so the first press never takes the retry path above.
            openClicked = true;
        } else if (id == R.id.jump) {
            finish();
        }
    }

    /**
     * Launches the request for the item at currentIndex when it is not open and returns, leaving
     * the next step to onResume. Open or null items are skipped by advancing the index and
     * recursing; for items at openType 1, 1, 2 a call at index 0 recurses twice and launches item
     * 2. A code matching no branch launches nothing and leaves the index where it is.
     */
    private void requestNextPermission() {
        if (currentIndex < permissionList.size()) {
            PermissionData permissionData = permissionList.get(currentIndex);
            if (permissionData != null && permissionData.getOpenType() != 1) {
                if ("USE_NOTIFICATION".equalsIgnoreCase(permissionData.getPermissionCode())) {
                    awaitingNotificationSetting = true;
                    startActivityForResult(new Intent(this, PermissionSetGuideActivity.class), 100);
                } else if ("SCREEN_LOCK".equalsIgnoreCase(permissionData.getPermissionCode())) { //锁屏权限
                    enableLockScreen();
                } else if ("PUSH_NOTIFICATION".equalsIgnoreCase(permissionData.getPermissionCode())) {
                    openNotifySettings();
                } else if ("LOCATION".equalsIgnoreCase(permissionData.getPermissionCode())
                        || "EXTERNAL_STORAGE".equalsIgnoreCase(permissionData.getPermissionCode())
                        || "PHONE_STATE".equalsIgnoreCase(permissionData.getPermissionCode())) {
                    // Request code 262 is not checked in onRequestPermissionsResult, which treats
                    // every result the same way.
                    ActivityCompat.requestPermissions(this,
                            permissionData.getPermissions(),
                            262);
                }
            } else {
                currentIndex++;
                requestNextPermission();
            }
        }
        // Because this check follows the recursive calls, every call in a chain of skips sees the
        // final index, so showResult can run more than once; it only sets texts and images.
        if (currentIndex == permissionList.size()) {
            showResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs on every permission result, whatever was asked: once phone state is granted the
        // IMEI becomes a default request parameter and the tourist login runs, and once storage is
        // granted initUDIF runs, so both can repeat across several results.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            HttpRequestManager.setDefaultStaticParam("imei", ParamsUtil.getIMEI(this));
            ProcessInit.loginTourist(this);
        }
        if (PermissionManager.hasPermission(this, PermissionManager.STORAGE)) {
            ProcessInit.initUDIF(this);
        }
    }

    /**
     * The button first gets the default label, and the failure texts replace it when the guide
     * does not report all permissions allowed; with all allowed only newbieTask and dailyTask
     * change it, so any other task type keeps the default label.
     */
    private void showResult() {
        tv_open.setText("一键开启");
        if (!permissionGuide.isAllowAllPermission()) {
            iv.setImageResource(R.mipmap.shibai);
            tv_info.setText(R.string.retry);
            tv1.setText(R.string.open_failure);
            tv_open.setText("重新开启");
        } else {
            if (taskType.equalsIgnoreCase("newbieTask")) {
                tv_open.setText(R.string.authorization_success);
                iv.setImageResource(R.mipmap.chenggong);
                tv_info.setText(R.string.all_open);
                tv1.setText(R.string.open_success);
            } else if (taskType.equalsIgnoreCase("dailyTask")) {
                tv_open.setText("已全部开启");
            }
        }
    }


    private void reportNewUserTaskComplete() {
        // The success callback shows the toast without reading the result's content, and failures
        // are ignored.
        permissionRepository.newUserTaskPermissionComplete("4128", new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((ResponseResult<Object>) data);
            }

            @Override
            public void onFail(int code, String message) {
            }

            public void handleResult(ResponseResult<Object> result) {
                ToastManager.toast(OpenPermissionActivity.this, "新手权限任务上报成功");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the USE_NOTIFICATION step; whatever the result code, the
        // notification access setting opens next, and the resume after it advances the chain.
        if (requestCode == 100) {
            PermissionUtil.gotoNotificationAccessSetting(OpenPermissionActivity.this);
        }
    }

    /**
     * On VIVO OS4, OPPO and MIUI the guide activity opens straight away; on other VIVO versions
     * the brand's system setting opens first and the guide follows 800 ms later on top of it.
     * Guide launches carry FLAG_ACTIVITY_NEW_TASK because they start from the application context.
     */
    private void openLockScreenGuide() {
        boolean isVivo = RomUtil.isVIVO();
        boolean isOppo = RomUtil.isOPPO();
        boolean isMiui = RomUtil.isMIUI();
        // On other ROMs no guide screen opens, and the lock screen stays switched on through
        // enableLockScreen. No resume follows, so the chain moves on here.
        if (!isVivo && !isOppo && !isMiui) {
            currentIndex++;
            requestNextPermission();
            return;
        }
        if (isVivo) {
            PhoneInfo.VIVO vivo = new PhoneInfo.VIVO();
            //VIVO OS4.0直接打开锁屏引导页
            if (vivo.vivoOS4()) {
                Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("guide_source", "settings");
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            } else {
                // If the brand's setting screen cannot be opened, the system notification settings
                // open instead and the delayed guide is never posted.
                try {
                    Intent intent = SystemSettingIntent.obtainIntent(getApplicationContext(), RomUtil.getBrand());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("guide_source", "settings");
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }, 800L);
                } catch (ActivityNotFoundException ex) {
                    //跳转异常降级处理方式
                    NotifyUtil.openSystemNotifySettings(this);
                }
            }
        } else if (isOppo || isMiui) {
            Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("guide_source", "settings");
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

    /**
     * Sends one exposure event per item at openType 1, and the all-allowed event only when that
     * count equals the list size. Example: four of six items open gives four events and no
     * all-allowed event; an empty list sends no item events but does send the all-allowed event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        int allowAllPermissionCount = 0;
        for (PermissionData permissionData : permissionList) {
            if (permissionData.getOpenType() == 1) {
                reportPermissionExposure(permissionData.getPermissionCode());
                allowAllPermissionCount++;
            }
        }
        if (allowAllPermissionCount == permissionList.size()) {
            new ExposureStatistic.Builder()
                    .setEType("permission_guide_all_allow_succeed")
                    .build().sendStatistic();
        }
    }

    /**
     * Maps a permission code to its exposure type; an unmatched code leaves eType null, and that
     * null is passed to the builder as it is.
     */
    private void reportPermissionExposure(String permission) {
        String eType = null;
        switch (permission) {
            case "LOCATION":
                eType = "permission_guide_location";
                break;
            case "EXTERNAL_STORAGE":
                eType = "permission_guide_external_storage";
                break;
            case "PHONE_STATE":
                eType = "permission_guide_phone_state";
                break;
            case "PUSH_NOTIFICATION":
                eType = "permission_guide_push_notification";
                break;
            case "USE_NOTIFICATION":
                eType = "permission_guide_use_notification";
                break;
            case "SCREEN_LOCK":
                eType = "permission_guide_screen_lock";
                break;
        }
        new ExposureStatistic.Builder()
                .setEType(eType)
                .build().sendStatistic();
    }

    /**
     * Draws each item of permissionList with its name and an icon chosen by openType; open items
     * are disabled, denied and untouched ones stay enabled.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(OpenPermissionActivity.this).inflate(R.layout.item_permissions, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            PermissionData permissionData = permissionList.get(position);
            holder.tv1.setText(permissionData.getPermissionName());
            if (permissionData.getOpenType() == 1) {
                holder.iv.setImageResource(R.mipmap.p_true);
                holder.itemView.setEnabled(false);
            } else if (permissionData.getOpenType() == 2) {
                holder.iv.setImageResource(R.mipmap.p_error);
                holder.itemView.setEnabled(true);
            } else if (permissionData.getOpenType() == 0) {
                holder.iv.setImageResource(R.mipmap.p_false);
                holder.itemView.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            return permissionList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv1;
            ImageView iv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv1 = itemView.findViewById(R.id.tv);
                iv = itemView.findViewById(R.id.iv);
            }
        }


    }
}
