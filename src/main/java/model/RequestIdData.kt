package model

/**
 * What a request id is made of: the request's number since launch (from 1) and the whole seconds
 * since the SDK started.
 */
data class RequestIdData(val numRequests: Int, val timeSinceLaunched: Long)
