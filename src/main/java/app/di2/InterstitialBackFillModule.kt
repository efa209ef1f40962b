/*
 * Supplies the interstitial back-fill feature parts: a state holder that builds the fragment
 * factory from the component, a navigation events object, and the fragment class paired with a
 * name string.
 */
package app.di2

import ads.feature.AdsFeatureEvents
import ads.feature.AdsFeatureImpl
import ads.feature.AdsStateHolder
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import co.telralio.interstitial.back.fill.ui.platform.InterstitialBackFillFragment

object InterstitialBackFillModule {

    fun provideInterstitialBackFillFeature(
        component: InterstitialComponent
    ) : AdsStateHolder {
        // The getter defers building, so no fragment builder is made until the holder's state is read.
        return object : AdsStateHolder {
            override val state: FragmentBuilder<*>
                get() = InterstitialBackFillFragment.provideFactory(component)
        }
    }

    fun provideInterstitialBackFillNav(): AdsFeatureEvents  {
        // Each call returns a new AdsFeatureImpl.
        return AdsFeatureImpl()
    }

    fun provideInterstitialBackFillFragmentClass(): Pair<Class<out Fragment>, String> {
        // The string is the fragment class's simple name.
        return Pair(InterstitialBackFillFragment::class.java, "InterstitialBackFillFragment")
    }
}
