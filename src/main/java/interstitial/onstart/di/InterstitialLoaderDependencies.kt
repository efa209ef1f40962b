/*
 * Lists everything the interstitial loader component needs from outside: the per-network
 * interstitial and app-open configs, the interstitial loader, banner and fullscreen-ad
 * controllers, privacy, experiments, session storage, Gson, a store factory, dispatchers, and the
 * host Activity and Lifecycle. It declares only read-only properties, so an implementation
 * supplies each getter. The component factory then receives that one object in create.
 */
package interstitial.onstart.di

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.ad.appopen.AppOpenOnStartConfig
import app.activityresult.InitializationRunner
import app.ads.nativead2.BannerAdController
import app.experiments2.ExperimentSettings
import app.interstitial.InterstitialOnStartConfig
import app.interstitial3.InterstitialLoader
import app.privacy.PrivacyController
import app.store.StoreFactory
import app.terms.session.UserUISessionStorage as UserUiSessionStorage
import app.ad.admob.AdmobInterstitialConfig
import ads.feature.AdsFeatureState
import ads.fullscreen.FullscreenAdShowingManager
import interstitialconfig.MaxInterstitialConfig
import app.banner.BannerDisplay
import coroutines.CoroutinesDispatchersProvider
import com.google.gson.Gson

interface InterstitialLoaderDependencies {
    /**
     * This property is typed as BannerDisplay, so consumers receive a BannerDisplay under this
     * name.
     */
    val needShowAdOnStartManager: BannerDisplay
    val appOpenSeparatedActivityConfig: AppOpenOnStartConfig
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val maxInterstitialSeparatedActivityConfig: MaxInterstitialConfig
    val adInitializer: InitializationRunner
    val privacyController: PrivacyController
    val adOnStartLoader: InterstitialLoader
    val bannerAdController: BannerAdController
    val interstitialBackFillFeatureApi: AdsFeatureState
    /**
     * The Activity and Lifecycle are passed in directly, so the implementer decides which host
     * screen they belong to.
     */
    val activity: Activity
    val fullscreenAdShowingManager: FullscreenAdShowingManager
    val userUISessionStorage: UserUiSessionStorage
    val admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig
    val gson: Gson
    val ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig
    val storeFactory: StoreFactory
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val lifecycle: Lifecycle
}
