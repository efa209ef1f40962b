/*
 * Provides the TelmeVia container screen builder and a badge screen provider that opens referral
 * navigation. Both put their work inside lambdas, so screens are created only when the lambdas
 * run.
 */
package telmevia

import badge.TelmeViaScreenProvider
import referral.ReferralNavigation
import co.telralio.telmevia.ui.container.TelmeViaContainerFragment

interface TelmeViaModule {

    companion object Providers {

        fun provideTelmeViaScreen(component: TelmeViaComponent): TelmeViaContainerFragmentBuilder =
            TelmeViaContainerFragmentBuilder { TelmeViaContainerFragment.factory(component) }

        /**
         * Each request calls referralScreen again.
         */
        fun provideBadgeFactory(): TelmeViaScreenProvider = TelmeViaScreenProvider {
            ReferralNavigation.referralScreen()
        }
    }
}
