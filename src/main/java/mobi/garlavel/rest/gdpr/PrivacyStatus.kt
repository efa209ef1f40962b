package mobi.garlavel.rest.gdpr

/**
 * The privacy consent the server holds for this installation (app/privacy_v2): its state and the
 * permissions granted.
 */
class PrivacyStatus {
    @JvmField
    var status: String? = null
    @JvmField
    var permissions: List<String> = emptyList()
}
