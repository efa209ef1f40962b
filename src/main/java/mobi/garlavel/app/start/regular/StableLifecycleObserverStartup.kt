/*
 * Starts a process lifecycle tracker and attaches callbacks that drive the application controller
 * and a fullscreen ad gate from start, first-resume and stop events. A stop resets a flag, so
 * analytics setup runs again on the next resume. When the tracked lifecycle is destroyed, the
 * callbacks subscribe through observeEvents with an observer whose onStart disposes that
 * subscription and adds the callbacks again, so they are back in place after a destroy and a new
 * start. Both inner classes share the weakly held subscription field.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.gif.LifecycleObservers
import app.process.ProcessLifecycleTracker
import app.startup3.AppInitializer
import ads.fullscreen.FullscreenAdGate
import disposal.DisposableUtil
import initialization.Initializer
import java.lang.ref.WeakReference
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import io.reactivex.rxjava3.disposables.Disposable

class StableLifecycleObserverStartup(
    context: Context,
    init: () -> LifecycleSubscriptionInit
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies = listOf(
        OnAppCreatedStartup::class.java,
        AuthSessionManagerStartup::class.java
    )

    class LifecycleSubscriptionInit @Inject constructor(
        private val applicationController: AppInitializer,
        private val uiAppLifecycleOwner: ProcessLifecycleTracker,
        private val adOnStartCooldownManager: FullscreenAdGate
    ) : Initializer {

        // Null until the first onDestroy; the weak reference may already be cleared when read
        // back, in which case dispose receives null.
        private var subscriptionRef: WeakReference<Disposable?>? = null
        // A single instance is reused, so re-attaching after a destroy adds the same object and
        // keeps its isFirstResume value.
        private val lifecycleCallbacks = LifecycleCallbacks()

        override suspend fun performInit() {
            // Runs once per init; later re-attachments go through addLifecycleObserver only and do
            // not start the tracker again.
            uiAppLifecycleOwner.start()
            addLifecycleObserver()
        }

        private fun addLifecycleObserver() {
            LifecycleObservers.addObserver(uiAppLifecycleOwner.lifecycle, lifecycleCallbacks)
        }

        private inner class LifecycleCallbacks : DefaultLifecycleObserver {

            /**
             * True at creation and after every onStop, so setupAnalytics runs once per foreground
             * period.
             */
            private var isFirstResume = true

            override fun onStop(owner: LifecycleOwner) {
                applicationController.shutdown()
                adOnStartCooldownManager.onStopped()
                isFirstResume = true
            }

            /**
             * Example: start, resume (setupAnalytics runs, flag false), pause, resume (skipped),
             * stop (flag true), start, resume (runs again).
             */
            override fun onResume(owner: LifecycleOwner) {
                if (isFirstResume) {
                    applicationController.setupAnalytics()
                    isFirstResume = false
                }
            }

            @SuppressLint("CheckResult")
            override fun onStart(owner: LifecycleOwner) {
                // Called on every start, not only the first one.
                applicationController.startupTasks()
                adOnStartCooldownManager.onAppStarted()
            }

            // Waits for the next start to attach these callbacks again
            override fun onDestroy(owner: LifecycleOwner) {
                // The returned Disposable is kept so the observer can end its own subscription
                // when it fires.
                subscriptionRef = WeakReference(
                    uiAppLifecycleOwner.observeEvents(StartSubscriptionObserver())
                )
                super.onDestroy(owner)
            }
        }

        /**
         * Drops the pending subscription and re-attaches the lifecycle callbacks on start.
         */
        private inner class StartSubscriptionObserver : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Disposing first ends the subscription, so this observer does not add the
                // callbacks again on later starts.
                DisposableUtil.dispose(subscriptionRef?.get())
                addLifecycleObserver()
            }
        }
    }
}
