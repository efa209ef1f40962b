/*
 * Hands out the runner stored for an ad network, but only for networks listed in supportedSdks;
 * any other network gets an IllegalArgumentException.
 */
package ads.sdkinit

import app.activityresult.InitializationRunner

class MapSdkInitProvider(
    private val initializers: Map<SdkInitManager.AdNetwork, InitializationRunner>,
    private val supportedSdks: List<SdkInitManager.AdNetwork>
) : SdkInitProvider {

    @Throws(IllegalArgumentException::class)
    override fun createInitializer(sdk: SdkInitManager.AdNetwork): InitializationRunner {
        if (sdk !in supportedSdks) {
            throw IllegalArgumentException("not supported sdk ${sdk.name}")
        }

        // getValue throws NoSuchElementException if a supported network has no entry in the map.
        return initializers.getValue(sdk)
    }
}
