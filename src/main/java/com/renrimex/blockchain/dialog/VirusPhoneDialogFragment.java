package com.renrimex.blockchain.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renrimex.common.tools.phone.PhoneUtil;
import com.ixvoro.apps.R;

/**
 * checkSelfPermission on Activity needs API 23.
 */
@TargetApi(Build.VERSION_CODES.M)
public class VirusPhoneDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Callback callback;

    private ImageView protectIcon;
    private ImageView closeIcon;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private Button openButton;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    public static VirusPhoneDialogFragment getInstance() {
        return new VirusPhoneDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        protectIcon = view.findViewById(R.id.iv_protect);
        firstIcon = view.findViewById(R.id.iv_one);
        secondIcon = view.findViewById(R.id.iv_two);
        openButton = view.findViewById(R.id.tv_open_right_now);
        closeIcon = view.findViewById(R.id.iv_close);
        openButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // Back is swallowed below, so the dialog closes only through the close icon or the
        // automatic dismiss in updateState().
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        updateIcons();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_virus_phone_dialog;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            dismissAllowingStateLoss();

        } else if (viewId == R.id.tv_open_right_now) {
            // Both steps can run in one click: the settings screen opens and the contacts request
            // is still sent.
            if (!PhoneUtil.isDefaultPhoneCallApp(getActivity())) {
                //前往系统设置
                PhoneUtil.openDefaultPhoneSettings(getActivity());
            }
            int contactsPermission =
                    getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (PackageManager.PERMISSION_GRANTED != contactsPermission) {
                PhoneUtil.requestContactsPermission(getActivity(), 1);
            }
        }
    }

    /**
     * Only delegates. Icons and button are refreshed in onResume instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateIcons() {
        if (PhoneUtil.isDefaultPhoneCallApp(getActivity())) {
            firstIcon.setImageResource(R.drawable.ic_permission_ok);

        } else {
            firstIcon.setImageResource(R.drawable.ic_permission_warning);
        }

        int contactsPermission =
                getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
        if (PackageManager.PERMISSION_GRANTED == contactsPermission) {
            secondIcon.setImageResource(R.drawable.ic_permission_ok);
        } else {
            secondIcon.setImageResource(R.drawable.ic_permission_warning);
        }
    }

    /**
     * Re-checks on resume, so changes made in system settings show up when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateState();
    }

    /**
     * 刷新状态
     */
    public void updateState() {
        updateIcons();
        // Needs both conditions: this app is the default phone app and contacts access is granted.
        if (PhoneUtil.isDefaultPhoneCallApp(getActivity())) {
            int contactsPermission =
                    getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (PackageManager.PERMISSION_GRANTED == contactsPermission) {
                openButton.setText("风险已解除");
                protectIcon.setImageResource(R.drawable.ic_virus_protect_green);
                openButton.setBackgroundResource(R.drawable.button_bg_white_stroke_green_8dp);
                // Disabled so the settings and permission flow cannot be started again during the
                // pause before closing.
                openButton.setEnabled(false);

                // Closes about 2 seconds after the success state appears, on the main thread and
                // only while the dialog is still added.
                openButton.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whether from the close icon or the automatic one.
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onDialogDismiss();
    }
}
