/*
 * Walks the login screen through its SMS flow against the stub server. A malformed phone number is
 * refused on the device, and a valid one triggers a code that the stub records. A wrong code
 * leaves the screen open, while the sent code finishes it and marks the user as logged in.
 */
package com.renrimex.blockchain.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.blockchain.model.source.CommonSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.disinfection.netearn.R;
import stub.server.StubServer;
import stub.server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

  @Test
  public void signsInWithThePhoneAndTheCodeTheServerSent() {
    StubServer.start();
    // Clears codes recorded by earlier runs so that lastSmsCode reflects only this test.
    UserCenterRoutes.reset();
    final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    EditText phone = login.findViewById(R.id.et_login_phone);
    EditText code = login.findViewById(R.id.et_login_code);
    final TextView getCode = login.findViewById(R.id.tv_login_get_code);

    phone.setText("1380000");
    getCode.performClick();
    ShadowLooper.idleMainLooper();
    // A seven-digit number gets the invalid-number toast, and no code request reaches the server.
    assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    assertNull(UserCenterRoutes.lastSmsCode("1380000"));

    phone.setText("13800001234");
    getCode.performClick();
    // The button text switching to its resend countdown shows that the code request went through.
    StubServer.await(() -> getCode.getText().toString().endsWith("s后重发"));
    String sent = UserCenterRoutes.lastSmsCode("13800001234");

    // Whichever of the two fixed codes differs from the sent one is entered, so this attempt is
    // always wrong.
    code.setText(sent.equals("000000") ? "111111" : "000000");
    login.findViewById(R.id.tv_login_submit).performClick();
    StubServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(login.isFinishing());

    code.setText(sent);
    login.findViewById(R.id.tv_login_submit).performClick();
    StubServer.await(login::isFinishing);
    assertTrue(CommonSource.hadLogined());
    assertEquals(UserLoginState.LoginState.LOGIN_SUCCESS,
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).loginState.getValue());
  }
}
