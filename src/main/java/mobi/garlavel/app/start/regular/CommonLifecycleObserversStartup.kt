/*
 * Registers process-wide observers and trackers on a regular startup, listing
 * CommonManagersStartup as its only dependency. The outer class just passes the context and an
 * Init factory to LazyMainProcessOnlyStartup, while Init holds the injected collaborators and does
 * the work. performInit starts each registration in its own child coroutine inside coroutineScope,
 * so it returns only after all of them finish.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import ads.banner.state.AppLeftObserver
import androidx.lifecycle.Lifecycle
import app.core.ForegroundSessionTracker
import app.gif.ActivityLifecycleTracker
import app.gif.LifecycleObservers
import app.startup2.Component
import app.startup3.AppOpenTracker
import app.startup3.MemoryEventsController
import debug.DebugPanelNotifier
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import initialization.Initializer
import storage.info.StorageInfoProvider
import storage.info.StorageInfoTracker
import storage.info.StorageLifecycleObserver

/**
 * Initialize lifecycle observers that should be initialized on regular app startups only.
 */
class CommonLifecycleObserversStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

    private val startupClasses = listOf(CommonManagersStartup::class.java)

    /**
     * The getter returns the same list instance on every read because it is stored in
     * startupClasses.
     */
    override val dependencies: List<Class<out Component>>
        get() = startupClasses

    class Init @Inject constructor(
            private val appOpenStateController: ForegroundSessionTracker,
            private val processLifecycle: Lifecycle,
            private val storageInformationController: StorageInfoProvider,
            private val storageEventTracker: StorageInfoTracker,
            private val intentInterceptorsObserver: AppLeftObserver,
            private val backgroundAppTimer: AppOpenTracker,
            private val debugPanelInitializer: DebugPanelNotifier,
            private val bitmapPoolMemoryController: MemoryEventsController,
            private val activityLifecycleReporter: ActivityLifecycleTracker
    ) : Initializer {

        /**
         * coroutineScope waits for every child, and a failure in any child cancels the others and
         * is rethrown. The launches have no set order, so no registration here may rely on another
         * having run first.
         */
        override suspend fun performInit(): Unit = coroutineScope {
            launch {
                appOpenStateController.registerObserver()
            }
            launch {
                // A new StorageLifecycleObserver that joins the storage provider and tracker is
                // built on each call and attached to the process lifecycle.
                LifecycleObservers.addObserver(
                        processLifecycle,
                        StorageLifecycleObserver(
                                storageInformationController,
                                storageEventTracker
                        )
                )
            }
            launch {
                // The injected AppLeftObserver instance itself is added to that same process
                // lifecycle.
                LifecycleObservers.addObserver(processLifecycle, intentInterceptorsObserver)
            }
            launch {
                backgroundAppTimer.register()
            }
            launch {
                debugPanelInitializer.register()
            }
            launch {
                activityLifecycleReporter.register()
            }
            launch {
                bitmapPoolMemoryController.registerCallbacks()
            }
        }
    }
}
