/*
 * Works out how the app was opened from the launching Intent and reports it as an app-opened
 * analytics event. handleIntent, or its guarded forms handleIntentOnce and handleInitialIntent,
 * sorts the intent into a LaunchSource and stores push data or deep link fields. trackLaunch later
 * reads that stored state and takes warm or cold from the foreground session tracker.
 * Classification must therefore come before trackLaunch. The handled flag makes the first
 * classified intent count once: after it, handleIntentOnce calls and each tracked event fall back
 * to UNKNOWN.
 */
package app.core;

import javax.inject.Inject;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.Set;

import app.analytics4.InnerAnalyticsProvider;
import app.deeplink.DeepLinkResolver;
import app.deeplink.DeepLinkRouter;
import mobi.garlavel.analytics.inner.PushAnalyticsData;
import mobi.garlavel.notifications.channels.Channel;
import notification.NotificationActionsAnalytics;
import pushmanager.PushNotificationsManager;
import resources.ResourceProvider;

public class LaunchTracker {
    public enum LaunchSource {
        LAUNCHER,
        STORE,
        PUSH,
        SHORTCUT,
        DEEPLINK,
        UNKNOWN
    }

    /**
     * Set once an intent has been classified through handleIntentOnce or handleInitialIntent and
     * never cleared, so it marks the launch intent as consumed.
     */
    private boolean handled;
    /**
     * Like deeplinkScreen, this is read only when the source is DEEPLINK, and that branch always
     * assigns both, so handleIntent does not reset them.
     */
    private String deeplinkCampaign;
    private final DeepLinkRouter deeplinkResolver;
    private String deeplinkScreen;
    private String deeplinkUrl;
    private final NotificationActionsAnalytics intentTracker;
    private LaunchSource launchSource;
    private final PushNotificationsManager notificationHandler;
    private final InnerAnalyticsProvider pushAnalytics;
    private PushAnalyticsData pushData;
    private final ResourceProvider resources;
    private final ForegroundSessionTracker sessionTracker;

    @Inject
    public LaunchTracker(DeepLinkRouter deepLinkRouter, ForegroundSessionTracker foregroundSessionTracker, InnerAnalyticsProvider innerAnalyticsProvider, PushNotificationsManager pushNotificationsManager, NotificationActionsAnalytics notificationActionsAnalytics, ResourceProvider resourceProvider) {
        this.deeplinkResolver = deepLinkRouter;
        this.sessionTracker = foregroundSessionTracker;
        this.pushAnalytics = innerAnalyticsProvider;
        this.notificationHandler = pushNotificationsManager;
        this.intentTracker = notificationActionsAnalytics;
        this.resources = resourceProvider;
        this.launchSource = LaunchSource.UNKNOWN;
        this.deeplinkUrl = null;
        this.pushData = null;
    }

    @Nullable
    private PushAnalyticsData extractPushData(Intent intent) {
        // Returns null when the intent carries no push analytics data; otherwise returns a copy
        // with the argument between expanded and channel replaced by the intent's full-screen
        // check.
        PushAnalyticsData data = this.pushAnalytics.getInnerAnalyticsHelper().getPushAnalyticsData(intent);
        if (data == null) {
            return null;
        }
        boolean grouped = this.pushAnalytics.getInnerAnalyticsHelper().isFullScreenNotification(intent);
        return data.copy(data.getPushType(), data.getPushText(), data.getContentId(), data.getPushCause(), data.getFeaturedShowAt(), data.getIssueId(), data.getIssueType(), data.getContextTitle(), data.getExpanded(), grouped, data.getChannel(), data.getFullscreenVisualType());
    }

    private void sendLaunchEvent(String extra) {
        String startType;
        // Any session state other than WARM counts as a cold start.
        if (this.sessionTracker.getState() == ForegroundSessionTracker.SessionState.WARM) {
            startType = "warm";
        } else {
            startType = "cold";
        }
        String directSource = null;
        String sourceType = "direct";
        String url = null;
        String screen = null;
        String campaign = null;
        PushAnalyticsData data = null;
        // Push and deep link launches change the source type and leave directSource null; the
        // other sources keep the source type direct and only set directSource, with UNKNOWN
        // falling into default as "unknown".
        switch (this.launchSource) {
            case STORE:
                directSource = "store";
                break;
            case LAUNCHER:
                directSource = "icon";
                break;
            case PUSH:
                data = this.pushData;
                sourceType = "text_push";
                break;
            case DEEPLINK:
                url = this.deeplinkUrl;
                screen = this.deeplinkScreen;
                campaign = this.deeplinkCampaign;
                sourceType = "deep_link";
                break;
            case SHORTCUT:
                directSource = "shortcut";
                break;
            default:
                directSource = "unknown";
                break;
        }
        Channel channel = null;
        if (data != null) {
            channel = data.getChannel();
        }
        // Each push field is null unless the source is PUSH with extracted data, and the channel
        // name is resolved to text through the resource provider; the caller's extra is sent only
        // for direct sources.
        this.pushAnalytics.getInnerEventsTracker().trackAppOpened(startType,
                sourceType,
                directSource,
                url,
                screen,
                data == null ? null : data.getPushText(),
                data == null ? null : data.getPushType(),
                data == null ? null : data.getContentId(),
                data == null ? null : data.getPushCause(),
                data == null ? null : data.getFeaturedShowAt(),
                data == null ? null : data.getIssueId(),
                data == null ? null : data.getIssueType(),
                data == null ? null : data.getContextTitle(),
                data == null ? null : data.getExpanded(),
                campaign,
                data == null ? null : data.isFullscreen(),
                channel == null ? null : channel.getName().resolve(this.resources), channel == null ? null : Integer.valueOf(channel.getImportance()), channel == null ? null : channel.getId(), data == null ? null : data.getFullscreenVisualType(), sourceType.equals("direct") ? extra : null);
        // Once the launch intent is consumed, the source resets, so a later event without a new
        // intent reports unknown instead of repeating the first source.
        if (this.handled) {
            this.launchSource = LaunchSource.UNKNOWN;
        }
    }

    public void handleIntent(Intent intent) {
        // Clears state from any earlier intent so that a non-matching intent ends as UNKNOWN.
        this.launchSource = LaunchSource.UNKNOWN;
        this.deeplinkUrl = null;
        this.pushData = null;
        // Checks run in priority order (push data, then the shortcut extra, then a deep link, then
        // a MAIN action by category), and the first match wins.
        if (this.pushAnalytics.getInnerAnalyticsHelper().hasPushAnalyticsData(intent)) {
            this.launchSource = LaunchSource.PUSH;
            this.pushData = extractPushData(intent);
            this.notificationHandler.onPushOpened(intent);
            this.intentTracker.trackOpen(intent);
        } else if (handleShortcut(intent)) {
        } else {
            if (this.deeplinkResolver.isDeepLinkIntent(intent)) {
                this.launchSource = LaunchSource.DEEPLINK;
                Uri data = intent.getData();
                // Short one-link URIs are unwrapped and written back into the intent, so later
                // readers of the intent see the extracted link.
                if (DeepLinkResolver.isOneLinkShort(data)) {
                    data = DeepLinkResolver.extractAfDeepLink(data);
                    intent.setData(data);
                }
                this.pushAnalytics.getInnerAnalyticsHelper().applyShareParams(intent, data);
                this.deeplinkUrl = this.pushAnalytics.getInnerAnalyticsHelper().getShareType(intent);
                this.deeplinkScreen = this.pushAnalytics.getInnerAnalyticsHelper().getShareSource(intent);
                this.deeplinkCampaign = this.pushAnalytics.getInnerAnalyticsHelper().getShareCompilationsId(intent);
            } else if ("android.intent.action.MAIN".equals(intent.getAction())) {
                Set<String> categories = intent.getCategories();
                if (categories != null) {
                    // INFO is checked before LAUNCHER, so an intent with both categories counts as
                    // STORE; a MAIN intent with neither stays UNKNOWN.
                    if (categories.contains("android.intent.category.INFO")) {
                        this.launchSource = LaunchSource.STORE;
                    } else if (categories.contains("android.intent.category.LAUNCHER")) {
                        this.launchSource = LaunchSource.LAUNCHER;
                    }
                }
            }
        }
    }

    /**
     * Only the first call classifies; each later call just clears the source, so re-delivered
     * intents do not count again.
     */
    public void handleIntentOnce(Intent intent) {
        if (!this.handled) {
            handleIntent(intent);
            this.handled = true;
            return;
        }
        this.launchSource = LaunchSource.UNKNOWN;
    }

    public LaunchSource getLaunchSource() {
        return this.launchSource;
    }

    public boolean handleShortcut(Intent intent) {
        if (!intent.hasExtra("shortcut_open_key")) {
            return false;
        }
        this.launchSource = LaunchSource.SHORTCUT;
        // The extra is removed so the same intent seen again is not taken for a shortcut open.
        intent.removeExtra("shortcut_open_key");
        return true;
    }

    /**
     * Classifies unconditionally and marks handled, so later handleIntentOnce calls skip
     * classification.
     */
    public void handleInitialIntent(Intent intent) {
        handleIntent(intent);
        this.handled = true;
    }

    public void trackLaunch(String extra) {
        sendLaunchEvent(extra);
    }
}
