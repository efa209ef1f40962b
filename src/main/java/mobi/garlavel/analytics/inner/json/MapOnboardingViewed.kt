package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName as c_2

class MapOnboardingViewed : InnerStatEvent() {
    @c_2("onboarding_map")
    var properties: MapOnboardingProperties? = null

    /**
     * Replaces any earlier properties, which stay null until this is called.
     */
    fun setProperties(screen: String) {
        properties = MapOnboardingProperties(screen)
    }

    inner class MapOnboardingProperties(@c_2("screen") var screen: String)
}
