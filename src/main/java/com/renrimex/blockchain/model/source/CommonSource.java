package com.renrimex.blockchain.model.source;

import android.text.TextUtils;

import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;

/**
 * The signed-in user, kept with LocalObjectManager; the user-center repository sets it.
 */
public class CommonSource {

  private static final String KEY_USER_INFO = "common_user_login_info";

  public static void setUserInfo(UserLoginInfo info) {
    if (info == null) {
      LocalObjectManager.clear(KEY_USER_INFO);
    } else {
      LocalObjectManager.save(KEY_USER_INFO, info);
    }
  }

  /** Never null; an empty info when nobody is signed in. */
  public static UserLoginInfo getUserInfo() {
    UserLoginInfo info = LocalObjectManager.get(KEY_USER_INFO, UserLoginInfo.class);
    return info == null ? new UserLoginInfo() : info;
  }

  /** Never null; "" when nobody is signed in. */
  public static String getGuid() {
    String guid = getUserInfo().getGuid();
    return guid == null ? "" : guid;
  }

  public static boolean hadLogined() {
    return !TextUtils.isEmpty(getGuid());
  }
}
