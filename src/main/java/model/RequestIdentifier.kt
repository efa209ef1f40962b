package model

/**
 * The id every built request carries, so interceptors and listeners can tell requests apart.
 */
data class RequestIdentifier(val data: RequestIdData)
