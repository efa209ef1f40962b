package demand

import android.content.Context
import com.facebook.ads.AudienceNetworkAds

/**
 * Meta Audience Network as a Nimbus demand source: started once for the app's Meta id, with
 * [testMode] asking Meta for test ads.
 */
object ChatCoordinator {
    @JvmField
    var testMode = false

    private var appId: String? = null

    @JvmStatic
    fun initialize(context: Context, appId: String) {
        this.appId = appId
        if (!AudienceNetworkAds.isInitialized(context)) AudienceNetworkAds.buildInitSettings(context).initialize()
    }
}
