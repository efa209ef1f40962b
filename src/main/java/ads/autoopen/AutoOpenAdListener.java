/*
 * Passes ad-tracking callbacks to two collaborators. Stage changes go to the CrashLogsTracker
 * store, and each event message is written to user properties under a name built from the event
 * and the stage. Every stage also records its ad network under a "Last_" property. onFinished lets
 * the superclass finish first and then flushes the store.
 */
package ads.autoopen;

import javax.inject.Inject;
import androidx.annotation.Nullable;

import app.crashlogs.CrashLogsTracker;
import app.analytics.UserProperties;
import ads.analytics2.AdManager;
import adanalytics.AdTrackingListener;

public class AutoOpenAdListener extends AdTrackingListener {
    private final UserProperties analytics;
    private final CrashLogsTracker autoOpenStore;

    @Inject
    public AutoOpenAdListener(CrashLogsTracker autoOpenStore, UserProperties analytics) {
        this.autoOpenStore = autoOpenStore;
        this.analytics = analytics;
    }

    @Override
    protected void onEvent(String eventName, AdTrackingListener.AdStage stage, @Nullable String msg) {
        // The property name is the event name and the stage's string form, joined by "_".
        String propName = eventName + "_" + stage;
        timber.log.Timber.tag("AdsB").d(propName + ": " + msg);
        this.analytics.setProperty(propName, msg);
    }

    @Override
    protected void onStage(AdTrackingListener.AdStage stage, @Nullable String adNet, @Nullable String tier) {
        // A stage with no case here only updates the "Last_" property below.
        switch (stage) {
            case Start:
                this.autoOpenStore.onLoading(adNet);
                break;
            case Success:
                this.autoOpenStore.onSuccess(adNet, tier);
                break;
            case Fail:
                this.autoOpenStore.onFailed(adNet);
                break;
            case Shown:
                this.autoOpenStore.onShown(adNet, tier);
                break;
            case FailShow:
                this.autoOpenStore.onFailedAlt(adNet);
        }
        this.analytics.setProperty("Last_" + stage.toString(), adNet);
    }

    @Override
    public void onFinished(AdManager adManager) {
        // The superclass handles finishing before the store is flushed.
        super.onFinished(adManager);
        this.autoOpenStore.flush();
    }
}
