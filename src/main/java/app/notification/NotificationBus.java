/*
 * Process-wide singleton that passes a RestNotification and a direct-message flag to every
 * registered listener. Listeners sit in a HashSet, so adding the same listener twice has no effect
 * and the delivery order is not defined.
 */
package app.notification;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import mobi.garlavel.rest.content.RestNotification;

public class NotificationBus {
    private static final NotificationBus instance = new NotificationBus();

    public static NotificationBus getInstance() {
        return instance;
    }

    private Set<NotificationListener> listeners = new HashSet<>();
    private boolean enabled = true;

    private NotificationBus(){
    }

    public void notifyListeners(@NonNull RestNotification notification, Boolean isDirectMessagesDisabled) {
        if(enabled){
            // Listeners must not add or remove listeners from inside onNotification, since
            // changing the HashSet during this loop throws ConcurrentModificationException.
            for(NotificationListener listener : listeners){
                listener.onNotification(notification, isDirectMessagesDisabled);
            }
        }
    }

    public void addListener(@NonNull NotificationListener listener){
        listeners.add(listener);
    }

    public void removeListener(@NonNull NotificationListener listener){
        listeners.remove(listener);
    }
}
