package com.renrimex.blockchain.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.thirdsdk.ShareHolder;
import com.renrimex.blockchain.thirdsdk.StatusBarHolder;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.usercenter.UserLoginState;
import com.renrimex.blockchain.web.bean.JSWxShareBean;
import com.renrimex.common.arch.GsonUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * The "nativeHandler" bridge of web pages: touch interception, QQ share, status bar colour, login
 * state, and opening app pages through ActivityRouter.jumpPage.
 */
public class DefaultJSBridge extends JSBridge {

  public DefaultJSBridge(final Activity activity, WebView webView, final LifecycleOwner owner) {
    super(activity, webView, owner);
    // {"disallow":true} keeps parent views from taking the page's touches.
    addNativeFunctionForJS("interceptTouch", new NativeFunctionForJS(false) {
      @Override
      Object call(String json, long callbackId) {
        if (mOnInterceptTouchListener != null) {
          mOnInterceptTouchListener.onIntercept(parse(json).disallow);
        }
        return "";
      }
    });
    // {"url":...,"thumbUrl":...,"h5type":...}; the host reports the result when QQ answers.
    addNativeFunctionForJS("shareToQQ", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, long callbackId) {
        if (owner instanceof ShareHolder && owner instanceof Fragment) {
          JSWxShareBean bean = GsonUtil.gson().fromJson(json, JSWxShareBean.class);
          ((ShareHolder) owner).setJSWxShareBean(bean);
          ((ShareHolder) owner).getQQShare().share((Fragment) owner, bean);
        }
        return "";
      }
    });
    // {"isDark":true,"color":"#RRGGBB"}
    addNativeFunctionForJS("changeStatusBar", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, long callbackId) {
        if (owner instanceof StatusBarHolder) {
          Request request = parse(json);
          ((StatusBarHolder) owner).changeStatusBar(request.isDark, request.color);
        }
        return "";
      }
    });
    // Answers "loginState" and "loginProgress" now and on every change while the page lives.
    addNativeFunctionForJS("observeLogin", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, final long callbackId) {
        UserCenterViewModel viewModel = UserCenterViewModel.getInstance(activity.getApplication());
        viewModel.loginState.observe(owner, new Observer<UserLoginState.LoginState>() {
          @Override
          public void onChanged(UserLoginState.LoginState state) {
            JSCallback.excute(callbackId, "loginState", String.valueOf(state));
          }
        });
        viewModel.loginProgressState.observe(owner, new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean running) {
            JSCallback.excute(callbackId, "loginProgress", running);
          }
        });
        return "";
      }
    });
    // {"type":"web","url":...,"statusBarStyle":0}
    addNativeFunctionForJS("jumpPage", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, long callbackId) {
        Request request = parse(json);
        TargetPage targetPage = new TargetPage();
        targetPage.setType(request.type);
        PageParams pageParams = new PageParams();
        pageParams.setUrl(request.url);
        pageParams.setStatusBarStyle(request.statusBarStyle);
        ActivityRouter.jumpPage(activity, targetPage, pageParams, new StatsParams());
        return "";
      }
    });
  }

  private static Request parse(String json) {
    return GsonUtil.gson().fromJson(json, Request.class);
  }

  static class Request {
    boolean disallow;
    boolean isDark;
    String color;
    String type;
    String url;
    int statusBarStyle;
  }
}
