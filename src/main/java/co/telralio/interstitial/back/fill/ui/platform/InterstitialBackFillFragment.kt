/*
 * Hosts an interstitial ad screen whose behaviour lives in an injected controller. onCreate builds
 * a component from the constructor dependencies, a retained instance owner, a state keeper and the
 * activity, and injects the controller and the ads config. onViewCreated then binds the controller
 * to an AdViewHolder wrapping the root view and the configured countdown close time. The fragment
 * is created through provideFactory because its constructor takes arguments.
 */
package co.telralio.interstitial.back.fill.ui.platform

import ads.feature.AdsConfig
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import ad.interstitial.AdViewContract
import ad.interstitial.AdViewHolder
import co.telralio.interstitial.back.fill.impl.R
import component.ComponentProvider
import app.telmevia.providers.FragmentBuilder
import interstitial2.InterstitialBackFillDependencies
import interstitial2.InterstitialComponentFactory
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class InterstitialBackFillFragment(
    private val dependencies: InterstitialBackFillDependencies
) : Fragment(R.layout.layoutResourceId) {

    @Inject lateinit var controller: ComponentProvider<AdViewContract>
    @Inject lateinit var argument: AdsConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are set before any later
        // lifecycle step reads them.
        InterstitialComponentFactory.create().create(
            dependencies,
            retainInstanceOwner(),
            stateKeeper(),
            requireActivity()
        ).inject(this)

        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry comes from viewLifecycleOwner, so the binding follows the view's lifetime
        // rather than the fragment's.
        controller.bind(
            AdViewHolder(
                root = view,
                countdownCloseTimeSec = argument.countdownCloseTimeSec
            ),
            viewLifecycleOwner.createRegistryForOwner()
        )
    }

    companion object {

        /**
         * There is no no-argument constructor, so the builder closes over dependencies and creates
         * each instance with them.
         */
        fun provideFactory(dependencies: InterstitialBackFillDependencies): FragmentBuilder<InterstitialBackFillFragment> =
            FragmentFactory { InterstitialBackFillFragment(dependencies) }

        private class FragmentFactory(
            private val function: () -> InterstitialBackFillFragment
        ) : FragmentBuilder<InterstitialBackFillFragment>(
            InterstitialBackFillFragment::class
        ) {
            override fun createFragment() = function.invoke()
        }
    }

    @Suppress("DEPRECATION")
    private fun makeStatusBarTransparent() =
        requireActivity().run {
            // Lets the activity's content draw behind the system bars, and the transparent status
            // bar shows that content through it.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            window.statusBarColor = Color.TRANSPARENT
        }
}
