/*
 * Hands BuilderFragmentFactory one constructor argument per screen source, as lambdas or provider
 * objects that each yield a FragmentBuilder. instantiate is then asked for fragments by class
 * name. Most sources return the shared filler builder. The Gdpr, Renew and Premium builders return
 * instances captured beforehand, so assertSame proves that the builder made the fragment and that
 * it was not created by reflection. A class that no builder declares is still produced, as a new
 * object of that class.
 */
package app.intent

import android.app.Application
import androidx.fragment.app.Fragment
import app.analytics3.ComponentHolderProvider
import app.boost.BoostStateProvider
import app.boost.dialog.BoostDialogProvider
import app.dependencies.ComponentDependencies
import app.features.PremiumStoreProvider
import app.premium.PremiumComponent
import app.telmevia.providers.FragmentBuilder
import app.zenrador.ContainerStateProvider
import garvivo.GarviVoStoreProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.reflect.KClass

/** The main screen's fragment factory recreates each screen by class name from that screen's own builder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuilderFragmentFactoryTest {

    /**
     * Each empty Fragment subclass gives one builder a class name of its own. They are public
     * nested classes with no-argument constructors, so Unlisted can be created from its name
     * alone.
     */
    class Gdpr : Fragment()
    class Menu : Fragment()
    class Renew : Fragment()
    class Premium : Fragment()
    class Other : Fragment()
    class Unlisted : Fragment()

    /**
     * Adapts a lambda to FragmentBuilder. The KClass goes to the base constructor as the type the
     * builder declares, and createFragment returns whatever make yields, often one fixed instance.
     */
    private class Builder<T : Fragment>(type: KClass<T>, private val make: () -> T) : FragmentBuilder<T>(type) {
        override fun createFragment(): T = make()
    }

    /**
     * Filler for the sources this test does not check. Each of them declares Other, and Other is
     * never requested.
     */
    private val none = Builder(Other::class) { Other() }

    @Test
    fun screensComeFromTheirBuildersAndUnknownOnesFromTheClass() {
        val gdpr = Gdpr()
        val renew = Renew()
        val premium = Premium()
        // Arguments follow the factory's constructor order, with an empty set first. Menu's
        // builder makes a new fragment on each call, so it is not checked by identity.
        val factory = BuilderFragmentFactory(
            emptySet(),
            { Builder(Gdpr::class) { gdpr } },
            { Builder(Menu::class) { Menu() } },
            object : ComponentHolderProvider { override val holder: FragmentBuilder<*> = none },
            object : BoostStateProvider { override fun getState(): FragmentBuilder<*> = none },
            object : BoostDialogProvider { override val dialogProvider: FragmentBuilder<*> = none },
            object : PremiumStoreProvider { override fun getStore(): FragmentBuilder<*> = none },
            { Builder(Renew::class) { renew } },
            object : PremiumComponent { override fun getFeatureStore(): FragmentBuilder<*> = Builder(Premium::class) { premium } },
            object : GarviVoStoreProvider { override val store: FragmentBuilder<*> = none },
            { none },
            object : ContainerStateProvider { override val state: FragmentBuilder<*> = none },
            object : ComponentDependencies { override fun getFactory(): FragmentBuilder<*> = none },
        )
        // The test's own class loader resolves the nested fragment class names passed below.
        val loader = javaClass.classLoader!!

        assertSame(gdpr, factory.instantiate(loader, Gdpr::class.java.name))
        assertSame(renew, factory.instantiate(loader, Renew::class.java.name))
        assertSame(premium, factory.instantiate(loader, Premium::class.java.name))
        // Unlisted has no builder, so only its type can be checked.
        assertTrue(factory.instantiate(loader, Unlisted::class.java.name) is Unlisted)
    }
}
