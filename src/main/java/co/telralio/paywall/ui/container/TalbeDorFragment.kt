/*
 * Hosts a navigation container for paywall screens and decides which paywall the coordinator opens
 * first. In onCreate, a component is built from the constructor dependencies, the state keeper,
 * the hosting activity and the fragment arguments, and it injects this fragment's fields. Only
 * after that injection does it call super.onCreate. The first screen is chosen only when there is
 * no saved state, so recreation does not open a second paywall. The companion builder carries the
 * constructor dependencies into every fragment instance it creates.
 */
package co.telralio.paywall.ui.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import paywall.coordinator.PaywallCoordinator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.FragmentFeatureFlags
import javax.inject.Inject
import mobi.garlavel.designsystem.R
import mobi.garlavel.navigation.NavigationFragment
import navigation.NavigationHost
import app.navigation2.NavigatorHolder
import promo2.LtoParams
import promo2.PremiumParams
import paywalldi.PaywallComponentProvider
import paywall.component2.PaywallDependencies
import resources.ResourceProvider
import app.navigation2.FlowRouter as Router
import app.androidutil.AndroidVersion
import app.state3.stateKeeper

class TalbeDorFragment(private val dependencies: PaywallDependencies) : NavigationFragment(), NavigationHost, FragmentFeatureFlags {

    /**
     * These fields, like the other injected ones, are set by inject(this) in onCreate; reading a
     * lateinit field before that throws UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    @Inject
    lateinit var coordinator: PaywallCoordinator

    @Inject
    lateinit var ltoParams: LtoParams

    @Inject
    lateinit var premiumParams: PremiumParams

    @Inject
    lateinit var resourcesProvider: ResourceProvider

    override val shouldShowDefaultBackIcon: Boolean get() = false

    override fun isFeatureEnabled(): Boolean = false

    override fun isFeatureLocked(): Boolean = true

    /**
     * The checks run in priority order and the first match wins. For example, if the entry point
     * is enabled, the main paywall opens even when premium flags are set or a feature was passed.
     * The feature is used only when all three flags are off.
     */
    private fun navigateToInitialScreen(feature: Feature?) {
        when {
            ltoParams.isEntryPointEnabled() -> coordinator.openMainPaywall()
            premiumParams.shouldShowPremium() -> coordinator.openPremiumPaywall()
            premiumParams.shouldShowGold() -> coordinator.openGoldPaywall()
            feature != null -> coordinator.openPaywallForFeature(feature)
            else -> coordinator.openPlusPaywall()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The "source" argument is required: the !! throws NullPointerException if it is absent.
        // LAST_CONTENT_ID may be missing and is then passed as null.
        PaywallComponentProvider.createFactory()
            .create(
                dependencies = dependencies,
                stateKeeperProvider = stateKeeper(),
                activity = requireActivity() as AppCompatActivity,
                source = requireArguments().let { arguments ->
                    // The typed getParcelable overload is only available on newer platform versions
                    if (AndroidVersion.isAndroid13OrHigher()) {
                        arguments.getParcelable("source", CommonSource::class.java)
                    } else {
                        arguments.getParcelable<CommonSource>("source")
                    }
                }!!,
                lastContentId = requireArguments().getString("LAST_CONTENT_ID"),
            )
            .inject(this)

        // Injection comes before super.onCreate, so the injected lateinit fields are already set
        // when the base class runs.
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, so no new initial navigation is
        // made.
        if (savedInstanceState == null) {
            val arguments = requireArguments()
            val feature = if (AndroidVersion.isAndroid13OrHigher()) {
                arguments.getParcelable("feature", Feature::class.java)
            } else {
                arguments.getParcelable<Feature>("feature")
            }
            navigateToInitialScreen(feature)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // The background colour is applied to the view returned by the base class, not to a
            // newly inflated one.
            setBackgroundColor(resourcesProvider.getColor(R.color.background))
        }
    }

    companion object TalbeDorFragmentCreator {
        /**
         * The lambda captures dependencies, so each createFragment call returns a new fragment
         * holding the same dependencies.
         */
        fun builder(dependencies: PaywallDependencies): FragmentBuilder<TalbeDorFragment> {
            val factory = { TalbeDorFragment(dependencies) }
            return object : FragmentBuilder<TalbeDorFragment>(TalbeDorFragment::class) {
                override fun createFragment(): TalbeDorFragment = factory()
            }
        }
    }
}
