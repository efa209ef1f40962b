/*
 * Hosts a paywall screen that is built the same way as the other paywall fragments. In onCreate a
 * component made from the dependencies, a retained instance owner and a state keeper injects two
 * fields. The controller is then handed the parent fragment and, in onViewCreated, is bound to a
 * view wrapper built from the root view and the injected provider. The fragment also reports fixed
 * feature flags and is made through the Factory provider.
 */
package co.telralio.paywall.ui.paywall4.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.subscriptions.paywall.impl.R
import ads.state.AdStateProvider
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import app.telmevia.providers.FragmentFeatureFlags
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.fragments.parent.ParentFragmentHolder
import paywall4di.Paywall4Component
import paywall4.PaywallDependencies as Paywall4Dependencies
import app.subscription.paywall.PaywallView as Paywall4View
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class Paywall4Fragment(private val dependencies: Paywall4Dependencies) :
	Fragment(R.layout.fragment_paywall4), FragmentFeatureFlags {

	/**
	 * Constant, so every instance reports the feature as disabled.
	 */
	override fun isFeatureEnabled(): Boolean = false

	/**
	 * Constant, so every instance reports the feature as locked.
	 */
	override fun isFeatureLocked(): Boolean = true

	lateinit var controller: ParentFragmentHolder

	/**
	 * Set by inject in onCreate and passed into the view wrapper when the view is created.
	 */
	lateinit var coroutinesDispatchersProvider: AdStateProvider

	override fun onCreate(savedInstanceState: Bundle?) {
		Paywall4Component.newBuilder().create(
			dependencies = dependencies,
			instanceKeeper = this.retainInstanceOwner(),
			stateKeeper = this.stateKeeper()
		)
			.inject(this)
		super.onCreate(savedInstanceState)
		// Runs after injection and super.onCreate, so the controller is available; parentFragment
		// may be null.
		controller.setParentFragment(parentFragment)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The registry is tied to the view lifecycle, so a recreated view gets a new binding.
		controller.bind(
			Paywall4View(
				view,
				coroutinesDispatchersProvider
			),
			viewLifecycleOwner.createRegistryForOwner()
		)
	}

	companion object Factory {
		private fun create(dependencies: Paywall4Dependencies) =
			Paywall4Fragment(dependencies)

		fun createProvider(dependencies: Paywall4Dependencies): FragmentBuilder<Paywall4Fragment> =
			FragmentBuilder.create {
				create(dependencies)
			}
	}
}
