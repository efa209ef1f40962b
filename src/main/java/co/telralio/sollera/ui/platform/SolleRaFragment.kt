/*
 * Shows a screen inflated from fragment_bio_links_changer and connects it to a LantaDexRouter
 * controller. onCreate builds a LantaDexComponent from the dependencies, a retained-instance
 * owner, a state keeper and the context, then binds it to this fragment. onViewCreated later binds
 * the controller to a wrapper around the inflated view.
 */
package co.telralio.sollera.ui.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.melririo.SolleRaDependencies
import app.melririo.LantaDexComponent
import lantadex.router.LantaDexRouter
import biolinksui.LantaDexView
import co.telralio.subscriptions.sollera.impl.R
import viewmodel.retained.retainInstanceOwner
import app.lifecycle3.createRegistry
import app.state3.stateKeeper
import component.ComponentProvider
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject

class SolleRaFragment(
    private val dependencies: SolleRaDependencies
) : Fragment(R.layout.fragment_bio_links_changer) {

    @Inject
    lateinit var controller: ComponentProvider<LantaDexRouter>

    companion object {
        /**
         * Returns a builder that creates this fragment with the given [dependencies].
         */
        fun factory(dependencies: SolleRaDependencies): FragmentBuilder<SolleRaFragment> =
            object : FragmentBuilder<SolleRaFragment>(SolleRaFragment::class) {
                override fun createFragment(): SolleRaFragment = SolleRaFragment(dependencies)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is built during onCreate, and onViewCreated reads controller later.
        // Injection must have happened by then, or that read throws
        // UninitializedPropertyAccessException.
        LantaDexComponent.factory().create(
            dependencies,
            retainInstanceOwner(),
            stateKeeper(),
            requireContext()
        ).bindFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The registry is created from viewLifecycleOwner rather than the fragment. So each newly
        // created view is bound with a registry tied to that view's own lifecycle.
        controller.bind(LantaDexView(view), viewLifecycleOwner.createRegistry())
    }
}
