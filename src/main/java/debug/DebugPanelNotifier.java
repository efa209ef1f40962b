/*
 * Keeps two ongoing debug notifications tied to a lifecycle, one opening the debug panel and one
 * the ads debug panel. Nothing happens until register() adds the observer. From then on, each
 * start posts one notification per ChannelType and each stop cancels both by the same ids.
 * Building a notification first makes sure its channel exists, then gives it a content intent that
 * opens the type's target activity on top of its parent stack.
 */
package debug;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import app.gif.LifecycleObservers;

import com.common.debugpanel.DebugPanelActivity;
import com.common.debugpanel.ads.AdsDebugPanelActivity;

import mobi.garlavel.notifications.channels.Channel;
import mobi.garlavel.notifications.channels.ChannelRequest;
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;

public class DebugPanelNotifier {

    /**
     * Resolved only at the first post or cancel, so constructing this object does not touch the
     * notification manager.
     */
    private final dagger.Lazy<NotificationManagerCompat> notificationManagerLazy;
    private final Application application;
    private final NotificationChannelRegistrar channelManager;
    /**
     * The Lifecycle whose start and stop drive posting and cancelling once register() has been
     * called.
     */
    private final Lifecycle lifecycleOwner;
    // Posts the debug panel notifications on start and cancels them on stop.
    private final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            startChannel(ChannelType.USUAL);
            startChannel(ChannelType.ADS);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            stopChannel(ChannelType.USUAL);
            stopChannel(ChannelType.ADS);
        }
    };

    public DebugPanelNotifier(Application application,
                              Lifecycle lifecycleOwner,
                              dagger.Lazy<NotificationManagerCompat> notificationManagerLazy,
                              NotificationChannelRegistrar channelManager) {
        this.application = application;
        this.lifecycleOwner = lifecycleOwner;
        this.channelManager = channelManager;
        this.notificationManagerLazy = notificationManagerLazy;
    }

    private void stopChannel(ChannelType channelType) {
        cancelChannelNotification(channelType);
    }

    private void startChannel(ChannelType channelType) {
        postChannelNotification(channelType);
    }

    /**
     * Each type pairs a channel, the activity opened on tap and a notification id; the ids 42 and
     * 43 must differ so both notifications show together and each cancel removes only its own.
     */
    private enum ChannelType {
        USUAL(new Channel.DebugPanel(),
                DebugPanelActivity.class,
                42),
        ADS(new Channel.AdsDebugPanel(),
                AdsDebugPanelActivity.class,
                43);

        ChannelType(@NonNull Channel channel,
                    @NonNull Class<?> targetActivity,
                    int notificationId) {
            this.channel = channel;
            this.targetActivity = targetActivity;
            this.notificationId = notificationId;
        }

        @NonNull
        public final Channel channel;
        @NonNull
        public final Class<?> targetActivity;
        public final int notificationId;
    }

    @NonNull
    private Notification buildNotification(@NonNull ChannelType channelType) {
        ChannelRequest request = new ChannelRequest(channelType.channel);
        // ensureChannel runs on every build, so the channel is in place before the notification is
        // posted to it.
        String channelId = channelManager.ensureChannel(request);
        // Marked ongoing and alert-once, so reposting on each start under the same id updates the
        // shown notification without alerting again.
        return new NotificationCompat.Builder(application, channelId)
                .setContentTitle(channelType.channel.getName().resolve(application))
                .setContentText("tap to start")
                .setPriority(0)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setVisibility(1)
                .setSmallIcon(2131231808)
                .setLocalOnly(true)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(channelType))
                .build();
    }

    @Nullable
    private PendingIntent createContentIntent(@NonNull ChannelType channelType) {
        Intent intent = new Intent(application, channelType.targetActivity);
        // addParentStack places the target's declared parent activities beneath it, so pressing
        // Back from the panel returns through those parents.
        return TaskStackBuilder.create(application)
                .addParentStack(channelType.targetActivity)
                .addNextIntent(intent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    private void cancelChannelNotification(ChannelType channelType) {
        // Cancelling by the type's id does nothing when no notification is showing under it.
        notificationManagerLazy.get().cancel(channelType.notificationId);
    }

    private void postChannelNotification(ChannelType channelType) {
        notificationManagerLazy.get().notify(channelType.notificationId, buildNotification(channelType));
    }

    /**
     * Must be called for the notifications to appear; until then start and stop events are not
     * observed.
     */
    public void register() {
        LifecycleObservers.addObserver(lifecycleOwner, lifecycleObserver);
    }
}
