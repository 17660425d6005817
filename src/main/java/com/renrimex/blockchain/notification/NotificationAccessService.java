package com.renrimex.blockchain.notification;

import android.service.notification.NotificationListenerService;

/**
 * Declared so that the user can grant this app notification access.
 */
public class NotificationAccessService extends NotificationListenerService {
}
