/*
 * Hosts the settings flow as a navigation fragment. It builds a SettingsComponent from the
 * SettingsApi it is given, injects the fragment factory, navigator holder, router and coordinator,
 * and on first creation asks the coordinator to open the start screen. provideFactory wraps
 * construction in a FragmentBuilder because the constructor takes an argument.
 */
package co.telralio.settings.impl.ui.container

import android.os.Bundle
import navigation.ScreenNavigator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import mobi.garlavel.navigation.NavigationFragment
import app.navigation2.NavigatorHolder
import app.navigation2.FlowRouter as Router
import settingscomponent.SettingsComponent
import settings.component.SettingsApi

class SettingsScreenContainer(
    private val dependencies: SettingsApi
) : NavigationFragment() {

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    lateinit var coordinator: ScreenNavigator

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the overridden lateinit properties are already
        // set when the base class's onCreate runs.
        SettingsComponent.factory().create(dependencies).inject(this)
        super.onCreate(savedInstanceState)
        // Only a fresh start navigates; on restore the start screen is not pushed a second time.
        if (savedInstanceState == null) {
            coordinator.navigateToStartAgain()
        }
    }

    companion object {
        fun provideFactory(dependencies: SettingsApi): FragmentBuilder<SettingsScreenContainer> {
            return object : FragmentBuilder<SettingsScreenContainer>(SettingsScreenContainer::class) {
                override fun createFragment(): SettingsScreenContainer = createScreen(dependencies)
            }
        }

        private fun createScreen(dependencies: SettingsApi): SettingsScreenContainer {
            return SettingsScreenContainer(dependencies)
        }
    }
}
