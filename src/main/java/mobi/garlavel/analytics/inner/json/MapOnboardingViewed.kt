/*
 * Defines an event that carries an onboarding screen name under "onboarding_map".
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName

class MapOnboardingViewed : InnerStatEvent() {
    @SerializedName("onboarding_map")
    var properties: MapOnboardingProperties? = null

    /**
     * Replaces any earlier properties object.
     */
    fun setProperties(screen: String) {
        properties = MapOnboardingProperties(screen)
    }

    inner class MapOnboardingProperties(@SerializedName("screen") var screen: String)
}
