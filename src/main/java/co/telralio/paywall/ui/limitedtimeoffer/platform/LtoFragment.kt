/*
 * Hosts the limited-time-offer paywall as a thin fragment around an injected controller. onCreate
 * builds the component from the dependencies, a retained instance owner and the state keeper, and
 * injects the fields. It then calls super.onCreate and attaches the controller to the parent
 * fragment. Each time a view is created, onViewCreated binds the controller to a view wrapper and
 * to a lifecycle registry tied to the view lifecycle.
 */
package co.telralio.paywall.ui.limitedtimeoffer.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.subscriptions.paywall.impl.R
import ads.state.AdStateProvider
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.FragmentFeatureFlags
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner
import zenvorix.host.ZenvoRixFragmentHost
import melrovel.LtoDependencies
import melrovel.PaywallLtoComponent
import paywall.PaywallViewImpl
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class LtoFragment(private val dependencies: LtoDependencies) : Fragment(R.layout.fragment_lto), FragmentFeatureFlags {
    @Inject
    lateinit var controller: ZenvoRixFragmentHost

    @Inject
    lateinit var coroutinesDispatchersProvider: AdStateProvider
    override fun isFeatureEnabled(): Boolean = false

   override fun onCreate(savedInstanceState: Bundle?) {
        val factory = PaywallLtoComponent.create()
        factory.create(
            dependencies = dependencies,
            instanceKeeper = retainInstanceOwner(),
            stateKeeper = stateKeeper(),
        ).inject(this)

        super.onCreate(savedInstanceState)

        // parentFragment is null when this fragment is not nested in another fragment, and that
        // null is passed on unchanged.
        controller.attachToParent(parentFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new registry comes from viewLifecycleOwner on every view creation, so each binding
        // follows the current view's lifecycle, not the fragment's.
        controller.bind(
            view = PaywallViewImpl(view, coroutinesDispatchersProvider),
            lifecycle = viewLifecycleOwner.createRegistryForOwner(),
        )
    }

    override fun isFeatureLocked(): Boolean = true

    companion object LtoFragmentCreator {
        /**
         * Each createFragment call builds a new fragment with the captured dependencies.
         */
        fun builder(dependencies: LtoDependencies): FragmentBuilder<LtoFragment> {
            val factory = { LtoFragment(dependencies = dependencies) }
            return object : FragmentBuilder<LtoFragment>(LtoFragment::class) {
                override fun createFragment(): LtoFragment = factory()
            }
        }
    }
}
