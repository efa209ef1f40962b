package co.telralio.synonix.ui.synonix.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.synonix.SynoNixComponentFactory
import app.synonix.SynoNixDependencies
import app.telmevia.providers.FragmentBuilder
import co.telralio.subscriptions.synonix.impl.R
import explore.api.ExploreItemSource
import premium.ui.PremiumView
import viewmodel.retained.retainInstanceOwner

/**
 * The my-premium screen. Its feature graph is built from the host's dependencies, so it has no
 * no-arg constructor and comes from [builder].
 */
class SynoNixFragment(
    private val dependencies: SynoNixDependencies
) : Fragment(R.layout.fragment_synonix) {

    /** Set by the feature graph in onCreate; binds the premium list to the screen's store. */
    lateinit var itemSource: ExploreItemSource

    override fun onCreate(savedInstanceState: Bundle?) {
        SynoNixComponentFactory.factory().create(dependencies, retainInstanceOwner()).bindFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound for the view's lifetime, so a recreated view gets a fresh binding.
        itemSource.bind(PremiumView(view), viewLifecycleOwner.createRegistryForOwner())
    }

    companion object {
        fun builder(dependencies: SynoNixDependencies): FragmentBuilder<SynoNixFragment> =
            FragmentFactory { SynoNixFragment(dependencies) }

        private class FragmentFactory(
            private val function: () -> SynoNixFragment
        ) : FragmentBuilder<SynoNixFragment>(
            SynoNixFragment::class
        ) {
            override fun createFragment() = function.invoke()
        }
    }
}
