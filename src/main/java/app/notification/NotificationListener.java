package app.notification;

import mobi.garlavel.rest.content.RestNotification;

/**
 * Receives a notification together with a boxed, possibly null, direct-messages-disabled flag.
 */
public interface NotificationListener {
    void onNotification(RestNotification notification, Boolean isDirectMessagesDisabled);
}
