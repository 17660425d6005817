package com.renrimex.blockchain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.common.tools.cipher.MD5;
import com.ixvoro.apps.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 中转Dialog
 */
public class TransDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener,
        View.OnClickListener {

    /**
     * Only filled in the view, so it always exists when a button click arrives.
     */
    private EditText codeInput;
    private OnClickCallback callback;
    /**
     * Read once when the view is created, so a later init() that changes "qsdf" only takes effect
     * when the view is created again.
     */
    private String savedCode;

    @Override
    public void onStart() {
        super.onStart();
        transParams();
        // Set in onStart after the dialog exists, so back presses reach onKey even though the
        // dialog is not cancelable.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        codeInput = (EditText) view.findViewById(R.id.et_code_input);
        view.findViewById(R.id.btn_code_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_code_enter).setOnClickListener(this);
        // An absent key gives "", and onClick ignores empty input, so this dialog can never unlock
        // before init() has stored a code.
        savedCode = getActivity().getSharedPreferences("dcna", Context.MODE_PRIVATE).
                getString("qsdf", "");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_trans;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_code_cancel) {
            if (callback != null) {
                callback.onClick(R.id.btn_code_cancel);
            }
            dismissAllowingStateLoss();
        } else if (clickId == R.id.btn_code_enter) {
            // Surrounding spaces are dropped. Empty input and a wrong code both leave the dialog
            // open with no feedback.
            String str = codeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(str)) {
                if (str.equalsIgnoreCase(savedCode)) {
                    // check() needs "ophv" to be exactly "1" as well as a non-empty "qsdf".
                    getActivity().getSharedPreferences("dcna", Context.MODE_PRIVATE).edit().putString("ophv", "1").apply();
                    if (callback != null) {
                        callback.onClick(R.id.btn_code_enter);
                    }
                    dismiss();
                }
            }

        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed and, once released, reported to the callback as a cancel press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (callback != null) {
                    callback.onClick(R.id.btn_code_cancel);
                }
                dismiss();
            }
            handled = true;
        }
        return handled;
    }

    public void setOnClickCallback(OnClickCallback listener) {
        this.callback = listener;
    }

    public interface OnClickCallback {
        void onClick(int clickId);
    }

    /***
     * 是否是测试环境
     */
    public static boolean isDebug() {
        return check();
    }

    /**
     * Writes any string. check() only treats "1" as enabled.
     */
    public static void change(String change) {
        SharedPreferences share = MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE);
        share.edit().putString("ophv", change).apply();
    }
    /**
     * True only when "ophv" is "1" and some code is stored in "qsdf".
     */
    public static boolean check() {
        SharedPreferences share = MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE);
        String flag = share.getString("ophv", "");
        String savedCode = share.getString("qsdf", "");
        if (!TextUtils.isEmpty(flag) && "1".equals(flag)) {
            if (!TextUtils.isEmpty(savedCode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean useTestServer() {
        SharedPreferences share = MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE);
        // Only the exact string "true" counts. A missing key means false.
        String useTestServer = share.getString("use_test_server", "");
        if (!TextUtils.isEmpty(useTestServer) && "true".equals(useTestServer)) {
            return true;
        }
        return false;
    }

    public static void setUseTestServer(boolean useTestServer) {
        SharedPreferences share = MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("use_test_server", useTestServer ? "true" : "false");
        // commit() writes before returning, unlike apply() used elsewhere in this class.
        editor.commit();
    }

    public static boolean noProxy() {
        SharedPreferences share = MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE);
        // Unlike useTestServer(), a missing key defaults to "true".
        String noProxy = share.getString("no_proxy", "true");
        if (!TextUtils.isEmpty(noProxy) && "true".equals(noProxy)) {
            return true;
        }
        return false;
    }

    public static void setNoProxy(boolean noProxy) {
        SharedPreferences share = MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("no_proxy", noProxy ? "true" : "false");
        editor.commit();
    }

    /**
     * Stores the code the dialog expects. It depends on configKey and on whether today's day of
     * month is even. For example, day "07" becomes 7, which is odd, so characters 4 to 8 of the
     * digest are used. Day "12" uses characters 0 to 4.
     */
    public static void init(Context context,String configKey) {
        SharedPreferences share = context.getSharedPreferences("dcna", Context.MODE_PRIVATE);
        if(TextUtils.isEmpty(configKey)){
            String packageName = context.getPackageName();
            // An empty key falls back to the last package segment, e.g. "com.example.app" gives
            // "app". A name with no dot is used whole.
            configKey = packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());
        }
        String endCode = "";
        String day = new SimpleDateFormat("dd").format(new Date());
        if (!TextUtils.isEmpty(day)) {
            if (day.startsWith("0")) {
                day = day.substring(1, day.length());
            }

            int mDay = 0;
            try {
                // If parsing fails, mDay stays 0 and the even branch is taken.
                mDay = Integer.parseInt(day);
            } catch (Exception e) {
            }

            if (mDay % 2 == 0) {
                endCode = MD5.getMessageDigest(configKey.getBytes()).substring(0, 4);
            } else {
                endCode = MD5.getMessageDigest(configKey.getBytes()).substring(4, 8);
            }
        } else {
            endCode = MD5.getMessageDigest(configKey.getBytes()).substring(0, 4);
        }
        SharedPreferences.Editor editor = share.edit();
        String tmpCode = share.getString("qsdf", "");
        editor.putString("qsdf", endCode);
        // When the code changes, any earlier unlock is cleared, so it never outlives its code.
        if (!tmpCode.equalsIgnoreCase(endCode)) {
            editor.putString("ophv", "");
        }
        editor.apply();
    }

}
