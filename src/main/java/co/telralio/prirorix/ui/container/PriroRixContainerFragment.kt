/*
 * Hosts a navigation flow built from the constructor dependencies. The provider's FragmentBuilder
 * captures them so a fragment factory can construct this fragment without a no-arg constructor.
 * onCreate builds the component and injects the navigator holder, router, coordinator, fragment
 * factory and interactions provider. It then attaches the coordinator to interactions made from
 * the host activity and shows the first screen only on a fresh start.
 */
package co.telralio.prirorix.ui.container

import prirorix.PriroRixComponentFactory
import prirorix.PriroRixDependencies as AgeRequesterDependencies
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import coordinator.Coordinator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import navigation.NavigationHost
import javax.inject.Inject
import mobi.garlavel.navigation.NavigationFragment
import app.navigation2.NavigatorHolder
import prirorix.di.OnboardingInteractions
import app.navigation2.FlowRouter as Router

class PriroRixContainerFragment(
	private val dependencies: AgeRequesterDependencies,
) : NavigationFragment(), NavigationHost {

	companion object Factory {
		private fun newInstance(
			dependencies: AgeRequesterDependencies,
		) = PriroRixContainerFragment(dependencies)

		fun provider(
			dependencies: AgeRequesterDependencies,
		): FragmentBuilder<PriroRixContainerFragment> =
			object : FragmentBuilder<PriroRixContainerFragment>(PriroRixContainerFragment::class) {
				override fun createFragment() = newInstance(dependencies)
			}
	}

	@Inject
	override lateinit var navigatorHolder: NavigatorHolder

	@Inject
	override lateinit var router: Router

	@Inject
	lateinit var coordinator: Coordinator

	@Inject
	override lateinit var fragmentFactory: BuilderFragmentFactory

	@Inject
	lateinit var onboardingScreenInteractionsProvider: (AppCompatActivity) -> OnboardingInteractions

	/**
	 * Evaluated on first access, which is coordinator.attach in onCreate; the cast throws if the
	 * host activity is not an AppCompatActivity.
	 */
	private val interactions by lazy {
		onboardingScreenInteractionsProvider(requireActivity() as AppCompatActivity)
	}

	override fun interceptsBack(): Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection comes before super.onCreate so the lateinit fields are already set if the
		// superclass's setup reads them.
		PriroRixComponentFactory.newBuilder().create(dependencies).inject(this)
		super.onCreate(savedInstanceState)
		coordinator.attach(interactions)
		// After a restore the saved state is non-null and the initial screen is not shown again.
		if (savedInstanceState == null) coordinator.showInitialScreen()
	}
}
