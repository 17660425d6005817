/*
 * Supplies step data for the app's persistent "long push" notification and turns it into a
 * RemoteViews notification. requestLongPushData fetches one StepLongPushBean and hands it on as a
 * one-element list. The notification methods replace the bean's steps with the live count when the
 * service is a LongPushService, build the step layout in buildNewsRemoteViews and wrap it in
 * buildNotification. The tools variant makes the service foreground after a one-second delay,
 * while the OPPO variant posts an ordinary notification under its own id, channel and group. The
 * single instance keeps no state of its own.
 */
package com.renrimex.blockchain.lockscreen.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.disinfection.netearn.R;

import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.lockscreen.ILongPush;
import com.renrimex.blockchain.lockscreen.LongPushService;
import com.renrimex.blockchain.lockscreen.LongPushUtils;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.StepSourceRepository;
import com.renrimex.blockchain.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.List;

public class StepLongPushImpl implements ILongPush<StepLongPushBean> {


    private StepLongPushImpl() {
    }

    /**
     * Created by the first getInstance() call and returned by every later one.
     */
    private static StepLongPushImpl instance;

    public static StepLongPushImpl getInstance() {
        if (instance == null) {
            instance = new StepLongPushImpl();
        }
        return instance;
    }

    @Override
    public void requestLongPushData(int type, final GeneralCallback<List<StepLongPushBean>> callback) {
        StepSourceRepository.getInstance().queryPushExchangeCoin(new GeneralCallback<StepLongPushBean>() {
            @Override
            public void onSuccess(StepLongPushBean response) {
                notifySuccess(response);
            }


            public void notifySuccess(StepLongPushBean response) {
                List<StepLongPushBean> list;
                // A null response ends here without calling the callback, so the caller receives
                // neither onSuccess nor onFail.
                if (response != null) {
                    list = new ArrayList<StepLongPushBean>();
                    list.add(response);
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                if (callback != null) {
                    // Every repository error reaches the caller as code -2 with message "error";
                    // the repository's own code and message are not passed on.
                    callback.onFail(-2, "error");
                }
            }
        });
    }

    @Override
    public void createLongPushNotification(final Service service) {
        // Uses the first saved entry only if it is a StepLongPushBean. When the list is missing or
        // empty, or the entry has another type, a blank bean is used, so the service is still made
        // foreground with a step layout.
        List<?> listBeans = LongPushUtils.getLongPushList(service);
        StepLongPushBean stepLongPushBean = null;
        if (listBeans != null && listBeans.size() > 0) {
            Object object = listBeans.get(0);
            if (object instanceof StepLongPushBean) {
                stepLongPushBean = (StepLongPushBean) object;
            }
        }
        if (stepLongPushBean == null) {
            stepLongPushBean = new StepLongPushBean();
        }
        showForegroundNotification(service, stepLongPushBean);
    }

    private void showForegroundNotification(final Service service, StepLongPushBean stepLongPushBean) {
        if (service instanceof LongPushService) {
            // The live step count from LongPushService replaces whatever steps the bean carried,
            // for both saved and passed-in beans.
            stepLongPushBean.setSteps(((LongPushService) service).queryCurrentSteps());
        }
        RemoteViews remoteViews = buildNewsRemoteViews(service, stepLongPushBean, "long_push_tools");
        final Notification notification = buildNotification(service, "10101011_long_push", "long_push_tools", "long_push_tools", remoteViews);
        if (notification != null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. startForeground runs one second later, and any exception it throws is
            // caught and printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        service.startForeground(LongPushUtils.ID_TOOLS, notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void createLongPushNotificationNews(final Service service, StepLongPushBean stepLongPushBean) {
        showForegroundNotification(service, stepLongPushBean);
    }


    private RemoteViews buildNewsRemoteViews(Context context, StepLongPushBean bean, String source) {
        RemoteViews remoteViews = null;
        if (bean != null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_long_push_news_notification);


            // A coin value of 0 hides the coin view; any other value is shown as its number, for
            // example 25 as "25".
            if (bean.getRealCoin() == 0) {
                remoteViews.setViewVisibility(R.id.iv_long_push_gold, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.iv_long_push_gold, View.VISIBLE);
                remoteViews.setTextViewText(R.id.iv_long_push_gold, String.valueOf(bean.getRealCoin()));
            }
            // Steps and mileage are always written from the bean's getters, so a blank bean shows
            // whatever those return.
            remoteViews.setTextViewText(R.id.tv_long_push_step, "运动步数：  " + bean.getSteps() + "步");
            remoteViews.setTextViewText(R.id.tv_long_push_mileage, "合计公里：  " + bean.getMileage() + "公里");
            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the step area opens MainActivity with a deep-link URI built on the app's
            // scheme that marks the step long push as its source. Request code 1 with
            // FLAG_UPDATE_CURRENT makes each rebuild reuse one PendingIntent and replace its
            // extras rather than create another.
            intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() +
                    "://main?type=main&tid=17&from=longpush&clickType=step&longPushType=step"));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.rl_long_push_step_container, pendingIntent);

        }

        return remoteViews;
    }

    @Override
    public void createOppoLongPushNotification(Service service, StepLongPushBean stepLongPushBean) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted without a NotificationManager or a bean; unlike the tools path, no
        // blank bean is made here.
        if (notificationManager != null && stepLongPushBean != null) {
            if (service instanceof LongPushService) {
                stepLongPushBean.setSteps(((LongPushService) service).queryCurrentSteps());
            }
            RemoteViews remoteViews = buildNewsRemoteViews(service, stepLongPushBean, "long_push_oppo");
            if (remoteViews != null) {
                Notification notification = buildNotification(service, "10101012_long_push", "long_push_oppo", "long_push_oppo", remoteViews);
                if (notification != null) {
                    // The exposure statistic is sent only when a notification was built, just
                    // before it is posted under LongPushUtils.ID_OPPO.
                    new ExposureStatistic.Builder("inview").setEType("longpush").build().sendStatistic();
                    notificationManager.notify(LongPushUtils.ID_OPPO, notification);
                }
            }

        }
    }

    @Nullable
    private Notification buildNotification(Service service, String groupId, String channelId, String channelDescription, RemoteViews remoteViews) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }

        // channelId goes to the builder on every version; the channel object itself is only
        // created from Android O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // channelDescription becomes the user-visible channel name. High importance with
            // lights, vibration and sound off makes the channel prominent but silent. Creating a
            // channel again with an existing id keeps the importance it first had.
            NotificationChannel channel = new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // Strictly above M, that is from Android N, the notification is marked as the summary of
        // its group.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            builder.setGroup(groupId).setGroupSummary(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // PRIORITY_MAX sets the ranking on versions before O, which have no channels.
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        Notification notification = null;
        try {
            // Ongoing and not auto-cancelled, so the user can't swipe it or tap it away. Sound,
            // vibration and lights are cleared here too for versions without channels, and the
            // timestamp is hidden.
            notification = builder.setContent(remoteViews)
                    .setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                    .setTicker(MyApplication.multiAppsConfig.getSimpleAppName())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setVibrate(null)
                    .setSound(null)
                    .setWhen(System.currentTimeMillis())
                    .setLights(0, 0, 0)
                    .setShowWhen(false).build();
        } catch (Exception e) {
            // A build failure leaves notification null, and both callers check for null before
            // using it.
            e.printStackTrace();
        }

        return notification;
    }
}
