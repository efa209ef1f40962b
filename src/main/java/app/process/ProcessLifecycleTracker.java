/*
 * Tracks app-wide lifecycle as its own LifecycleOwner, and rebuilds its registry after every
 * activity has gone away. Activity create and destroy callbacks keep a list of live activity class
 * names, which drives ON_CREATE and a delayed ON_DESTROY. Start, resume, pause and stop come from
 * the process-wide lifecycle unless a fullscreen notification activity was the last one created.
 * Each registry's events are pushed into one relay, so observeEvents subscribers keep receiving
 * events across registry replacements. Nothing is tracked until start is called.
 */
package app.process;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.common.notifications.fullscreen.FullscreenBubbleNotificationActivity;
import com.common.notifications.fullscreen.FullscreenNotificationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.gif.LifecycleObservers;
import app.lifecycle2.ActivityLifecycleCallbacksAdapter;
import com.jakewharton.rxrelay3.PublishRelay;
import io.reactivex.rxjava3.disposables.Disposable;

public class ProcessLifecycleTracker implements LifecycleOwner {

    /**
     * Equals 1000 ms. This is the grace period before an emptied registry is destroyed, and an
     * activity created within that second cancels the pending destroy.
     */
    private static final long DESTROY_DELAY_MS = TimeUnit.MILLISECONDS.toMillis(1000);

    /**
     * Lets start register its callbacks and observers only once, even if it is called repeatedly.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final Application application;
    /**
     * Simple class names of activities created and not yet destroyed, in creation order, with the
     * last entry treated as the top. Two live instances of one class give two equal entries, and
     * each destroy removes only one of them.
     */
    private final List<String> activityNames = new ArrayList();
    private final GatedLifecycleObserver foregroundObserver;
    private final ActivityCallbacks activityCallbacks;
    private final Handler mainHandler;
    private final DelayedDestroyTask delayedDestroy;
    private final PublishRelay<Lifecycle.Event> stateRelay;
    private final DefaultLifecycleObserver stateObserver;
    /**
     * Set when the last tracked activity is destroyed. Cleared when any activity is created and
     * when the destroy task runs.
     */
    private boolean isInBackground;

    @NonNull
    private LifecycleRegistry lifecycleRegistry;

    public ProcessLifecycleTracker(Application app) {
        this.foregroundObserver = new GatedLifecycleObserver();
        this.activityCallbacks = new ActivityCallbacks();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayedDestroy = new DelayedDestroyTask();
        this.stateRelay = PublishRelay.create();
        this.stateObserver = new StateRelayObserver();
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.application = app;
    }

    private void bindLifecycle(@NonNull Lifecycle lifecycleOwner) {
        // Covers the case where the last activity was destroyed while the registry was past
        // CREATED, so no delayed destroy was scheduled. The destroy then follows this registry's
        // stop instead.
        LifecycleObservers.addObserver(lifecycleOwner, new DefaultLifecycleObserver() {
            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                if (isInBackground) {
                    mainHandler.removeCallbacks(delayedDestroy);
                    // Posted rather than run inline, so ON_DESTROY is not issued while the
                    // registry is still dispatching ON_STOP. Removing first keeps at most one
                    // pending copy.
                    mainHandler.post(delayedDestroy);
                }
            }
        });
        // Feeds every event of this registry into the shared relay.
        LifecycleObservers.addObserver(lifecycleOwner, stateObserver);
    }

    /**
     * ON_ANY has no case and is silently ignored.
     */
    private void dispatchEvent(DefaultLifecycleObserver observer, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                observer.onCreate(this);
                break;
            case ON_START:
                observer.onStart(this);
                break;
            case ON_PAUSE:
                observer.onPause(this);
                break;
            case ON_RESUME:
                observer.onResume(this);
                break;
            case ON_STOP:
                observer.onStop(this);
                break;
            case ON_DESTROY:
                observer.onDestroy(this);
                break;
        }
    }

    private boolean isFullscreenNotificationOnTop() {
        String lastActivity = activityNames.get(activityNames.size() - 1);
        return lastActivity.equals(FullscreenNotificationActivity.class.getSimpleName())
                || lastActivity.equals(FullscreenBubbleNotificationActivity.class.getSimpleName());
    }

    private boolean shouldDispatch() {
        // Returns true for an empty list. The size test must come first, or the get in
        // isFullscreenNotificationOnTop would throw on index -1.
        return (activityNames.size()) <= 0 || !isFullscreenNotificationOnTop();
    }

    private void dispatchEventChecked(DefaultLifecycleObserver observer, Lifecycle.Event event) throws Exception {
        dispatchEvent(observer, event);
    }

    private void trackActivityCreated(Activity activity) {
        isInBackground = false;
        activityNames.add(activity.getClass().getSimpleName());
        // Only the first activity added to an empty list moves the registry to CREATED and cancels
        // a pending destroy. Later activities only append.
        if (activityNames.size() == 1) {
            mainHandler.removeCallbacks(delayedDestroy);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    private void trackActivityDestroyed(Activity activity) {
        // Removes the first equal name, which may belong to another instance of the same class.
        activityNames.remove(activity.getClass().getSimpleName());
        if (activityNames.isEmpty()) {
            isInBackground = true;
            mainHandler.removeCallbacks(delayedDestroy);
            // The delayed destroy is scheduled only while the registry sits in CREATED. If it is
            // still started, the stop observer added in bindLifecycle posts the destroy when the
            // registry stops.
            if (lifecycleRegistry.getCurrentState() == Lifecycle.State.CREATED) {
                mainHandler.postDelayed(delayedDestroy, DESTROY_DELAY_MS);
            }
        }
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void start() {
        if (started.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            // Process start, resume, pause and stop reach the registry only through this gated
            // observer.
            LifecycleObservers.addObserver(ProcessLifecycleOwner.get().getLifecycle(), foregroundObserver);
            bindLifecycle(lifecycleRegistry);
        }
    }

    /**
     * The observer receives each event emitted after it subscribes, from whichever registry is
     * current. Disposing the result stops delivery. A publish relay replays nothing, so a late
     * subscriber does not learn the current state.
     */
    public Disposable observeEvents(DefaultLifecycleObserver observer) {
        return stateRelay.subscribe(event -> dispatchEventChecked(observer, event));
    }

    // Mirrors process start/resume/pause/stop unless a fullscreen notification activity is on top.
    private class GatedLifecycleObserver implements DefaultLifecycleObserver {

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            // A skipped event is dropped, not deferred, so the registry can lag behind the process
            // state until a later event passes the gate.
            if (shouldDispatch() == false) {
                return;
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            if (shouldDispatch() == false) {
                return;
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            if (shouldDispatch() == false) {
                return;
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            if (shouldDispatch() == false) {
                return;
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    private class ActivityCallbacks extends ActivityLifecycleCallbacksAdapter {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            trackActivityCreated(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            trackActivityDestroyed(activity);
        }
    }

    // Destroys the current registry once no activities remain and replaces it with a fresh one.
    private class DelayedDestroyTask implements Runnable {

        @Override
        public void run() {
            // Rechecked because an activity may have been created after posting. Clearing
            // isInBackground before ON_DESTROY keeps the stop observer from posting this task
            // again if the destroy passes through onStop.
            if (activityNames.isEmpty() && isInBackground) {
                isInBackground = false;
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                // The same stateObserver is bound again to the replacement registry below.
                lifecycleRegistry.removeObserver(stateObserver);
                // Later getLifecycle calls return this fresh registry. Anyone still holding the
                // old one keeps a destroyed lifecycle.
                lifecycleRegistry = new LifecycleRegistry(ProcessLifecycleTracker.this);
                bindLifecycle(lifecycleRegistry);
            }
        }
    }

    /**
     * Turns each registry callback back into its event and emits it on stateRelay, the reverse of
     * dispatchEvent.
     */
    private class StateRelayObserver implements DefaultLifecycleObserver {

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            stateRelay.accept(Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            stateRelay.accept(Lifecycle.Event.ON_START);
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            stateRelay.accept(Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            stateRelay.accept(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            stateRelay.accept(Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            stateRelay.accept(Lifecycle.Event.ON_DESTROY);
        }
    }
}
