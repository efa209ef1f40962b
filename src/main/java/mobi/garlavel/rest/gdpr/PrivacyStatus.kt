package mobi.garlavel.rest.gdpr

/**
 * The privacy consent the server holds for this installation (app/privacy_v2): its state, the
 * permissions granted and the laws that apply where the request comes from.
 */
class PrivacyStatus() {
    @JvmField
    var status: String? = null
    @JvmField
    var permissions: List<String> = emptyList()
    /** The privacy laws that apply to the user, by the consents' names (ConsentType.value). */
    @JvmField
    var laws: List<String> = emptyList()

    /** A status made on the device: [accepted] stands for a record the server would hold. */
    constructor(accepted: Boolean, permissions: List<String>) : this() {
        this.status = if (accepted) ACCEPTED else null
        this.permissions = permissions
    }

    companion object {
        /** The [status] of an installation whose choice the server holds. */
        const val ACCEPTED = "accepted"
    }
}
