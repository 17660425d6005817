/*
 * Phone login page. onClick checks the phone for both buttons, then either requests an SMS code or
 * submits phone, code and sid. A code request stores the returned sid and starts a 60-second
 * resend countdown. Submitting goes to the login call or the guest-bind call. Success closes the
 * page, and a failure shows the server's message.
 */
package com.renrimex.blockchain.usercenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import java.io.Serializable;

import cn.disinfection.netearn.R;

/**
 * Sign-in by phone number and SMS code; a guest (StartParams.isBindingTourist) binds the phone to
 * the guest account instead.
 */
public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra holding a StartParams; without it, the page does a plain login.
     */
    public static final String EXTRA_START_PARAMS = "EXTRA_START_PARAMS";

    public static class StartParams implements Serializable {
        public boolean isBindingTourist;
    }

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    /**
     * Session id from the last successful code request, sent along with the login.
     */
    private String sid = "";
    private CountDownTimer codeTimer;
    private StartParams startParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // Null when started without the extra; login checks for this before reading
        // isBindingTourist.
        startParams = (StartParams) getIntent().getSerializableExtra(EXTRA_START_PARAMS);
        phoneEdit = findViewById(R.id.et_login_phone);
        codeEdit = findViewById(R.id.et_login_code);
        getCodeButton = findViewById(R.id.tv_login_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // The whole trimmed text must be 11 digits starting with 1, e.g. "12345678901" passes and
        // "2345678901" fails.
        if (!phone.matches("1\\d{10}")) {
            ToastManager.toast(this, getString(R.string.login_phone_invalid));
            return;
        }
        // The phone is checked before dispatch, so both buttons require a valid phone.
        if (v.getId() == R.id.tv_login_get_code) {
            requestCode(phone);
        } else if (v.getId() == R.id.tv_login_submit) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastManager.toast(this, getString(R.string.login_code_empty));
                return;
            }
            login(phone, code);
        }
    }

    private void requestCode(String phone) {
        // Disabled to block repeat requests. It is enabled again on failure, or when the countdown
        // ends.
        getCodeButton.setEnabled(false);
        UserCenterRepository.getsInstance().getSmsValidateCode(phone, "", false, new GeneralCallback<GetSmsValidateCodeResult>() {
            @Override
            public void onSuccess(GetSmsValidateCodeResult data) {
                // A null result or null sid is stored as "".
                sid = data == null || data.getSid() == null ? "" : data.getSid();
                ToastManager.toast(UserLoginActivity.this, getString(R.string.login_code_sent));
                startCodeTimer();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getCodeButton.setEnabled(true);
                ToastManager.toast(UserLoginActivity.this, errMsg);
            }
        });
    }

    private void startCodeTimer() {
        // Runs 60 seconds and ticks each second. The label shows whole seconds left, e.g. 59500 ms
        // left shows 59, since integer division truncates.
        codeTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.login_code_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.login_get_code);
            }
        }.start();
    }

    private void login(String phone, String code) {
        // One callback serves both paths, so login and guest binding succeed and fail the same
        // way.
        GeneralCallback<LoginResult> callback = new GeneralCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                ToastManager.toast(UserLoginActivity.this, getString(R.string.login_success));
                finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastManager.toast(UserLoginActivity.this, errMsg);
            }
        };
        // Guest binding also sends the device IMEI from ParamsUtil.
        if (startParams != null && startParams.isBindingTourist) {
            UserCenterRepository.getsInstance().requestTouristBindPhone(phone, code, sid, ParamsUtil.getIMEI(this), callback);
        } else {
            UserCenterRepository.getsInstance().requestLoginBySmsCode(phone, code, sid, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            // Null when no code was ever sent. Cancelling stops ticks from touching the button
            // after the page is gone.
            codeTimer.cancel();
        }
    }
}
