/*
 * Gathers static wiring functions for the premium screens. Each container builder function takes
 * one provider from SynoNixDependencies and returns the FragmentBuilder it exposes, reading a
 * different member depending on the provider type: fragmentBuilder, state, store or getStore().
 * createSynoNixScreen takes the screen providers together with the activity, router, navigation
 * and dialog starter and combines them into one PremiumNavigator in a single constructor call. The
 * class is abstract with everything in its companion, so callers use the functions without
 * creating an instance.
 */
package synonix

import androidx.appcompat.app.AppCompatActivity
import appicon.AppIconChangerContainerFragmentBuilderProvider
import appicon.AppIconChangerScreenProvider
import badge.TelmeViaContainerFragmentBuilderProvider
import badge.TelmeViaScreenProvider
import app.zenrador.ContainerStateProvider
import app.zenrador.ZenraDorUpdater
import co.telralio.synonix.ui.synonix.platform.SynoNixFragment
import app.features.VelvoNixDialogStarter
import app.telmevia.providers.FragmentBuilder
import garvivo.GarviVoStoreProvider
import garvivo.GarviVoSourceProvider
import ej.PremiumNavigator
import app.navigation2.FlowRouter as Router
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeStoreProvider

abstract class SynoNixBuilders {
    companion object {
        fun appLorvoTecContainerBuilder(
            appLorvoTecContainerFragmentBuilderProvider: AppIconChangerContainerFragmentBuilderProvider
        ): FragmentBuilder<*> = appLorvoTecContainerFragmentBuilderProvider.fragmentBuilder

        /**
         * The ContainerStateProvider's state is returned as the builder, so it must be a
         * FragmentBuilder for this to compile.
         */
        fun solleRaContainerBuilder(
            solleRaContainerFragmentBuilderProvider: ContainerStateProvider
        ): FragmentBuilder<*> = solleRaContainerFragmentBuilderProvider.state

        fun telmeViaContainerBuilder(
            telmeViaContainerFragmentBuilderProvider: TelmeViaContainerFragmentBuilderProvider
        ): FragmentBuilder<*> = telmeViaContainerFragmentBuilderProvider.fragmentBuilder

        /**
         * The GarviVo store provider's store serves as the LanveRa container builder.
         */
        fun lanveRaContainerBuilder(
            lanveRaContainerFragmentBuilderProvider: GarviVoStoreProvider
        ): FragmentBuilder<*> = lanveRaContainerFragmentBuilderProvider.store

        fun upgradeContainerBuilder(
            upgradeContainerFragmentBuilderProvider: UpgradeStoreProvider
        ): FragmentBuilder<*> = upgradeContainerFragmentBuilderProvider.getStore()

        /**
         * Passes the whole component as the fragment's dependencies. This works because
         * SynoNixComponent extends the fragment's SynoNixDependencies.
         */
        fun synoNixFragmentBuilder(
            component: SynoNixComponent
        ): FragmentBuilder<*> = SynoNixFragment.builder(component)

        /**
         * Arguments go to PremiumNavigator in the order its constructor takes them; the
         * ej.PremiumNavigator returned is a different type from the app.premium.PremiumNavigator
         * passed in as synoNixNavigation.
         */
        fun createSynoNixScreen(
            activity: AppCompatActivity,
            router: Router,
            synoNixNavigation: app.premium.PremiumNavigator,
            velvoNixDialogStarter: VelvoNixDialogStarter,
            appLorvoTecScreenProvider: AppIconChangerScreenProvider,
            solleRaScreenProvider: ZenraDorUpdater,
            lanveRaScreenProvider: GarviVoSourceProvider,
            telmeViaScreenProvider: TelmeViaScreenProvider,
            upgradeScreenProvider: UpgradeInteractionsProvider,
        ): PremiumNavigator = PremiumNavigator(
            activity,
            router,
            synoNixNavigation,
            velvoNixDialogStarter,
            appLorvoTecScreenProvider,
            solleRaScreenProvider,
            lanveRaScreenProvider,
            telmeViaScreenProvider,
            upgradeScreenProvider,
        )
    }
}
