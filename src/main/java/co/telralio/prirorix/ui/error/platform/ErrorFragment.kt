/*
 * Shows the fragment_age_requester_error layout. onCreate builds an ErrorComponent from the
 * captured dependencies and injects a controller. onViewCreated wraps the inflated view in a
 * PriroRixViewImpl and binds it to that controller with a registry created from the view lifecycle
 * owner.
 */
package co.telralio.prirorix.ui.error.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.prirorix.impl.R
import component.ComponentProvider
import errors.di.ErrorComponent
import errors.di.ErrorFragmentDependencies
import app.prirorix.ui.PriroRixView
import app.prirorix.ui.PriroRixViewImpl
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner

class ErrorFragment(
	private val dependencies: ErrorFragmentDependencies,
) : Fragment(R.layout.fragment_age_requester_error) {

	companion object Factory {
		private fun newInstance(
			dependencies: ErrorFragmentDependencies,
		) = ErrorFragment(dependencies)

		fun provider(
			dependencies: ErrorFragmentDependencies,
		): FragmentBuilder<ErrorFragment> =
			object : FragmentBuilder<ErrorFragment>(ErrorFragment::class) {
				// The fragment has no no-arg constructor, so it must be created through this
				// builder, not the default FragmentFactory.
				override fun createFragment() = newInstance(dependencies)
			}
	}

	@Inject
	lateinit var controller: ComponentProvider<PriroRixView>

	override fun onCreate(savedInstanceState: Bundle?) {
		ErrorComponent.factory().create(dependencies).inject(this)
		super.onCreate(savedInstanceState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val impl = PriroRixViewImpl(view)
		// The registry comes from viewLifecycleOwner, whose lifecycle ends when this view is
		// destroyed, while the fragment itself can outlive its view.
		controller.bind(impl, viewLifecycleOwner.createRegistryForOwner())
	}
}
