package processing

/**
 * The result of a load whose body is read in full and then dropped (CacheOptions.objectOptions):
 * it only tells the caller, such as the Prebid notification-URL check, that the load got through.
 * A result exists only once the body was read, so it reports loaded unless made otherwise.
 */
class ProcessResult(private val loaded: Boolean = true) {

    fun isLoaded(): Boolean = loaded
}
