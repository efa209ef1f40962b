package ads.autoopen

import javax.inject.Inject
import app.experiments2.ExperimentSettings

/**
 * Whether the ad SDKs start off the main thread, from the ad_sdk_initialization_background_thread
 * experiment: variant A keeps the old start on the main thread whatever its parameters say.
 */
class AdSdkInitializationCriterion @Inject constructor(private val experimentSettings: ExperimentSettings) {

    private val experiment
        get() = experimentSettings.adSdkInitializationExperiment

    /** The main SDK start waits on the initialization-aware state machine, off the main thread. */
    fun state(): Boolean = experiment.isNotVariantA && experiment.isNeedMainSdkInitToBackgroundThread

    /** The lazily started SDKs are started by their own initializer, off the main thread. */
    fun shouldInitialize(): Boolean = experiment.isNotVariantA && experiment.isNeedLazySdkInitToBackgroundThread

    /** A native ad manager made now may count on the SDKs being started for it (main start moved). */
    fun isInitialized(): Boolean = state()
}
