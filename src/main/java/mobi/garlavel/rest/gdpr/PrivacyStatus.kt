package mobi.garlavel.rest.gdpr

/**
 * The privacy consent the server holds for this installation (app/privacy_v2): its state and the
 * permissions granted.
 */
class PrivacyStatus() {
    @JvmField
    var status: String? = null
    @JvmField
    var permissions: List<String> = emptyList()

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
