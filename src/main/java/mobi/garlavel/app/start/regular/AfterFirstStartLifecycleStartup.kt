/*
 * Runs a set of unrelated startups as one lazily built, main-process-only group, after
 * FirstStartLifecycleStartup. The injected Init starts error tracking, opens the messenger, sends
 * messenger statistics, starts audio and runs the Facebook bootstrap, all at the same time.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.app.Application
import android.content.Context
import app.startup4.FacebookBootstrap
import audio.AudioController
import app.errorreport.ErrorTracker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import messenger.MessengerOpenManager
import mobi.garlavel.analytics.inner.messenger.MessengerStatTracker
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import app.startup2.Component
import initialization.Initializer

/**
 * Группа инициализации, которая запускается после {@link FirstStartLifecycleStartup}
 */
class AfterFirstStartLifecycleStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

    /**
     * Listing FirstStartLifecycleStartup as the only dependency is what places this group after
     * it, as the class comment says.
     */
    override val dependencies: List<Class<out Component>> =
        listOf(FirstStartLifecycleStartup::class.java)

    class Init @Inject constructor(
        private val application: Application,
        private val messengerOpenManager: MessengerOpenManager,
        private val messengerOpenAnalytics: MessengerStatTracker,
        private val audioController: AudioController,
        private val facebookInitializer: FacebookBootstrap
    ) : Initializer {

        override suspend fun performInit() {
            // coroutineScope keeps performInit suspended until all five launched jobs finish. A
            // failure in any job cancels the others and is rethrown. The jobs have no fixed order
            // among themselves.
            coroutineScope {
                launch { ErrorTracker.getInstance().init(application) }
                launch { messengerOpenManager.open() }
                launch { messengerOpenAnalytics.sendStat() }
                launch { audioController.start() }
                launch { facebookInitializer.initialize() }
            }
        }
    }
}
