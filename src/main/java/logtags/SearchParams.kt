package logtags

/**
 * A value that may be missing, for streams that cannot carry null (Rx): a saved-state key with no
 * value yet, a map marker whose bitmap failed to load.
 */
data class SearchParams<T : Any>(val value: T?) {

    val isPresent: Boolean get() = value != null
}
