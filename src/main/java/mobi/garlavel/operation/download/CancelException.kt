package mobi.garlavel.operation.download

/**
 * A load or request that was cancelled before it finished, kept apart from a failure so that
 * callers can end quietly instead of reporting an error.
 */
class CancelException(message: String?) : Exception(message)
