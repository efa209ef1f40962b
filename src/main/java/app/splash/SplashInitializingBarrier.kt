package app.splash

import app.startup2.Startup
import app.startup4.AppStartupController
import mobi.garlavel.app.start.regular.SplashStartup
import p40.b_2
import p60.i_2
import x60.m_2

class SplashInitializingBarrier(
    private val appStartupController: AppStartupController
) {
    fun getStatus(): b_2 = m_2
        .c { appStartupController.startStartups(listOf(SplashStartup::class.java)) }

    fun findFirstSplashStartup(): Class<out Startup>? {
        val startersWithSplashDependencies = i_2
            .f { appStartupController.getStartupClasses() }

        // With no startup classes, this stays null and null is returned.
        var firstSplashStartup: Class<out Startup>? = null
        var firstSplashStartupIndex = Int.MAX_VALUE

        // picks the startup that comes earliest in the splash dependency order
        startersWithSplashDependencies
            .forEach { startup ->
                val index = SplashStartup.dependencies.indexOf(startup)
                // Strict comparison keeps the earlier class on equal indexes.
                if (index < firstSplashStartupIndex) {
                    firstSplashStartup = startup
                    firstSplashStartupIndex = index
                }
            }

        return firstSplashStartup
    }
}
