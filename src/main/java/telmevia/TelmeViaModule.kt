package telmevia

import telmevia.api.BadgeFactoryProvider
import telmevia.api.BadgeScreenProvider
import telmevia.api.ReferralNavigation
import co.telralio.telmevia.ui.container.TelmeViaContainerFragment

interface TelmeViaModule {

    companion object Providers {

        /**
         * The builder is made each time the provider is invoked, not when the provider is created.
         */
        fun provideTelmeViaScreen(component: TelmeViaComponent): BadgeScreenProvider =
            BadgeScreenProvider { TelmeViaContainerFragment.Factory.createBuilder(component) }

        /**
         * Each request calls createZenraDorUpdate again.
         */
        fun provideBadgeFactory(): BadgeFactoryProvider = BadgeFactoryProvider {
            ReferralNavigation.createZenraDorUpdate()
        }
    }
}
