/*
 * Holds process-wide config singletons, each wrapped in a ConfigHolder, plus one Telemetry
 * instance. The typed config fields are the holders' own config objects cast back. initialize
 * first loads the SDK config on the service dispatcher, and only after that job ends are all
 * configs synchronized through the caller's callback and callback dispatcher.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object AhConfig {
    val blockListHolder = ConfigHolder(BlockListConfig())
    val blockListConfig: BlockListConfig = blockListHolder.config as BlockListConfig
    val sdkHolder = ConfigHolder(SDKConfig())
    val sdkConfig: SDKConfig = sdkHolder.config as SDKConfig
    val abTestingHolder = ConfigHolder(AbTestingConfig())
    val abTestingConfig: AbTestingConfig = abTestingHolder.config as AbTestingConfig
    val telemetry = Telemetry()

    // Loads the SDK config on the service dispatcher, then synchronizes all configs once done
    fun initialize(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: SyncCallback
    ) {
        CoroutineHolder.Scopes.getScope().launch(
            serviceCoroutineDispatcher
        ) {
                sdkConfig.load(null)
                Unit
        }.invokeOnCompletion {
            // invokeOnCompletion fires on any completion, so synchronization also runs if the load
            // failed or was cancelled.
            synchronizeConfigCoroutines(
                serviceCoroutineDispatcher,
                callbackCoroutineDispatcher,
                ahCallback,
                blockListConfig,
                sdkConfig,
                telemetry,
                abTestingConfig
            )
        }
    }

}
