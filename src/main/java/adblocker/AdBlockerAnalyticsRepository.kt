/*
 * Probes each URL concurrently with OkHttp and returns those judged blocked. Every host runs in
 * its own async job with up to three attempts, and all jobs add to or remove from one shared set,
 * which is returned as a list after every job finishes.
 */
package adblocker

import com.miteza.native_ad.MiteZa
import http.ErrorCodes
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import network.OkHttpClientFactory
import okhttp3.Request
import javax.inject.Inject

class AdBlockerAnalyticsRepository @Inject constructor(private val okHttpClientFactory: OkHttpClientFactory) {

    private val client by lazy { okHttpClientFactory.create() }

    private fun isAcceptedCode(responseCode: Int): Boolean {
        return ErrorCodes.acceptedRange().contains(responseCode)
    }

    suspend fun getBlockedHosts(hosts: List<String>, scope: CoroutineScope): List<String> {
        // Synchronized because async jobs may write it from several threads; a host listed twice
        // still appears once.
        val blockedHosts = Collections.synchronizedSet(mutableSetOf<String>())
        val jobs = hosts.map { host ->
            val request = Request.Builder()
                .url(host)
                .build()

            scope.async {
                // Up to three attempts per host; a request that throws marks the host as blocked.
                val maxNumberOfAttempts = 3
                for (numberOfAttempts in 0 until maxNumberOfAttempts) {
                    try {
                        if (!MiteZa.a.isOnline()) {
                            cancel(CancellationException("No network connection"))
                        }
                        val response = client.newCall(request).execute()
                        response.body?.close()
                        val code = response.code
                        // A code outside ErrorCodes.acceptedRange ends this host's attempts and
                        // drops it, even after an earlier exception added it.
                        if (!isAcceptedCode(code)) {
                            blockedHosts.remove(host)
                            return@async
                        }
                        // Only in-range codes on all three attempts mark the host as blocked.
                        if (numberOfAttempts == maxNumberOfAttempts - 1) {
                            blockedHosts.add(host)
                        }
                    } catch (ex: Exception) {
                        blockedHosts.add(host)
                    }
                }
            }
        }
        // awaitAll throws when any job fails or is cancelled; the partial set is then discarded
        // and an empty list returned.
        try {
            jobs.awaitAll()
        } catch (e: Exception) {
            blockedHosts.clear()
        }
        return blockedHosts.toList()
    }

    companion object
}
