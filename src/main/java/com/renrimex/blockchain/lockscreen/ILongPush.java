package com.renrimex.blockchain.lockscreen;

import android.app.Service;

import com.renrimex.blockchain.model.source.GeneralCallback;

import java.util.List;

/**
 * The flavour's persistent notification: its data and how it is drawn.
 */
public interface ILongPush<T> {

    void requestLongPushData(int type, GeneralCallback<List<T>> callback);

    void createLongPushNotification(Service service);

    void createLongPushNotificationNews(Service service, T item);

    void createOppoLongPushNotification(Service service, T item);
}
