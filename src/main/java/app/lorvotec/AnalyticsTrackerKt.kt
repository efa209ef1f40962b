package app.lorvotec

import androidx.fragment.app.Fragment
import app.navigation2.FlowRouter
import app.telmevia.providers.FragmentBuilder
import appicon.navigation.AppIconNavigator
import co.telralio.appiconchanger.ui.platform.AppLorvoTecFragment

/**
 * The app icon changer container's bindings, which [LorvoTecFactory] and [LorvoTecItemFactory]
 * call through [instance]: the navigator on the container's router and fragment, and the one
 * screen its fragment factory builds, the changer's screen made with the component.
 */
class AnalyticsTrackerKt private constructor() {

    fun provideAppIconNavigator(router: FlowRouter, fragment: Fragment): AppIconNavigator =
        AppIconNavigator(router, fragment)

    fun provideFragmentBuilder(component: LorvoTecComponent): FragmentBuilder<*> =
        AppLorvoTecFragment.fragmentProvider(component)

    companion object {
        @JvmField
        val instance = AnalyticsTrackerKt()
    }
}
