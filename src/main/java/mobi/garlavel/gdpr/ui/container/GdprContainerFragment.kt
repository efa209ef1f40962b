package mobi.garlavel.gdpr.ui.container

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import app.billing.navigation.PurchasesNavigator
import gdprdi.GdprComponentProvider
import app.gdpr.GdprDependencies
import app.gdpr.analytics.GdprAnalyticsTracker
import app.state3.stateKeeper
import gdprpresenter.GdprPresenter
import app.navigation2.NavigatorHolder
import mobi.garlavel.navigation.NavigationFragment
import app.navigation2.FlowRouter
import kotlin.reflect.KClass

class GdprContainerFragment(
    private val dependencies: GdprDependencies
) : NavigationFragment() {

    override lateinit var fragmentFactory: BuilderFragmentFactory

    override lateinit var navigatorHolder: NavigatorHolder

    override lateinit var router: FlowRouter

    lateinit var coordinator: PurchasesNavigator

    lateinit var gdprAnalytics: GdprAnalyticsTracker

    lateinit var mGdprFragmentMethodsProvider: (AppCompatActivity) -> GdprPresenter

    /**
     * Created on first use, which is presenter.create() after injection; earlier access would hit
     * the unset mGdprFragmentMethodsProvider.
     */
    private val presenter: GdprPresenter by lazy { createPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the lateinit members overridden from
        // NavigationFragment are already set when the base onCreate runs.
        GdprComponentProvider.factory()
            .create(dependencies, stateKeeper(), requireActivity() as AppCompatActivity)
            .inject(this)

        super.onCreate(savedInstanceState)

        presenter.create()

        // Back from the store screen removes this container with its own fragment transaction.
        coordinator.setBackCallback { closeFragment(this) }

        // Only on first creation; after a restore the store screen is not opened a second time.
        if (savedInstanceState == null) {
            coordinator.navigateToStore()
        }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tracked once per fresh creation, not again when the view is rebuilt from saved state.
        if (savedInstanceState == null) {
            gdprAnalytics.trackPelriLixViewed()
        }
    }

    companion object {
        private fun createPresenter(fragment: GdprContainerFragment) =
            fragment.mGdprFragmentMethodsProvider.invoke(fragment.requireActivity() as AppCompatActivity)

        private fun closeFragment(fragment: GdprContainerFragment) {
            fragment.requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }

        /**
         * Each createFragment call builds a new instance carrying these dependencies, since the
         * fragment has no no-argument constructor.
         */
        fun createFragmentFactory(dependencies: GdprDependencies): FragmentBuilder<GdprContainerFragment> {
            return FragmentCreator(
                { newInstance(dependencies) },
                GdprContainerFragment::class
            )
        }

        private fun newInstance(dependencies: GdprDependencies) = GdprContainerFragment(dependencies)

        private class FragmentCreator(
            private val creator: () -> GdprContainerFragment,
            kc: KClass<GdprContainerFragment>
        ) : FragmentBuilder<GdprContainerFragment>(kc) {
            override fun createFragment(): Fragment = creator.invoke()
        }
    }
}
