/*
 * Builds fragments by class: instantiate loads the requested class and checks it, in a fixed
 * order, against the fragmentClass of twelve builders taken from the injected providers, then
 * calls createFragment on the first builder that matches. Each builder is fetched from its
 * provider lazily, the first time instantiate's chain reaches it, and is then kept for the life of
 * this factory. Class names that match none of the twelve go to the base class, which was given
 * the injected set of builders. The cached builders are the only shared state, and no call order
 * is required.
 */
package app.intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.analytics3.ComponentHolderProvider
import app.telmevia.providers.BuilderFragmentFactory as BaseBuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import app.zenrador.ContainerStateProvider
import app.boost.BoostStateProvider
import app.boost.dialog.BoostDialogProvider
import app.dependencies.ComponentDependencies
import app.features.PremiumStoreProvider
import app.premium.PremiumComponent
import garvivo.GarviVoStoreProvider
import gdpr.GdprContainerProvider
import menu.MenuFragmentBuilder
import renew.RenewDialogFragmentBuilder
import telmevia.TelmeViaContainerFragmentBuilder
import kotlin.Lazy
import javax.inject.Inject

/**
 * The twelve single-builder parameters are captured only by the lazy lambdas below. The builders
 * set goes straight to the base class, and the when chain in instantiate never consults it.
 */
class BuilderFragmentFactory @Inject constructor(
    builders: Set<@JvmSuppressWildcards FragmentBuilder<*>>,
    gdprContainerFragmentBuilderProvider: GdprContainerProvider,
    menuFragmentBuilderProvider: MenuFragmentBuilder,
    talbeDorFragmentBuilderProvider: ComponentHolderProvider,
    boostPaywallDialogFragmentBuilderProvider: BoostStateProvider,
    lansaRaDialogFragmentBuilderProvider: BoostDialogProvider,
    velvoNixDialogFragmentBuilderProvider: PremiumStoreProvider,
    renewDialogFragmentBuilderProvider: RenewDialogFragmentBuilder,
    synoNixContainerFragmentBuilderProvider: PremiumComponent,
    lanveRaContainerFragmentBuilderProvider: GarviVoStoreProvider,
    telmeViaContainerFragmentBuilderProvider: TelmeViaContainerFragmentBuilder,
    solleRaContainerFragmentBuilderProvider: ContainerStateProvider,
    torveNiaFragmentBuilderProvider: ComponentDependencies
) : BaseBuilderFragmentFactory(builders) {

    /**
     * Each provide() call sits in a lambda handed to lazy rather than running directly in the
     * constructor body; the builder is read back through value wherever it is needed. Every field
     * below follows the same pattern.
     */
    private val gdprBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createGdprBuilder(gdprContainerFragmentBuilderProvider) }

    private val menuBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createMenuBuilder(menuFragmentBuilderProvider) }

    /**
     * Named paywall, but its builder is the holder property of the ComponentHolderProvider passed
     * as talbeDorFragmentBuilderProvider.
     */
    private val paywallBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createPaywallBuilder(talbeDorFragmentBuilderProvider) }

    /**
     * Its builder comes from getState() on the BoostStateProvider and is read only through
     * getBoostPaywallBuilder().
     */
    private val boostPaywallBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createBoostPaywallBuilder(boostPaywallDialogFragmentBuilderProvider) }

    /**
     * Read only through getLansaRaBuilder(); its builder is the dialogProvider property of the
     * BoostDialogProvider.
     */
    private val lansaRaBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy {
            createLansaRaBuilder(
                lansaRaDialogFragmentBuilderProvider
            )
        }

    private val velvoNixBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy {
            createVelvoNixBuilder(
                velvoNixDialogFragmentBuilderProvider
            )
        }

    private val renewBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createRenewBuilder(renewDialogFragmentBuilderProvider) }

    private val synoNixBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createSynoNixBuilder(synoNixContainerFragmentBuilderProvider) }

    /**
     * Fed by the lanveRaContainerFragmentBuilderProvider parameter; its builder is that provider's
     * store property.
     */
    private val garviVoBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy {
            createGarviVoBuilder(
                lanveRaContainerFragmentBuilderProvider
            )
        }

    private val telmeViaBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy {
            createTelmeViaBuilder(
                telmeViaContainerFragmentBuilderProvider
            )
        }

    /**
     * Fed by the solleRaContainerFragmentBuilderProvider parameter, whose state property becomes
     * the builder; read through getLantaDexBuilder().
     */
    private val lantaDexBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy {
            createLantaDexBuilder(
                solleRaContainerFragmentBuilderProvider
            )
        }

    private val torveNiaBuilderLazy: Lazy<FragmentBuilder<*>> =
        lazy { createTorveNiaBuilder(torveNiaFragmentBuilderProvider) }

    /**
     * Each getter below returns the cached builder, and only the first read runs the matching
     * create function. Under the default synchronized lazy mode, concurrent first reads still run
     * it once.
     */
    private val velvoNixBuilder: FragmentBuilder<*>
        get() = velvoNixBuilderLazy.value

    private val gdprBuilder: FragmentBuilder<*>
        get() = gdprBuilderLazy.value

    private val menuBuilder: FragmentBuilder<*>
        get() = menuBuilderLazy.value

    private val synoNixBuilder: FragmentBuilder<*>
        get() = synoNixBuilderLazy.value

    private val garviVoBuilder: FragmentBuilder<*>
        get() = garviVoBuilderLazy.value

    private val paywallBuilder: FragmentBuilder<*>
        get() = paywallBuilderLazy.value

    private val renewBuilder: FragmentBuilder<*>
        get() = renewBuilderLazy.value

    private val torveNiaBuilder: FragmentBuilder<*>
        get() = torveNiaBuilderLazy.value

    /**
     * Each create function runs at most once, from its lazy field, and does a single call or
     * property read on its provider. The result is cached, so if the provider later returns
     * something different, this factory never sees it.
     */
    private fun createMenuBuilder(menuFragmentBuilderProvider: MenuFragmentBuilder): FragmentBuilder<*> {
        return menuFragmentBuilderProvider.provide()
    }

    private fun createSynoNixBuilder(synoNixContainerFragmentBuilderProvider: PremiumComponent): FragmentBuilder<*> {
        return synoNixContainerFragmentBuilderProvider.getFeatureStore()
    }

    private fun createGarviVoBuilder(lanveRaContainerFragmentBuilderProvider: GarviVoStoreProvider): FragmentBuilder<*> {
        return lanveRaContainerFragmentBuilderProvider.store
    }

    private fun createPaywallBuilder(talbeDorFragmentBuilderProvider: ComponentHolderProvider): FragmentBuilder<*> {
        return talbeDorFragmentBuilderProvider.holder
    }

    private fun createRenewBuilder(renewDialogFragmentBuilderProvider: RenewDialogFragmentBuilder): FragmentBuilder<*> {
        return renewDialogFragmentBuilderProvider.provide()
    }

    private fun createTorveNiaBuilder(torveNiaFragmentBuilderProvider: ComponentDependencies): FragmentBuilder<*> {
        return torveNiaFragmentBuilderProvider.getFactory()
    }

    private fun createTelmeViaBuilder(telmeViaContainerFragmentBuilderProvider: TelmeViaContainerFragmentBuilder): FragmentBuilder<*> {
        return telmeViaContainerFragmentBuilderProvider.provide()
    }

    private fun createLantaDexBuilder(solleRaContainerFragmentBuilderProvider: ContainerStateProvider): FragmentBuilder<*> {
        return solleRaContainerFragmentBuilderProvider.state
    }

    private fun createLansaRaBuilder(lansaRaDialogFragmentBuilderProvider: BoostDialogProvider): FragmentBuilder<*> {
        return lansaRaDialogFragmentBuilderProvider.dialogProvider
    }

    private fun createBoostPaywallBuilder(boostPaywallDialogFragmentBuilderProvider: BoostStateProvider): FragmentBuilder<*> {
        return boostPaywallDialogFragmentBuilderProvider.getState()
    }

    private fun createVelvoNixBuilder(velvoNixDialogFragmentBuilderProvider: PremiumStoreProvider): FragmentBuilder<*> {
        return velvoNixDialogFragmentBuilderProvider.getStore()
    }

    private fun createGdprBuilder(gdprContainerFragmentBuilderProvider: GdprContainerProvider): FragmentBuilder<*> {
        return gdprContainerFragmentBuilderProvider.createGdprFragmentBuilder()
    }

    /**
     * These four builders are read through functions instead of properties, and every call returns
     * the same cached instance.
     */
    private fun getTelmeViaBuilder(): FragmentBuilder<*> {
        return telmeViaBuilderLazy.value
    }

    private fun getLantaDexBuilder(): FragmentBuilder<*> {
        return lantaDexBuilderLazy.value
    }

    private fun getLansaRaBuilder(): FragmentBuilder<*> {
        return lansaRaBuilderLazy.value
    }

    private fun getBoostPaywallBuilder(): FragmentBuilder<*> {
        return boostPaywallBuilderLazy.value
    }

    /**
     * Resolves className to a Class first, then compares it with each builder's fragmentClass
     * as a Java class.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // loadFragmentClass throws Fragment.InstantiationException when the class cannot be found
        // or is not a Fragment, so such names reach neither the when chain nor the base class.
        val clazz = FragmentFactory.loadFragmentClass(classLoader, className)
        // Branches are tested top to bottom and the first equal one wins. If two builders report
        // the same fragmentClass, only the earlier one is ever used, and reaching a late branch
        // reads value on every builder above it. A class matching none of them goes to
        // super.instantiate with the original className.
        return when (clazz) {
            // For example, a class equal to renewBuilder's fragmentClass forces gdpr, menu,
            // paywall, boostPaywall, lansaRa and velvoNix to be fetched before renew's
            // createFragment runs, while synoNix through torveNia stay unfetched.
            gdprBuilder.fragmentClass.java -> gdprBuilder.createFragment()
            menuBuilder.fragmentClass.java -> menuBuilder.createFragment()
            paywallBuilder.fragmentClass.java -> paywallBuilder.createFragment()
            // On a match getBoostPaywallBuilder() is called twice, once for the test and once to
            // create, and both calls return the same cached builder. The same holds for lansaRa,
            // telmeVia and lantaDex.
            getBoostPaywallBuilder().fragmentClass.java -> getBoostPaywallBuilder().createFragment()
            getLansaRaBuilder().fragmentClass.java -> getLansaRaBuilder().createFragment()
            velvoNixBuilder.fragmentClass.java -> velvoNixBuilder.createFragment()
            renewBuilder.fragmentClass.java -> renewBuilder.createFragment()
            synoNixBuilder.fragmentClass.java -> synoNixBuilder.createFragment()
            garviVoBuilder.fragmentClass.java -> garviVoBuilder.createFragment()
            getTelmeViaBuilder().fragmentClass.java -> getTelmeViaBuilder().createFragment()
            getLantaDexBuilder().fragmentClass.java -> getLantaDexBuilder().createFragment()
            // torveNia is tested last, so any class that reaches it or the else branch has fetched
            // all twelve builders.
            torveNiaBuilder.fragmentClass.java -> torveNiaBuilder.createFragment()
            else -> super.instantiate(classLoader, className)
        }
    }
}
