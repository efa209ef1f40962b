package app.di2

import ads.feature.AdsFeatureEvents
import ads.feature.AdsFeatureImpl
import ads.feature.AdsStateHolder
import androidx.fragment.app.Fragment
import co.telralio.interstitial.back.fill.ui.platform.InterstitialBackFillFragment

object InterstitialBackFillModule {

    fun provideInterstitialBackFillFeature(
        component: InterstitialComponent
    ) : AdsStateHolder {
        // The lambda defers building, so no fragment builder is made until the holder invokes it.
        return AdsStateHolder { InterstitialBackFillFragment.getFragmentBuilder(component) }
    }

    fun provideInterstitialBackFillNav(): AdsFeatureEvents  {
        // Each call returns a new instance.
        return AdsFeatureImpl()
    }

    fun provideInterstitialBackFillFragmentClass(): Pair<Class<out Fragment>, String> {
        // The name is a fixed literal, so renaming the class leaves this string unchanged.
        return Pair(InterstitialBackFillFragment::class.java, "InterstitialBackFillFragment")
    }
}
