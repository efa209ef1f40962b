/*
 * Shows the badge changer screen by inflating fragment_badge_changer. In onCreate it builds a
 * badge component from the BadgeDependencies, a retained-instance owner and a state keeper, and
 * that component injects a ComponentProvider for BadgeState. When the view is created, the
 * controller is bound to a BadgeViewHolder around it, with a registry tied to viewLifecycleOwner.
 * The constructor needs the dependencies, so instances come from the companion's FragmentBuilder.
 */
package co.telralio.telmevia.ui.telmevia.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import badgecomponent.BadgeComponentFactory
import badgecomponent.BadgeDependencies
import badgeview.BadgeState
import badgeview.BadgeViewHolder
import co.telralio.subscriptions.telmevia.impl.R
import component.ComponentProvider
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import kotlin.reflect.KClass
import app.lifecycle3.createRegistry as createRegistryForOwner
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

internal class TelmeViaFragment(private val dependencies: BadgeDependencies) : Fragment(
    R.layout.fragment_badge_changer
) {
    @Inject
    lateinit var controller: ComponentProvider<BadgeState>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the controller is already set for every
        // later callback, including onViewCreated.
        BadgeComponentFactory.factory().create(dependencies, retainInstanceOwner(), stateKeeper()).inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry is tied to viewLifecycleOwner, so a recreated view gets a new holder and
        // binding while the fragment itself survives.
        controller.bind(BadgeViewHolder(view), viewLifecycleOwner.createRegistryForOwner())
    }

    internal companion object {

        /**
         * The builder captures the dependencies, and each build creates a new TelmeViaFragment
         * from them.
         */
        fun fragmentProvider(dependencies: BadgeDependencies): FragmentBuilder<TelmeViaFragment> =
            BadgeFragmentProvider(
                { createFragment(dependencies) },
                TelmeViaFragment::class
            )

        private fun createFragment(
            dependencies: BadgeDependencies
        ) = TelmeViaFragment(
            dependencies
        )

        // Builds the fragment through the supplied factory function.
        private class BadgeFragmentProvider(
            private val function: () -> TelmeViaFragment,
            kc: KClass<TelmeViaFragment>
        ) : FragmentBuilder<TelmeViaFragment>(kc) {
            // Invokes the factory lambda each time, so no instance is reused.
            override fun createFragment(): Fragment = function()
        }
    }
}
