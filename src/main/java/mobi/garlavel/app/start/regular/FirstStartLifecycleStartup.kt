/*
 * Declares a startup component, with AppsFlyerLoggerStartup as its only dependency, whose init
 * starts two AppsFlyerLogger calls side by side. coroutineScope makes performInit wait until both
 * child coroutines finish, and a failure in one cancels the other.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import appsflyer.AppsFlyerLogger
import app.startup2.Component
import initialization.Initializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup

class FirstStartLifecycleStartup(
    context: Context,
    init: () -> FirstStartLifecycleInit
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(
        AppsFlyerLoggerStartup::class.java,
    )

    class FirstStartLifecycleInit @Inject constructor(private val appsFlyerLogger: AppsFlyerLogger) : Initializer {
        override suspend fun performInit() {
            coroutineScope {
                // Lifecycle observation runs on the IO dispatcher, while logFirstStart stays on
                // the caller's dispatcher.
                launch(Dispatchers.IO) { appsFlyerLogger.observeLifecycle() }
                launch { appsFlyerLogger.logFirstStart() }
            }
        }
    }
}
