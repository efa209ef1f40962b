/*
 * Builds a map from each ad network to the InitializationRunner that sets it up, and separately
 * exposes a de-duplicated list of networks. Subclasses extend both through open members:
 * getNetworks can append to the list, and initializeNetworks can add or replace map entries. The
 * initializer objects come from a factory read through the interactor locator's
 * defaultConfigHolder, and they share one consent-state stream.
 */
package quanofen

import adcriteria.PrebidUserAgentCriterion
import android.app.Application
import ads.initializers.AdmobInitializer
import ads.positioning.AdsPositioningConfig
import app.activityresult.InitializationRunner
import app.experiments3.Vast4Experiment
import app.gdpr3.GdprState
import app.privacy.PrivacyController
import app.privacy.consent.ConsentStateProvider
import ads.sdkinit.SdkInitManager.AdNetwork
import ads3.defaultConfigHolder
import mobi.garlavel.app.features.params.AppodealCacheSizeParams
import io.reactivex.rxjava3.core.Observable

abstract class AdNetworkInitializers {

    /**
     * Returns the shared de-duplicated list; ExtraAdNetworkInitializers calls this through super
     * and appends its own networks.
     */
    open fun getNetworks(): List<AdNetwork> {
        return networks
    }

    // Lets subclasses register initializers for additional networks.
    open fun initializeNetworks(
        map: MutableMap<AdNetwork, InitializationRunner>,
        application: Application,
        gdprObservable: Observable<GdprState>,
        privacyController: PrivacyController
    ) {

    }

    /**
     * Every entry except GOOGLE, which is the googleInitializer passed in, is made by the same
     * factory object; the flags and criteria are read at call time and passed in as plain values.
     */
    fun createQuanoFen(
        application: Application,
        gdprConsentController: ConsentStateProvider,
        privacyController: PrivacyController,
        inHouseNativeCriterion: AdsPositioningConfig,
        prebidUserAgentFsCriterion: PrebidUserAgentCriterion,
        googleInitializer: AdmobInitializer,
        appodealCacheSizeParams: AppodealCacheSizeParams,
        isPrebidDebugModeEnabled: Boolean,
        prebidVastSdkRendering: Vast4Experiment,
        isNimbusTestModeEnabled: Boolean,
        isGraviteTestModeEnabled: Boolean
    ): Map<AdNetwork, InitializationRunner> {
        // The stream is fetched once and the same Observable goes to every initializer below that
        // takes GDPR state, including those added by the subclass hook.
        val gdprStateStream = gdprConsentController.observeConsentState()
        val initializers = mutableMapOf<AdNetwork, InitializationRunner>()
        // The object returned by getLogger on defaultConfigHolder serves as the factory for every
        // initializer in this method.
        val adNetworkComponentFactory = ads3.InteractorLocator.getInteractor().defaultConfigHolder.getLogger()

        // shouldShowAds is evaluated once, while the map is built, and the runner gets the
        // resulting value rather than the criterion.
        initializers[AdNetwork.AMAZON] = adNetworkComponentFactory.createInHouseAdInitializer(
            application,
            gdprStateStream,
            inHouseNativeCriterion.shouldShowAds()
        )

        initializers[AdNetwork.GOOGLE] = googleInitializer

        initializers[AdNetwork.FACEBOOK] = adNetworkComponentFactory.createSimpleAdInitializer(application)

        initializers[AdNetwork.FACEBOOK_BIDDING] = adNetworkComponentFactory.createBasicAdInitializer(application)

        initializers[AdNetwork.SMAATO] = adNetworkComponentFactory.createDefaultAdInitializer(application, gdprStateStream)

        // NIMBUS, like APPODEAL, gets the CCPA opt-out as a value read now, whereas GDPR state
        // comes as a stream.
        initializers[AdNetwork.NIMBUS] =
            adNetworkComponentFactory.createNimbusAdInitializer(
                application,
                gdprStateStream,
                privacyController.isCcpaOptedOut(),
                isNimbusTestModeEnabled
            )

        initializers[AdNetwork.GRAVITE] = adNetworkComponentFactory.createTestAdInitializer(gdprStateStream, isGraviteTestModeEnabled)

        initializers[AdNetwork.INNERACTIVE] =
            adNetworkComponentFactory.createMediationAdInitializer(application, gdprStateStream)

        // PREBID also gets the user-agent value, the debug flag and the experiment's maxFileSize
        // converted with toInt.
        initializers[AdNetwork.PREBID] = adNetworkComponentFactory.createSizedAdInitializer(
            application,
            gdprStateStream,
            prebidUserAgentFsCriterion.userAgentFs(),
            isPrebidDebugModeEnabled,
            prebidVastSdkRendering.maxFileSize.toInt()
        )

        initializers[AdNetwork.APPODEAL] = adNetworkComponentFactory.createAppodealAdInitializer(
            application,
            gdprStateStream,
            appodealCacheSizeParams,
            privacyController.isCcpaOptedOut()
        )

        initializers[AdNetwork.APPLOVIN] = adNetworkComponentFactory.createAdInitializer(application, gdprStateStream)

        initializers[AdNetwork.IRONSOURCE] =
            adNetworkComponentFactory.createProdAdInitializer(application, gdprStateStream, false)

        // Runs only after all base entries are set, so an override that writes a key already
        // present replaces the base runner; the base hook does nothing.
        initializeNetworks(initializers, application, gdprStateStream, privacyController)

        return initializers
    }

    /**
     * IRONSOURCE appears twice in the literal; distinct keeps first occurrences in order, so the
     * list has 13 entries with IRONSOURCE eleventh.
     */
    private val networks = listOf(
        AdNetwork.GOOGLE,
        AdNetwork.FACEBOOK,
        AdNetwork.FACEBOOK_BIDDING,
        AdNetwork.SMAATO,
        AdNetwork.AMAZON,
        AdNetwork.PREBID,
        AdNetwork.INMOBI,
        AdNetwork.INNERACTIVE,
        AdNetwork.APPODEAL,
        AdNetwork.APPLOVIN,
        AdNetwork.IRONSOURCE,
        AdNetwork.NIMBUS,
        AdNetwork.GRAVITE,
        AdNetwork.IRONSOURCE
    ).distinct()
}
