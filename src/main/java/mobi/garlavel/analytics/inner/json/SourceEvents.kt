package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName

/** Properties of the events that only say where they came from. */
data class SourceProperties(@SerializedName("source") val source: String?)

/** "Game Center Tapped". */
class GameCenterTappedEvent private constructor(
    @SerializedName("properties") val properties: SourceProperties
) : InnerStatEvent() {
    companion object {
        @JvmStatic
        fun of(source: String?) = GameCenterTappedEvent(SourceProperties(source))
    }
}

/** "Shuffle Tapped". */
class ShuffleTappedEvent private constructor(
    @SerializedName("properties") val properties: SourceProperties
) : InnerStatEvent() {
    companion object {
        @JvmStatic
        fun of(source: String?) = ShuffleTappedEvent(SourceProperties(source))
    }
}

/** "Social Registration Viewed". */
class SocialRegistrationViewedEvent private constructor(
    @SerializedName("properties") val properties: SourceProperties
) : InnerStatEvent() {
    companion object {
        @JvmStatic
        fun of(source: String?) = SocialRegistrationViewedEvent(SourceProperties(source))
    }
}

/** "Onboarding Viewed". */
class OnboardingViewedEvent(source: String?) : InnerStatEvent() {
    @SerializedName("properties")
    val properties = SourceProperties(source)
}

/** "IsNew Viewed". */
class IsNewViewedEvent : InnerStatEvent()

/** "IsNew Tapped": whether the new-users toggle was switched on. */
class IsNewTappedEvent(isOn: Boolean) : InnerStatEvent() {
    @SerializedName("properties")
    val properties = Properties(isOn)

    class Properties(@SerializedName("toggle_status") val toggleStatus: Boolean)
}
