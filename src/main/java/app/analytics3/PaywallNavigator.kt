/*
 * Builds navigation screens for five paywall-related fragments. Each public getter wraps a lambda
 * in FragmentScreen.create. That lambda receives a FragmentFactory and passes it to a private
 * creator, which instantiates the fragment class by name through that factory. Only the TalbeDor
 * screen carries data: the lambda captures its three values and places them into the fragment's
 * arguments bundle.
 */
package app.analytics3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation2.FragmentScreen
import co.telralio.paywall.ui.container.TalbeDorFragment
import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment
import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment
import co.telralio.paywall.ui.paywall3.platform.Paywall3Fragment
import co.telralio.paywall.ui.paywall4.platform.Paywall4Fragment
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import bundle.ext.BundleBuilder

object PaywallNavigator {
    fun getPaywall2Screen(): FragmentScreen =
        FragmentScreen.create { fragmentFactory ->
            createPaywall2Fragment(fragmentFactory)
        }

    fun getPaywall3Screen(): FragmentScreen =
        FragmentScreen.create { fragmentFactory ->
            createPaywall3Fragment(fragmentFactory)
        }

    fun getPaywall4Screen(): FragmentScreen =
        FragmentScreen.create { fragmentFactory ->
            createPaywall4Fragment(fragmentFactory)
        }

    /**
     * commonSource is required, while feature and lastContentId default to null, so a caller may
     * pass only the source.
     */
    fun getTalbeDorScreen(
        commonSource: CommonSource,
        feature: Feature? = null,
        lastContentId: String? = null,
    ): FragmentScreen =
        FragmentScreen.create { fragmentFactory ->
            createTalbeDorFragment(commonSource, feature, lastContentId, fragmentFactory)
        }

    fun getLtoScreen(): FragmentScreen =
        FragmentScreen.create { fragmentFactory ->
            createLtoFragment(fragmentFactory)
        }

    /**
     * instantiate resolves the class by name with the fragment class's own class loader, so a
     * custom FragmentFactory can supply its own instance; the resulting fragment has no arguments
     * bundle.
     */
    private fun createPaywall2Fragment(fragmentFactory: FragmentFactory) =
        fragmentFactory.instantiate(Paywall2Fragment::class.java.classLoader!!,
            Paywall2Fragment::class.java.name)

    private fun createPaywall3Fragment(fragmentFactory: FragmentFactory) =
        fragmentFactory.instantiate(Paywall3Fragment::class.java.classLoader!!,
            Paywall3Fragment::class.java.name)

    private fun createPaywall4Fragment(fragmentFactory: FragmentFactory) =
        fragmentFactory.instantiate(Paywall4Fragment::class.java.classLoader!!,
            Paywall4Fragment::class.java.name)

    /**
     * Unlike the other creators, this one has a block body, so its Fragment return type is written
     * out; it fills in arguments before returning.
     */
    private fun createTalbeDorFragment(
        source: CommonSource,
        feature: Feature?,
        lastContentId: String?,
        fragmentFactory: FragmentFactory,
    ): Fragment {
        // These key strings are the contract with TalbeDorFragment's arguments. feature
        // and lastContentId are put in even when null, so the keys are always present.
        val args = BundleBuilder.bundleOf(
            Pair("source", source),
            Pair("feature", feature),
            Pair("LAST_CONTENT_ID", lastContentId),
        )

        return fragmentFactory.instantiate(TalbeDorFragment::class.java.classLoader!!,
            TalbeDorFragment::class.java.name).apply {
            // Arguments are set right after instantiation, before the fragment is added to any
            // FragmentManager, which Android requires because setArguments fails once the
            // fragment's state is saved.
            arguments = args
        }
    }

    /**
     * Builds LtoFragment the same way as the Paywall2 to Paywall4 creators, with no arguments
     * bundle.
     */
    private fun createLtoFragment(fragmentFactory: FragmentFactory) =
        fragmentFactory.instantiate(LtoFragment::class.java.classLoader!!,
            LtoFragment::class.java.name)
}
