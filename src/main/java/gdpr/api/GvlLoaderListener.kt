package gdpr.api

/** Told when the GDPR feature starts and ends loading the vendor list, so the host can time it. */
interface GvlLoaderListener {
    fun onStart()
    fun onLoaded()
}
