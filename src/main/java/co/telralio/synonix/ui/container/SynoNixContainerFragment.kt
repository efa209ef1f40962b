/*
 * Container that hosts the premium navigation flow. onCreate reads a Source parcelable from the
 * arguments and builds a PremiumComponent from it, the dependencies and the activity. It then
 * injects the fragment factory, navigator holder, router and coordinator, and opens the premium
 * main screen only on first creation.
 */
package co.telralio.synonix.ui.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.telralio.synonix.Source
import ej.PremiumNavigator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import mobi.garlavel.navigation.NavigationFragment
import synonix.SynoNixDependencies
import synonix.PremiumComponent
import navigation.NavigationHost
import app.navigation2.NavigatorHolder
import app.navigation2.FlowRouter as Router
import app.androidutil.AndroidVersion

class SynoNixContainerFragment(
    private val dependencies: SynoNixDependencies
) : NavigationFragment(), NavigationHost {

    @Inject override lateinit var fragmentFactory: BuilderFragmentFactory
    @Inject override lateinit var navigatorHolder: NavigatorHolder
    @Inject override lateinit var router: Router
    @Inject lateinit var coordinator: PremiumNavigator

    override fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the fragment has no arguments, if "source" is missing, or if the activity is
        // not an AppCompatActivity.
        PremiumComponent.createFactory().create(
            dependencies, requireActivity() as AppCompatActivity,
            requireArguments().run {
                // Android 13 and higher use the typed getParcelable overload, and older versions
                // fall back to the generic one.
                if (AndroidVersion.isAndroid13OrHigher()) {
                    getParcelable("source", Source::class.java)
                } else {
                    getParcelable<Source>("source")
                }
            }!!
        ).inject(this)

        super.onCreate(savedInstanceState)

        // A null bundle means first creation, so recreating the fragment does not open the main
        // screen a second time.
        if (savedInstanceState == null) {
            coordinator.openPremiumMain()
        }
    }

    companion object {
        /**
         * The builder closes over dependencies because the fragment's constructor requires them.
         */
        fun provideFactory(dependencies: SynoNixDependencies): FragmentBuilder<SynoNixContainerFragment> =
            FragmentFactory { SynoNixContainerFragment(dependencies) }

        private class FragmentFactory(
            private val function: () -> SynoNixContainerFragment
        ) : FragmentBuilder<SynoNixContainerFragment>(
            SynoNixContainerFragment::class
        ) {
            override fun createFragment() = function.invoke()
        }
    }
}
