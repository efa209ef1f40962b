package co.`milavia`.auth.validation

/**
 * Whether a nick or an e-mail is still free (users/nicks_available, users/emails_available).
 */
class FieldAvailability {
    @JvmField
    var available: Boolean = false
}
