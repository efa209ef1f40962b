package referral

import app.navigation2.FragmentScreen
import co.telralio.telmevia.ui.container.TelmeViaContainerFragment

/**
 * Screens of the referral flow (the telmevia feature). The container takes its dependencies in
 * its constructor, so the navigator's fragment factory builds it by class name.
 */
object ReferralNavigation {

    fun referralScreen() = FragmentScreen.create { fragmentFactory ->
        fragmentFactory.instantiate(
            TelmeViaContainerFragment::class.java.classLoader!!, TelmeViaContainerFragment::class.java.name
        )
    }
}
