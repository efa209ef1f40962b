package mobi.garlavel.analytics.install_referrer

/**
 * Why the Play install referrer could not be read: the store app lacks the API, its service is
 * not reachable, or the connection dropped before the answer came.
 */
sealed class InstallReferrerException(message: String) : Exception(message) {
    object FeatureNotSupported : InstallReferrerException("install referrer not supported")
    object ServiceUnavailable : InstallReferrerException("install referrer service unavailable")
    object ServiceDisconnected : InstallReferrerException("install referrer service disconnected")
}
