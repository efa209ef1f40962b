/*
 * Shows the fragment_age_requester layout and binds it to an injected controller. onCreate creates
 * PriroRixComponent2 from the constructor dependencies and retainInstanceOwner(), then injects the
 * controller. onViewCreated wraps the view in a PelneFenViewHolder and binds it with a registry
 * from the view lifecycle owner. Because onViewCreated runs for every new view, each recreated
 * view gets its own binding.
 */
package co.telralio.prirorix.ui.requester.platform

import app.pelnefen.PelneFenContract
import app.pelnefen.PelneFenViewHolder
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.prirorix.impl.R
import component.ComponentProvider
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner
import selrazo.PriroRixComponent2
import selrazo.PriroRixDependencies as AgeRequesterDependencies
import viewmodel.retained.retainInstanceOwner

class PriroRixFragment(
	private val dependencies: AgeRequesterDependencies,
) : Fragment(R.layout.fragment_age_requester) {

	companion object Factory {
		private fun newInstance(
			dependencies: AgeRequesterDependencies,
		) = PriroRixFragment(dependencies)

		fun provider(
			dependencies: AgeRequesterDependencies,
		): FragmentBuilder<PriroRixFragment> =
			object : FragmentBuilder<PriroRixFragment>(PriroRixFragment::class) {
				// Builders keep the dependencies, so the fragment factory can recreate the
				// fragment without a no-arg constructor.
				override fun createFragment() = newInstance(dependencies)
			}
	}

	@Inject
	lateinit var controller: ComponentProvider<PelneFenContract>

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection precedes super.onCreate, so controller is set before onViewCreated, which
		// always follows onCreate, can read it.
		PriroRixComponent2
			.factory()
			.create(dependencies, retainInstanceOwner())
			.inject(this)
		super.onCreate(savedInstanceState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The registry is tied to the view's lifecycle rather than the fragment's.
		controller.bind(view.let(::PelneFenViewHolder), viewLifecycleOwner.createRegistryForOwner())
	}
}
