/*
 * Adds a native function "onSendMsg" to the page's JavaScript bridge for a mini game. The page's
 * JSON is parsed into a MiniGameActionBean, handling moves to the UI thread, and dispatchAction
 * picks the action. Answers go back either through the page function onPostMsg (tab config) or
 * through JSCallback with the caller's callbackId (system info).
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.game.MiniGameActionBean;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.GsonUtil;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.tools.system.ActivityUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MiniGameJsBridge extends JSBridge {
    /**
     * Name of the page-side function that postTabConfig calls with its JSON.
     */
    public static final String CMD_SEND_MSG_TO_H5 = "onPostMsg";
    private final String sendMsgFunctionName = "onSendMsg";


    public MiniGameJsBridge(Activity activity, WebView webView, LifecycleOwner owner) {
        super(activity, webView, owner);
        if (mFunctions != null) {
                // The function is registered only when the parent bridge has a function table.
                mFunctions.put(sendMsgFunctionName, new NativeFunctionForJS(false) {
                    @Override
                    Object call(final String json, final long callbackId) {
                    // Empty input is ignored silently; a JSON that parses to null is logged to
                    // Bugly with the raw text. The call returns "" at once, and the real work
                    // happens later on the UI thread.
                    if (!TextUtils.isEmpty(json)) {
                        Type type = new TypeToken<MiniGameActionBean>() {}.getType();
                        final MiniGameActionBean bean = GsonUtil.gson().fromJson(json, type);
                        if (bean != null) {
                            if (activity != null) {
                                // WebView calls must run on the UI thread, and this function can
                                // be called from another thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchAction(activity, webView, bean, callbackId);
                                    }
                                });

                            }
                        } else {
                            BuglyLog.e("Laya send", "empty json or serialize object error : json ["+ json +"]");
                        }
                    }
                        return "";
                    }

                });
        }

    }

    private void dispatchAction(Activity activity, WebView webView, MiniGameActionBean bean, long callbackId) {
        // The activity may have finished between posting and running, so nothing is dispatched
        // then.
        if (ActivityUtil.validActivity(activity)) {
            String actionName = bean.getAction();
            // "onInit" pushes the tab config, "syteminfo" answers on callbackId, and "system" with
            // method "shake" vibrates. Other actions, or none, are ignored.
            switch (actionName == null ? "" : actionName) {
                case "onInit" :
                    postTabConfig(webView);
                    break;
                case "syteminfo":
                    postSystemInfo(activity, callbackId);
                    break;
                case "system":
                    HashMap<String, Object> data = bean.getData();
                    if ("shake".equals(data.get("method"))) {
                        vibrate(activity, data);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Gson reads JSON numbers in an Object map as Double, and strings are parsed as well; either
     * value is multiplied by 10. For example 5.0 or "5" gives 50 ms. Any other type, an unparsable
     * string or a result of 0 or less means no vibration.
     */
    private void vibrate(Activity activity, HashMap<String, Object> data) {
        int duration = 0;
        Object durationProperty = data.get("duration");
        if (durationProperty instanceof Double) {
            duration = ((Double) durationProperty).intValue() * 10;
        } else if (durationProperty instanceof String) {
            try{
               duration = Integer.parseInt((String) durationProperty) * 10;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (duration > 0) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(duration);
            }
        }
    }

    /**
     * Answers only when hosted by MainActivity: the shared request parameters from
     * HttpRequestManager are serialized to JSON and returned on callbackId with the status
     * "complete".
     */
    private void postSystemInfo(Activity activity, long callbackId) {
        if (activity instanceof MainActivity) {
            String info = GsonUtil.gson().toJson(HttpRequestManager.sParameter);
            BuglyLog.d("SystemInfoTask", info);
            JSCallback.excute(callbackId, "complete", info);
        }
    }

    /**
     * Sends the current bottom tab list as {action:"config", data:{type:"tab", data:[...]}} by
     * running onPostMsg with the JSON placed inside single quotes. Serialization errors are logged
     * and nothing is sent.
     */
    private void postTabConfig(WebView webView) {
        if (webView != null) {
            List<AppConfigResult.BottomTabItem> tabList = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig().getConfig().getTab();
            MiniGameActionBean bean = new MiniGameActionBean();
            bean.setAction("config");
            HashMap<String, Object> data = bean.getData();
            data.put("type","tab");
            data.put("data",tabList);
            try {
                String json = GsonUtil.gson().toJson(bean);
                BuglyLog.d("game postCurrentTabConfig", " post tab json "+json);
                webView.loadUrl("javascript:" + CMD_SEND_MSG_TO_H5 + "('" + json + "')");
            } catch (Exception e) {
                BuglyLog.e("game postCurrentCityMsg", " error ",e);
            }
        }
    }

}
