/*
 * Starts the AppsFlyer event logger as a lazily built, main-process-only startup that depends on
 * AcceptedInstallationStartup. Its Init receives the logger by injection, and performInit does
 * nothing but call start on it.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import appsflyer.AppsFlyerLogger
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.installation.AcceptedInstallationStartup
import app.startup2.Component
import initialization.Initializer

/**
 * Запускает логер событий в AppsFlyer
 */
class AppsFlyerLoggerStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> =
        listOf(AcceptedInstallationStartup::class.java)

    class Init @Inject constructor(
        private val appsFlyerLogger: AppsFlyerLogger
    ) : Initializer {

        override suspend fun performInit() {
            appsFlyerLogger.start()
        }
    }
}
