package pixalatepostbid

import postbid.PixalatePostbidAnalytics

/** The Pixalate check when its criterion is off: nothing is reported and no name is added to the events. */
class NoOpPixalatePostbidAnalytics : PixalatePostbidAnalytics {
    override fun isEnabled(): Boolean = false
    override fun trackImpression(appBundle: String, deviceInfo: String?, appName: String, tierName: String?) = Unit
    override fun getProviderName(): String? = null
}
