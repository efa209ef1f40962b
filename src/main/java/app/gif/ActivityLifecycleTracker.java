/*
 * Logs activity lifecycle events, keyed by activity class simple name, once register has added
 * this object to the Application's callbacks. For each created FragmentActivity it also hooks
 * fragment logging and memory-event observation onto that activity. Activities created before
 * register is called never reach onActivityCreated, so their fragments are not tracked either.
 * Collaborators come through providers and are fetched with get() at each event rather than held
 * as fields.
 */
package app.gif;

import javax.inject.Inject;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.core.ActivityLifecycleLogger;
import app.lifecycle2.ActivityLifecycleCallbacksAdapter;
import app.startup3.MemoryEventsController;

import javax.inject.Provider;

public class ActivityLifecycleTracker extends ActivityLifecycleCallbacksAdapter {
    private final Application application;
    private final Provider<ActivityLifecycleLogger> loggerProvider;
    private final Provider<FragmentLifecycleTracker> fragmentTrackerProvider;
    private final Provider<MemoryEventsController> memoryEventsControllerProvider;

    @Inject
    public ActivityLifecycleTracker(Application application, Provider<ActivityLifecycleLogger> loggerProvider, Provider<FragmentLifecycleTracker> fragmentTrackerProvider, Provider<MemoryEventsController> memoryEventsController) {
        this.application = application;
        this.loggerProvider = loggerProvider;
        this.fragmentTrackerProvider = fragmentTrackerProvider;
        this.memoryEventsControllerProvider = memoryEventsController;
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            loggerProvider.get().logEvent(activity.getClass().getSimpleName(), ActivityLifecycleLogger.LifecycleEvent.CREATE);
        } else {
            loggerProvider.get().logEvent(activity.getClass().getSimpleName(), ActivityLifecycleLogger.LifecycleEvent.RESTORED);
        }
        // Both hooks take a FragmentActivity, so plain activities get only the log entry above.
        // Hooking happens here at creation, once per activity instance.
        if (activity instanceof FragmentActivity) {
            fragmentTrackerProvider.get().registerFragmentCallbacks((FragmentActivity) activity);
            memoryEventsControllerProvider.get().observeActivity((FragmentActivity) activity);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        loggerProvider.get().logEvent(activity.getClass().getSimpleName(), ActivityLifecycleLogger.LifecycleEvent.DESTROYED);
    }

    /**
     * Started and stopped callbacks are not overridden in this class, so those transitions produce
     * no log entry from it.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        loggerProvider.get().logEvent(activity.getClass().getSimpleName(), ActivityLifecycleLogger.LifecycleEvent.PAUSED);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        loggerProvider.get().logEvent(activity.getClass().getSimpleName(), ActivityLifecycleLogger.LifecycleEvent.RESUMED);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        loggerProvider.get().logEvent(activity.getClass().getSimpleName(), ActivityLifecycleLogger.LifecycleEvent.SAVED);
    }
}
