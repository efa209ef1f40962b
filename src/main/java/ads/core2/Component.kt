package ads.core2

/**
 * A piece of the ad SDK (a renderer, an integration) that starts once the SDK is initialized,
 * given to initializeSdk or found through ServiceLoader.
 */
interface Component {
    fun start()
}
