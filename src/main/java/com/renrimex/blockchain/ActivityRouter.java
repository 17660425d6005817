/*
 * Static helpers that build Intents for the app's screens and start them. jumpPage dispatches on a
 * target page's type string: "web" falls through to the shared start call at the end, each other
 * known type opens its screen or dialog and returns, and unknown types do nothing. start adds
 * FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity, so helpers that go through it
 * also work from a service or application context. The dialog types, by contrast, need an
 * Activity.
 */
package com.renrimex.blockchain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renrimex.blockchain.diamond.DailyExchangeActivity;
import com.renrimex.blockchain.dialog.VirusPhoneDialogFragment;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.multiapps.modules.permission.PermissionGuide;
import com.renrimex.blockchain.splash.SplashActivity;
import com.renrimex.blockchain.usercenter.GuestHintDialogActivity;
import com.renrimex.blockchain.usercenter.PermTestActivity;
import com.renrimex.blockchain.usercenter.UserLoginActivity;
import com.renrimex.blockchain.web.WebActivity;

/**
 * Opens the app's screens.
 */
public class ActivityRouter {

    /**
     * Extra key under which a StatsParams reaches the login screen.
     */
    public static final String EXTRA_STATS_PARAMS = "EXTRA_STATS_PARAMS";

    /**
     * Not instantiable; every member is static.
     */
    private ActivityRouter() {
    }

    public static void openMainActivity(Context context, Uri data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(data);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes screens above it. The
        // link then arrives in its onNewIntent instead of in a second main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * The splash shown again on a return from the background; it closes back to this page.
     */
    public static void openSplashActivity(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // Started on the activity directly rather than through start, so no new-task flag is
        // added.
        intent.putExtra(SplashActivity.EXTRA_HOT_START, true);
        activity.startActivity(intent);
    }

    public static void openLoginActivity(Context context) {
        // Both extras are still put, with null values.
        openLoginActivity(context, null, null);
    }

    public static void openLoginActivity(Context context, UserLoginActivity.StartParams params, StatsParams statsParams) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.EXTRA_START_PARAMS, params);
        intent.putExtra(EXTRA_STATS_PARAMS, statsParams);
        start(context, intent);
    }

    /**
     * Opens the page of the target's type, e.g. "web" (WebActivity with the params) or "main" (the
     * main screen, the page url as its link <scheme>://main?type=main&tid=..).
     */
    public static void jumpPage(Context context, TargetPage targetPage, PageParams pageParams, StatsParams statsParams) {
        // A missing target or type is ignored rather than opening a default page.
        if (targetPage == null || targetPage.getType() == null) {
            return;
        }
        Intent intent;
        switch (targetPage.getType()) {
            case "web":
                intent = new Intent(context, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_PAGE_PARAMS, pageParams);
                intent.putExtra(WebActivity.EXTRA_STATS_PARAMS, statsParams);
                break;
            case "main":
                // The page url becomes the main screen's link; with no params or url, the main
                // screen opens with no link data.
                String url = pageParams == null ? null : pageParams.getUrl();
                openMainActivity(context, url == null ? null : Uri.parse(url));
                return;
            case "permission":
                PermissionGuide guide = MyApplication.multiAppsConfig.getPermissionGuide();
                // The guide supplies the activity class. "taskType" = "dailyTask" is always set,
                // and the guide's own extras, when present, are merged in after it and can
                // overwrite it.
                Intent guideIntent = new Intent(context, guide.getGuidActivity()).putExtra("taskType", "dailyTask");
                if (guide.getExtrasIntent() != null) {
                    guideIntent.putExtras(guide.getExtrasIntent());
                }
                start(context, guideIntent);
                return;
            case "debugCode":
                // Dialog fragments need an Activity's FragmentManager, so from any other context
                // this type, like "virusPhone" below, does nothing.
                if (context instanceof Activity) {
                    new TransDialogFragment().show(((Activity) context).getFragmentManager(), "TransDialogFragment");
                }
                return;
            case "permTest":
                start(context, new Intent(context, PermTestActivity.class));
                return;
            case "guestHint":
                start(context, new Intent(context, GuestHintDialogActivity.class));
                return;
            case "dailyExchange":
                start(context, new Intent(context, DailyExchangeActivity.class));
                return;
            case "virusPhone":
                if (context instanceof Activity) {
                    VirusPhoneDialogFragment.getInstance().show(((Activity) context).getFragmentManager(), "VirusPhoneDialogFragment");
                }
                return;
            default:
                return;
        }
        // Only the "web" case reaches this line; every other case has already returned.
        start(context, intent);
    }

    /**
     * Opens the system's accessibility settings, where the user turns on the app's service.
     */
    public static void jumpToAccessibilityGuideActivity(Activity activity, int requestCode) {
        // Started for result on the activity, so its onActivityResult gets requestCode back when
        // the user leaves the settings screen.
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode);
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
