package to

import model.RegisteredListener

/**
 * The OpenRTB user object sent with every request: what the app knows of the user, and the GDPR
 * consent string in its extension.
 */
class ExtraDetails @JvmOverloads constructor(
    @JvmField var age: Int = 0,
    @JvmField var buyerUid: String? = null,
    @JvmField var yearOfBirth: Int = 0,
    @JvmField var gender: String? = null,
    @JvmField var keywords: String? = null,
    @JvmField var customData: String? = null,
    /** OpenRTB user.data: segments that data providers give about the user, as key/value objects. */
    @JvmField var data: List<Map<String, String>>? = null,
    @JvmField var ext: Data? = null,
) {
    /**
     * The user extension; [consent] is the IAB consent string, null when none was given;
     * [extensions] are the request's registered extensions.
     */
    class Data(
        @JvmField var consent: String? = null,
        @JvmField var extensions: Set<RegisteredListener>? = null,
    )

    fun setConsent(consent: String?) {
        ext = (ext ?: Data()).apply { this.consent = consent }
    }
}
