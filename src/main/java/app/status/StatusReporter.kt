package app.status

/**
 * requestStatus suspends, so it must be called from a coroutine. A null result means no status.
 */
interface StatusReporter {
    /**
     * Report current status
     */
    fun reportStatus(status: String)

    /**
     * Request current status, if any
     */
    suspend fun requestStatus(): String?
}
