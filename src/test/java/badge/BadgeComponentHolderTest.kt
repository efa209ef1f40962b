/*
 * Gives BadgeComponentHolder a provider of host dependencies that holds a user and a setter that
 * records what it gets. The test then checks three things: the component builds container
 * fragments, it exposes that same user, and it forwards setBadge to the host.
 */
package badge

import analytics.AnalyticsLogger
import app.store.StoreFactory
import co.telralio.telmevia.data.BadgeApi
import co.telralio.telmevia.ui.container.TelmeViaContainerFragment
import coroutines.CoroutinesDispatchersProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.ResourceProvider
import telmevia.TelmeViaDependencies

/** The badge changer's component opens its container and hands the host's user and setter on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BadgeComponentHolderTest {

    @Test
    fun componentBuildsTheContainerAndPassesTheHostsUserAndBadgeSetterOn() {
        val user = BadgeUserInfo("u1", "", "nick", -1, null)
        val setBadges = ArrayList<Pair<String, String>?>()
        // setDependencies takes a lambda that builds the host's dependencies, and the setter
        // appends each pair it receives.
        BadgeComponentHolder.setDependencies { HostDependencies(user) { setBadges.add(it) } }

        val component = BadgeComponentHolder.getComponent()

        assertTrue(component.store.fragmentBuilder.createFragment() is TelmeViaContainerFragment)
        assertTrue(component.commentsStarter().provide().createFragment() is TelmeViaContainerFragment)
        // The component also implements the container's dependency interface from app.telmevia,
        // not the imported telmevia one.
        val containerDependencies = component as app.telmevia.TelmeViaDependencies
        // assertSame: the repository is the very instance passed in, not an equal copy.
        assertSame(user, containerDependencies.getBadgeRepository())
        containerDependencies.getTelmeViaNavigation().setBadge("b1" to "https://x/b1.png")
        assertEquals(listOf("b1" to "https://x/b1.png"), setBadges)
    }

    /**
     * Only the user and the setter are real. Each other member calls error("not used") when read,
     * so any use of them fails the test.
     */
    private class HostDependencies(
        override val badgeRepository: BadgeUserInfo,
        override val badgeSettings: BadgeSetter,
    ) : TelmeViaDependencies {
        override val storeFactory: StoreFactory get() = error("not used")
        override val badgeApi: BadgeApi get() = error("not used")
        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider get() = error("not used")
        override val resourcesProvider: ResourceProvider get() = error("not used")
        override val routerProvider: AnalyticsLogger get() = error("not used")
    }
}
