package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.Screen
import mobi.garlavel.analytics.inner.json.properties.RegistrationErrorViewedProperties
import mobi.garlavel.analytics.inner.json.properties.RegistrationTypeInStartedProperties

/** The registration taps and views: the inviting user's id and the screen. */
class RegistrationInvitingIdEvent private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {

    class Properties(@SerializedName("social") val social: Social, @SerializedName("screen") val screen: Screen)

    /** The id of the user whose invite brought this one in ("" when none). */
    data class Social(@SerializedName("inviting_id") val invitingId: String?)

    companion object {
        @JvmStatic
        fun of(invitingId: String?, screen: String?) = RegistrationInvitingIdEvent(Properties(Social(invitingId), Screen(screen)))
    }
}

/** "Registration Error Viewed". */
class RegistrationErrorViewedEvent(
    @SerializedName("properties") val properties: RegistrationErrorViewedProperties
) : InnerStatEvent()

/** "Registration Typein Started". */
class RegistrationTypeInStartedEvent(
    @SerializedName("properties") val properties: RegistrationTypeInStartedProperties
) : InnerStatEvent()
