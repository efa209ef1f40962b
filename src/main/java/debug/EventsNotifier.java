/*
 * Shows recent analytics events in one debug notification while that option is on. The enabled
 * flag is loaded from preferences on each lifecycle start and written back on stop, once
 * register() has attached the observer. Each onEvent, when enabled, stores the event among the
 * last ten, then rebuilds and reposts the inbox notification listing them newest first. onEvent
 * and isEnabled are synchronized on this object, so events from several threads are stored and
 * rendered one at a time.
 */
package debug;

import javax.inject.Inject;
import android.content.Context;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import co.briroto.x.R;
import app.gif.LifecycleObservers;
import app.prefs.AppPreferences;

import mobi.garlavel.analytics.inner.json.InnerStatEvent;
import mobi.garlavel.notifications.channels.Channel;
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;

public class EventsNotifier {

    private final dagger.Lazy<NotificationManagerCompat> notificationManagerLazy;
    private final Context context;
    private final NotificationChannelRegistrar channelManager;
    private final Lifecycle lifecycleOwner;

    private final AppPreferences prefs;

    // Restores the enabled state on start and persists it on stop.
    private final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            notificationEnabled = prefs.getBoolean2("prefs.debug_panel.events_notification_state", false);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            prefs.putBoolean2("prefs.debug_panel.events_notification_state", notificationEnabled);
        }
    };

    /**
     * Keyed by event timestamp and kept in ascending key order, so index 0 always holds the oldest
     * stored timestamp.
     */
    private final LongSparseArray<InnerStatEvent> recentEvents = new LongSparseArray<>();
    private boolean notificationEnabled;

    @Inject
    public EventsNotifier(Context context,
                          Lifecycle lifecycleOwner,
                          NotificationChannelRegistrar channelManager,
                          dagger.Lazy<NotificationManagerCompat> notificationManagerLazy,
                          AppPreferences prefs) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.channelManager = channelManager;
        this.notificationManagerLazy = notificationManagerLazy;
        this.prefs = prefs;
    }

    private synchronized void storeEvent(InnerStatEvent event) {
        // An event whose timestamp is already stored replaces the earlier one instead of adding an
        // entry.
        recentEvents.put(event.getTimestamp(), event);
        if (recentEvents.size() > 10) {
            // Trimming drops the smallest timestamp: with ten stored, a newer eleventh event
            // evicts the oldest, while one older than all ten is removed again at once.
            recentEvents.removeAt(0);
        }
    }

    private NotificationCompat.Builder buildNotification(@NonNull String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                channelId);
        builder.setSmallIcon(R.drawable.dp_events_ic_notification_24dp);
        builder.setContentTitle(context.getString(R.string.events_notification_title));
        builder.setLocalOnly(true);
        // Reposting under the same id updates the notification without alerting each time an event
        // arrives.
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setStyle(buildEventsInboxStyle(builder));
        return builder;
    }

    @NonNull
    private NotificationCompat.InboxStyle buildEventsInboxStyle(@NonNull NotificationCompat.Builder builder) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        int innerContentTextMaxNumber = 10;
        int stringAddedCount = 0;
        // Walks from the largest timestamp down, so lines appear newest first and the newest event
        // also goes to the content text. Events past the tenth are skipped.
        for (int i = recentEvents.size() - 1;
             i >= 0;
             i--, stringAddedCount++) {
            if (stringAddedCount < innerContentTextMaxNumber) {
                // Each line reads as the event name, a colon and the event id.
                String line = recentEvents.valueAt(i).getEvent() + ": " + recentEvents.valueAt(i).getId();
                if (stringAddedCount == 0) {
                    builder.setContentText(line);
                }
                inboxStyle.addLine(line);
            }
        }
        return inboxStyle;
    }

    public void register() {
        LifecycleObservers.addObserver(lifecycleOwner, lifecycleObserver);
    }

    public synchronized boolean isEnabled() {
        return notificationEnabled;
    }

    public synchronized void onEvent(InnerStatEvent event) {
        // When disabled, the event is dropped rather than stored, so it never appears even after
        // the notification is turned on again.
        if(isEnabled()) {
            storeEvent(event);
            String channelId = channelManager.getChannelId(
                    new Channel.Other());
            // The fixed id 1138 makes every event replace the one notification instead of adding
            // another.
            notificationManagerLazy.get().notify(1138,
                    buildNotification(channelId).build());
        }
    }
}
