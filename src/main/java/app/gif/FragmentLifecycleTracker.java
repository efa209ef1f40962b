/*
 * Logs fragment lifecycle events for one activity's support FragmentManager through an
 * ActivityLifecycleLogger, keyed by fragment class simple name. ActivityLifecycleTracker calls
 * registerFragmentCallbacks for each FragmentActivity it sees created. Each callback calls its
 * super method first and then trackEvent, which drops any fragment that is not a BaseFragment.
 */
package app.gif;

import javax.inject.Inject;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.milavia.bricks.extras.fragment.BaseFragment;
import app.core.ActivityLifecycleLogger;

public class FragmentLifecycleTracker {
    private final ActivityLifecycleLogger analytics;

    @Inject
    public FragmentLifecycleTracker(ActivityLifecycleLogger analytics) {
        this.analytics = analytics;
    }

    private boolean isBaseFragment(Fragment fragment) {
        return fragment instanceof BaseFragment;
    }

    /**
     * Fragments outside BaseFragment are skipped without any log entry.
     */
    private void trackEvent(Fragment fragment, ActivityLifecycleLogger.LifecycleEvent event) {
        if (!isBaseFragment(fragment)) {
            return;
        }
        analytics.logEvent(fragment.getClass().getSimpleName(), event);
    }

    public void registerFragmentCallbacks(FragmentActivity activity) {
        // The false argument makes the callbacks non-recursive, so only fragments this activity's
        // manager holds directly are logged, not child fragments. Each call adds a new callback
        // object, so registering twice for one activity logs every event twice.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, fragment, savedInstanceState);
                // A saved-state bundle marks a fragment being recreated, so it is logged as
                // RESTORED rather than CREATE.
                if (savedInstanceState == null) {
                    FragmentLifecycleTracker.this.trackEvent(fragment, ActivityLifecycleLogger.LifecycleEvent.CREATE);
                    return;
                }
                FragmentLifecycleTracker.this.trackEvent(fragment, ActivityLifecycleLogger.LifecycleEvent.RESTORED);
            }

            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                super.onFragmentResumed(fm, fragment);
                FragmentLifecycleTracker.this.trackEvent(fragment, ActivityLifecycleLogger.LifecycleEvent.RESUMED);
            }

            @Override
            public void onFragmentSaveInstanceState(FragmentManager fm, Fragment fragment, Bundle outState) {
                super.onFragmentSaveInstanceState(fm, fragment, outState);
                FragmentLifecycleTracker.this.trackEvent(fragment, ActivityLifecycleLogger.LifecycleEvent.SAVED);
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
                super.onFragmentPaused(fm, fragment);
                FragmentLifecycleTracker.this.trackEvent(fragment, ActivityLifecycleLogger.LifecycleEvent.PAUSED);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
                super.onFragmentDestroyed(fm, fragment);
                FragmentLifecycleTracker.this.trackEvent(fragment, ActivityLifecycleLogger.LifecycleEvent.DESTROYED);
            }
        }, false);
    }
}
