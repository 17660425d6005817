/*
 * Registers the page-callable native functions with the JSBridge base by name, each an anonymous
 * NativeFunctionForJS whose call reads the page's JSON and returns "" at once. Functions that
 * finish later (login observation, sign-in, timed red pack, clean reward) answer through
 * JSCallback.excute with the callbackId the page passed, so one call may be answered several
 * times. Share and status bar requests act only when the owner also implements ShareHolder or
 * StatusBarHolder; otherwise they do nothing. The shared Request class carries every field the
 * functions read, and showCoinResult builds the callback that the two coin requests share.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.dialog.CoinResultDialog;
import com.renrimex.blockchain.dialog.FirstReadNewsRewardDialog;
import com.renrimex.blockchain.dialog.NewUserOneYuanDialog;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.statistics.AbstractStatistic;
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

  /**
   * The activity opens pages and dialogs and gives access to the application for the view model;
   * the owner scopes the login observers and is cast to the holder interfaces.
   */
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
        // Both checks are needed because the share takes the owner as a Fragment; the bean is
        // stored on the holder before sharing starts, so it is in place when QQ answers.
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
          // Only isDark and color are read; Gson leaves absent fields at their defaults, so a
          // missing color stays null and a missing isDark is false.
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
        // Both observers are tied to owner's lifecycle through observe(owner, ...), and each call
        // adds a new pair.
        UserCenterViewModel viewModel = UserCenterViewModel.getInstance(activity.getApplication());
        viewModel.loginState.observe(owner, new Observer<UserLoginState.LoginState>() {
          @Override
          public void onChanged(UserLoginState.LoginState state) {
            // The state reaches the page as its String.valueOf text, so a null state arrives as
            // "null".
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
        // Absent fields keep Gson defaults: without statusBarStyle the page opens with style 0,
        // and without url the PageParams url is null.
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
    // The day's sign-in and the timed red pack: the CoinResult opens the coin dialog, and the page
    // hears whether its reward button was taken.
    addNativeFunctionForJS("signIn", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, long callbackId) {
        // The signInDialog ref passed to the dialog separates sign-in from the timed red pack,
        // which builds the same callback with timeRedPackDialog.
        UserCenterRepository.getsInstance().signInNew(showCoinResult(activity, callbackId, AbstractStatistic.Ref.signInDialog));
        return "";
      }
    });
    addNativeFunctionForJS("timeRedPack", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, long callbackId) {
        UserCenterRepository.getsInstance().requestTimeRedPack(CoinResult.TYPE_TIME_RED_PACK,
            showCoinResult(activity, callbackId, AbstractStatistic.Ref.timeRedPackDialog));
        return "";
      }
    });
    // The news page's first read: the dialog leads to the page where its reward is taken.
    addNativeFunctionForJS("firstReadNewsReward", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, long callbackId) {
        FirstReadNewsRewardDialog.show(activity);
        return "";
      }
    });
    // A finished junk clean: its reward marks the day's clean, which may open the one-yuan dialog.
    addNativeFunctionForJS("cleanComplete", new NativeFunctionForJS(true) {
      @Override
      Object call(String json, final long callbackId) {
        UserCenterRepository.getsInstance().updateCoinForLightningClean(CoinInfo.CoinComeType.TYPE_FILE_CLEAN, null, null,
            new GeneralCallback<GoldCoinInfoResult>() {
              @Override
              public void onSuccess(GoldCoinInfoResult result) {
                // The clean is recorded before needShow() is asked, so the check runs with this
                // clean counted.
                NewUserOneYuanDialog.setCleanComplete(true);
                if (NewUserOneYuanDialog.needShow()) {
                  final NewUserOneYuanDialog dialog = new NewUserOneYuanDialog();
                  dialog.init(new NewUserOneYuanDialog.Callback() {
                    @Override
                    public void onCloseClick() {
                      // dismissAllowingStateLoss lets the close work even after the activity has
                      // saved its state, where a plain dismiss would throw.
                      dialog.dismissAllowingStateLoss();
                    }
                  });
                  dialog.show(activity.getFragmentManager(), "NewUserOneYuanDialog");
                }
                // The coin is reported whether or not the dialog showed; a failure sends the
                // server message under "error" instead.
                JSCallback.excute(callbackId, "coin", result.getData().getCoin());
              }

              @Override
              public void onFail(int errorCode, String msg) {
                JSCallback.excute(callbackId, "error", msg);
              }
            });
        return "";
      }
    });
  }

  /**
   * On success it shows a CoinResultDialog whose arguments carry the result and the ref's text; on
   * failure it passes the message to the page under "error".
   */
  private static GeneralCallback<CoinResult> showCoinResult(final Activity activity, final long callbackId,
      final AbstractStatistic.Ref ref) {
    return new GeneralCallback<CoinResult>() {
      @Override
      public void onSuccess(CoinResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CoinResultDialog.KEY_COIN, result);
        bundle.putString(CoinResultDialog.KEY_REF, ref.toString());
        CoinResultDialog dialog = new CoinResultDialog();
        dialog.setArguments(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface d, int which) {
            // Only the positive button sends true; for example, which == BUTTON_NEGATIVE sends
            // rewardTaken false.
            JSCallback.excute(callbackId, "rewardTaken", which == DialogInterface.BUTTON_POSITIVE);
          }
        });
        dialog.show(activity.getFragmentManager(), "CoinResultDialog");
      }

      @Override
      public void onFail(int errorCode, String msg) {
        JSCallback.excute(callbackId, "error", msg);
      }
    };
  }

  /**
   * Every function's body is read into the shared Request, which expects a JSON object; fields a
   * function doesn't use stay at their defaults.
   */
  private static Request parse(String json) {
    return GsonUtil.gson().fromJson(json, Request.class);
  }

  /**
   * The union of the fields read: disallow for interceptTouch, isDark and color for
   * changeStatusBar, and type, url and statusBarStyle for jumpPage.
   */
  static class Request {
    boolean disallow;
    boolean isDark;
    String color;
    String type;
    String url;
    int statusBarStyle;
  }
}
