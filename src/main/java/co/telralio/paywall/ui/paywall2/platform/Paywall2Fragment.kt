/*
 * Hosts a paywall screen with the same shape as the other paywall fragments. onCreate builds the
 * component with the dependencies, a retained instance owner and the state keeper, and injects the
 * controller. After super.onCreate, the controller is attached to the parent fragment.
 * onViewCreated then binds it to a PaywallView wrapping the inflated layout, with a registry from
 * the view lifecycle owner.
 */
package co.telralio.paywall.ui.paywall2.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.subscriptions.paywall.impl.R
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.fragments.ParentFragmentAware
import paywall.di.PaywallDependencies as Paywall2Dependencies
import paywall.di.PaywallComponent
import billing.paywall.PaywallView
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class Paywall2Fragment(private val dependencies: Paywall2Dependencies) : Fragment(R.layout.fragment_paywall2) {

    @Inject
    lateinit var controller: ParentFragmentAware

    override fun onCreate(savedInstanceState: Bundle?) {
        PaywallComponent.createFactory().create(
            dependencies = this@Paywall2Fragment.dependencies,
            instanceKeeper = retainInstanceOwner(),
            stateKeeper = stateKeeper(),
        ).inject(this)

        super.onCreate(savedInstanceState)

        // The controller is injected before this call, so it is ready here. parentFragment may be
        // null if the fragment is not nested.
        controller.attachToFragment(parentFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding happens on each view creation, with a fresh registry that follows the view
        // lifecycle.
        controller.bind(
            view = PaywallView(view),
            lifecycle = viewLifecycleOwner.createRegistryForOwner(),
        )
    }

    companion object Paywall2FragmentCreator {
        /**
         * The lambda captures dependencies, so every created fragment receives the same instance.
         */
        fun builder(dependencies: Paywall2Dependencies): FragmentBuilder<Paywall2Fragment> {
            val factory = { Paywall2Fragment(dependencies = dependencies) }
            return object : FragmentBuilder<Paywall2Fragment>(Paywall2Fragment::class) {
                override fun createFragment(): Paywall2Fragment = factory()
            }
        }
    }
}
