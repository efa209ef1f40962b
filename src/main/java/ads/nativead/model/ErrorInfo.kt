package ads.nativead.model

/**
 * A native-ad failure: its [reason], the network's own message, and the ad source it happened in once known.
 */
data class ErrorInfo @JvmOverloads constructor(
    val reason: ErrorReason,
    val message: String? = null,
) {
    var sourceType: AdSourceType? = null
        private set

    /** Tags the failure with the source whose slot failed; returns this for chaining. */
    fun attachSourceType(sourceType: AdSourceType?): ErrorInfo {
        this.sourceType = sourceType
        return this
    }
}
