package app.status

/**
 * fetchStatus suspends, so it must be called from a coroutine. A null result means no status.
 */
interface StatusUpdater {
    /**
     * Set current status
     */
    fun setStatus(status: String)

    /**
     * Get current status, if any
     */
    suspend fun fetchStatus(): String?
}
