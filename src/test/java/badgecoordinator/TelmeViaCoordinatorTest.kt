/*
 * Checks that the coordinator's start() issues exactly two commands, in order: a BackToCommand
 * with a null screen, then a NewRootCommand. It also checks that the new root's FragmentScreen
 * would create the expected fragment class. The Navigator set on the router's holder copies every
 * command batch into one list. The FragmentFactory records the class name it is asked for.
 */
package badgecoordinator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation2.BackToCommand
import app.navigation2.Command
import app.navigation2.FlowRouter
import app.navigation2.FragmentScreen
import app.navigation2.Navigator
import app.navigation2.NewRootCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The badge changer's container starts its flow afresh on the badge screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelmeViaCoordinatorTest {

    @Test
    fun startClearsTheFlowAndOpensTheBadgeScreenAsRoot() {
        val router = FlowRouter()
        val executed = ArrayList<Command>()
        // Set before start(), so the commands this navigator receives are the ones start() issues.
        router.navigatorHolder.setNavigator(object : Navigator {
            override fun execute(commands: Array<Command>) {
                executed.addAll(commands)
            }
        })

        TelmeViaCoordinator(router).start()

        assertEquals(2, executed.size)
        assertNull((executed[0] as BackToCommand).screen)
        val screen = (executed[1] as NewRootCommand).screen as FragmentScreen
        var instantiated: String? = null
        // createFragment asks the given factory for the fragment. The captured className therefore
        // shows which fragment the screen opens, and returning a plain Fragment means that class
        // is never built.
        screen.createFragment(object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                instantiated = className
                return Fragment()
            }
        })
        assertEquals("co.telralio.telmevia.ui.telmevia.platform.TelmeViaFragment", instantiated)
    }
}
