/*
 * Builds the InitializationRunner that starts an ad SDK, with one factory method per setup, each
 * returning a concrete runner made from its arguments. Every method is a default interface body,
 * so an implementing object inherits all of them and overrides only the ones it wants to swap;
 * DefaultAdInitializerFactory overrides none. The methods keep no state and can be called in any
 * order. Most take the Application and an Observable of GdprState and pass both to the runner
 * unchanged.
 */
package ads3

import android.app.Application
import ads.initializers.AppodealInitializer
import ads.initializers.BiddingKitInitializer
import ads.initializers.AmazonInitializer
import ads.initializers.FacebookInitializer
import ads.initializers.InneractiveInitializer
import ads.initializers.PrebidInitializer
import ads.initializers.SmaatoInitializer
import ads.applovin.AppLovinSdkInitializer
import ads.applovin.LevelPlayInitializer
import ads.sdk.SdkInitializer
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.app.features.params.AppodealCacheSizeParams
import nimbus.NimbusInitializer
import noop.NoOpAdInitializer

interface AdInitializerFactory {
    fun createBasicAdInitializer(application: Application): InitializationRunner =
        BiddingKitInitializer(application)

    fun createSimpleAdInitializer(application: Application): InitializationRunner =
        FacebookInitializer(application)

    /**
     * Unlike the other methods it needs no Application: SdkInitializer is built from the consent
     * stream and the test-mode flag alone.
     */
    fun createTestAdInitializer(
        gdprObservable: Observable<GdprState>,
        isTestModeEnabled: Boolean
    ): InitializationRunner =
        SdkInitializer(gdprObservable, isTestModeEnabled)

    /**
     * The flag is passed by name as isNotProdBuild, so a change to the order of
     * LevelPlayInitializer's parameters cannot silently move it to another parameter.
     */
    fun createProdAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        isNotProdBuild: Boolean
    ): InitializationRunner =
        LevelPlayInitializer(application, gdprObservable, isNotProdBuild = isNotProdBuild)

    fun createAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>
    ): InitializationRunner =
        AppLovinSdkInitializer(application, gdprObservable)

    fun createMediationAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>
    ): InitializationRunner =
        InneractiveInitializer(application, gdprObservable)

    /**
     * Unpacks AppodealCacheSizeParams into two Int limits with toInt() and passes every argument
     * by name, so the cache size and the retain count cannot be swapped by position.
     */
    fun createAppodealAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        appodealCacheSizeParams: AppodealCacheSizeParams,
        isCcpaApplicable: Boolean
    ): InitializationRunner = AppodealInitializer(
        application = application,
        gdprObservable = gdprObservable,
        maxCacheSize = appodealCacheSizeParams.maxCacheSize.toInt(),
        maxRetainCount = appodealCacheSizeParams.maxRetainCount.toInt(),
        isCcpaApplicable = isCcpaApplicable
    )

    fun createInHouseAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        isInHouseMediationEnabled: Boolean
    ): InitializationRunner = AmazonInitializer(application, gdprObservable)

    /**
     * Builds no real runner here: it logs a warning naming AppFlavor.currentFlavor() and returns a
     * NoOpAdInitializer, so callers still get a non-null runner; an implementation must override
     * this method to get a different runner.
     */
    fun createCcpaAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        isCcpaApplicable: Boolean
    ): InitializationRunner {
        Logger.warn("There is no ad initializer for the project: ${AppFlavor.currentFlavor()}")

        return NoOpAdInitializer()
    }

    fun createNimbusAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        isCcpaApplicable: Boolean,
        isTestModeEnabled: Boolean
    ): InitializationRunner =
        NimbusInitializer(application, gdprObservable, isCcpaApplicable, isTestModeEnabled)

    /**
     * Same fallback as createCcpaAdInitializer: a warning naming the current flavour, then a new
     * NoOpAdInitializer on every call.
     */
    fun createMyTargetAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        isCcpaApplicable: Boolean
    ): InitializationRunner {
        Logger.warn("My Target is't ad initializer for the project: ${AppFlavor.currentFlavor()}")

        return NoOpAdInitializer()
    }

    /**
     * Builds PrebidInitializer with named arguments; maxFileSizeMb is handed over unchanged, and
     * this method checks no range on it.
     */
    fun createSizedAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>,
        isUserAgentMatchFs: Boolean,
        isDebugEnabled: Boolean,
        maxFileSizeMb: Int
    ): InitializationRunner {
        return PrebidInitializer(
            application = application,
            gdprObservable = gdprObservable,
            isUserAgentMatchFs = isUserAgentMatchFs,
            isDebugEnabled = isDebugEnabled,
            maxFileSizeMb = maxFileSizeMb
        )
    }

    fun createDefaultAdInitializer(
        application: Application,
        gdprObservable: Observable<GdprState>
    ): InitializationRunner =
        SmaatoInitializer(application, gdprObservable)
}
