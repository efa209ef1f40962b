/*
 * Bridges the app startup controller to the splash screen. One path exposes the splash startup
 * work as an RxJava Completable. The other synchronously asks which startups are currently
 * processing and returns the one ranked earliest in SplashStartup's dependency list.
 */
package app.splash

import javax.inject.Inject
import app.startup2.Component
import app.startup4.AppStartupController
import mobi.garlavel.app.start.regular.SplashStartup
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.rxCompletable

class SplashInitializingBarrier @Inject constructor(
    private val appStartupController: AppStartupController
) {
    /**
     * Cold Completable: startStartups runs only once subscribed, completing when the coroutine
     * returns and erroring if it throws.
     */
    fun getStatus(): Completable =
        rxCompletable { appStartupController.startStartups(listOf(SplashStartup::class.java)) }

    fun findFirstSplashStartup(): Class<out Component>? {
        // runBlocking blocks the calling thread until processingStartups returns.
        val startersWithSplashDependencies =
            runBlocking { appStartupController.processingStartups() }

        var firstSplashStartup: Class<out Component>? = null
        // Int.MAX_VALUE makes the first matched startup win the first comparison; with an empty
        // list, null is returned.
        var firstSplashStartupIndex = Int.MAX_VALUE

        // picks the startup that comes earliest in the splash dependency order
        startersWithSplashDependencies
            .forEach { startup ->
                val index = SplashStartup.getDependencies().indexOf(startup)
                // Strict less-than keeps the earlier-seen startup when two share an index.
                if (index < firstSplashStartupIndex) {
                    firstSplashStartup = startup
                    firstSplashStartupIndex = index
                }
            }

        return firstSplashStartup
    }
}
