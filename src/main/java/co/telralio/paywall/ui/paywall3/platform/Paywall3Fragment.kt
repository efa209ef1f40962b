/*
 * Hosts a paywall screen whose controller comes from a component built in onCreate from the
 * constructor dependencies, a retained instance owner and a state keeper. After injection the
 * controller is told about the parent fragment, and once the view exists it is bound to a view
 * wrapper and a registry tied to the view lifecycle. Instances are made through the Factory
 * provider, which captures the dependencies in a closure.
 */
package co.telralio.paywall.ui.paywall3.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.subscriptions.paywall.impl.R
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import app.lifecycle3.createRegistry as createRegistryForOwner
import paywall.controller2.PaywallControllerApi as Paywall3Controller
import app.paywall3.Paywall3Component
import paywall.di.PaywallDependencies as Paywall3Dependencies
import app.paywall4.PaywallView as Paywall3View
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class Paywall3Fragment(private val dependencies: Paywall3Dependencies) :
	Fragment(R.layout.fragment_paywall3) {

	/**
	 * Assigned only by inject in onCreate, so reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var controller: Paywall3Controller
	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before super.onCreate, so the controller is set before it is used below.
		Paywall3Component.newBuilder().create(
			dependencies = dependencies,
			lifecycleRegistry = retainInstanceOwner(),
			stateKeeper = stateKeeper()
		)
			.inject(this)
		super.onCreate(savedInstanceState)
		// parentFragment is null when this fragment is not nested in another fragment, and it is
		// passed on as is.
		controller.registerSubscribeResultListener(parentFragment)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A fresh registry is made from viewLifecycleOwner on each view creation, so the binding
		// follows the view and not the fragment.
		controller.bind(
			Paywall3View(view),
			viewLifecycleOwner.createRegistryForOwner()
		)
	}

	companion object Factory {
		private fun create(dependencies: Paywall3Dependencies) =
			Paywall3Fragment(dependencies)

		fun createProvider(dependencies: Paywall3Dependencies): FragmentBuilder<Paywall3Fragment> =
			FragmentBuilder.create {
				create(dependencies)
			}
	}
}
