/*
 * Takes a router and a navigator holder from one container built by the factories. It shows that a
 * command sent while no navigator is set is kept and handed over once a navigator arrives.
 */
package app.telmevia.providers

import app.navigation2.BackCommand
import app.navigation2.Command
import app.navigation2.Navigator
import org.junit.Assert.assertTrue
import org.junit.Test

/** The router and the navigator holder a feature component takes from one container reach each other. */
class RouterModuleTest {

    @Test
    fun commandsOfTheRouterReachTheNavigatorSetOnTheHolder() {
        val cicerone = SettingsSourceFactory.createSettingsSource()
        val router = SettingsFactory.createSettings(cicerone)
        val holder = AnalyticsFactory.createAnalytics(cicerone)
        val executed = ArrayList<Command>()

        // exit is called before setNavigator, so its BackCommand has to be held and replayed when
        // the navigator is set.
        router.exit()
        holder.setNavigator(object : Navigator {
            override fun execute(commands: Array<Command>) {
                executed.addAll(commands)
            }
        })

        // single() also fails if the command arrived twice or not at all.
        assertTrue(executed.single() is BackCommand)
    }
}
