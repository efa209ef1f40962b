/*
 * Hosts a navigation flow in a container fragment. onCreate builds a SolleRaComponent from the
 * module, the fragment itself and the bio_link argument, and injects the navigation pieces and the
 * dialog helper. On a fresh start it then asks the helper to open settings. The companion factory
 * hands the module to each fragment it creates, since the constructor takes an argument.
 */
package co.telralio.sollera.ui.container

import android.os.Bundle
import androidx.fragment.app.Fragment
import lantadex.ui.LantaDexDialogHelper
import sollera.di.SolleRaComponent
import sollera.di.SolleRaModule
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import mobi.garlavel.navigation.NavigationFragment
import navigation.NavigationHost
import app.navigation2.NavigatorHolder
import app.navigation2.FlowRouter as Router

class SolleRaContainerFragment(
    private val dependencies: SolleRaModule
) : NavigationFragment(), NavigationHost {
    override val shouldShowDefaultBackIcon: Boolean get() = false

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    @Inject
    lateinit var coordinator: LantaDexDialogHelper

    companion object {
        /**
         * Returns a builder that creates this fragment with the given [dependencies].
         */
        fun factory(dependencies: SolleRaModule): FragmentBuilder<SolleRaContainerFragment> =
            object : FragmentBuilder<SolleRaContainerFragment>(SolleRaContainerFragment::class) {
                override fun createFragment(): SolleRaContainerFragment = SolleRaContainerFragment(dependencies)
            }
    }

    /**
     * Injection runs before super.onCreate, so the lateinit overrides are set before the base
     * onCreate executes. Reading any of them earlier would throw
     * UninitializedPropertyAccessException. requireArguments throws if the fragment has no
     * arguments bundle, and a missing bio_link becomes an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SolleRaComponent
            .builder()
            .build(
                dependencies,
                this,
                requireArguments().getString("bio_link") ?: "",
            )
            .injectFragment(this)
        // The coordinator is read only after injection and the base onCreate have both completed.
        super.onCreate(savedInstanceState)
        // Start the flow only on a fresh creation, not after a restore.
        if (savedInstanceState == null) coordinator.openSettings()
    }
}
