package privacy

/**
 * What the GDPR customize screen tells the host's privacy handling when the user accepts their
 * own choices.
 */
interface GdprScreenState {
    fun acceptPrivacy()
}
