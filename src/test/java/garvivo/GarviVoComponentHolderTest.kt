/*
 * Replaces the holder's dependencies with a host that supplies only a user and a colour callback,
 * then checks the component built from them. Its store makes a LanveRaContainerFragment, and its
 * state holder exposes the same user object and forwards a selected colour to the host. Every
 * other dependency throws when called, so passing also shows that these paths never reach them.
 */
package garvivo

import analytics.AnalyticsLogger
import app.garvivo.di.GarviVoComponent2
import app.garvivo.di.GarviVoDependencies
import app.store.StoreFactory
import co.telralio.lanvera.data.GarviVoApi
import co.telralio.lanvera.ui.container.LanveRaContainerFragment
import coroutines.CoroutinesDispatchersProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.ResourceProvider

/** The nick colour component opens its container and gives the changer the host's colour state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GarviVoComponentHolderTest {

    @Test
    fun componentBuildsTheContainerAndHandsOnTheHostsUserAndColourListener() {
        val user = UserInfoInterop("u1", "", "nick", -1, null)
        val chosen = ArrayList<String>()
        // The override is installed before get(), so the component is built from this factory's
        // HostDependencies.
        GarviVoComponentHolder.overrideDependencies { HostDependencies(user) { chosen.add(it) } }

        val component = GarviVoComponentHolder.get()

        assertTrue(component.storeProvider.store.createFragment() is LanveRaContainerFragment)
        val state = (component as GarviVoComponent2).getGarviVoStateHolder()
        // assertSame checks identity: the state holder keeps the host's object itself, not an
        // equal one.
        assertSame(user, state.userInfo)
        // The colour string reaches the host callback unchanged, here "#ff0000".
        state.changeListener.onGarviVoSelected("#ff0000")
        assertEquals(listOf("#ff0000"), chosen)
    }

    private class HostDependencies(
        private val user: UserInfoInterop,
        private val onColour: (String) -> Unit,
    ) : GarviVoDependencies {
        override fun getGarviVoFeatureApi() = user
        override fun getGarviVoChangeListener() = object : GarviVoChangeListener {
            override fun onGarviVoSelected(garviVo: String) = onColour(garviVo)
        }
        /**
         * error throws IllegalStateException, so any use of these dependencies by the tested paths
         * would fail the test.
         */
        override fun getAnalyticsLogger(): AnalyticsLogger = error("not used")
        override fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider = error("not used")
        override fun getGarviVoApi(): GarviVoApi = error("not used")
        override fun getStoreFactory(): StoreFactory = error("not used")
        override fun getResourceProvider(): ResourceProvider = error("not used")
    }
}
