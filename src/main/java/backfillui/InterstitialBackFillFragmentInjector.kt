package backfillui

import ad.interstitial.AdViewContract
import ads.feature.AdsConfig
import co.telralio.interstitial.back.fill.ui.platform.InterstitialBackFillFragment
import component.ComponentProvider

/**
 * Hands the back-fill interstitial screen what its component built: the controller that binds the
 * ad view, and the ads config. The generated component calls these from the fragment's onCreate.
 */
object InterstitialBackFillFragmentInjector {

    @JvmStatic
    fun injectProvider(instance: InterstitialBackFillFragment, provider: ComponentProvider<AdViewContract>) {
        instance.controller = provider
    }

    @JvmStatic
    fun injectConfig(instance: InterstitialBackFillFragment, config: AdsConfig) {
        instance.argument = config
    }
}
