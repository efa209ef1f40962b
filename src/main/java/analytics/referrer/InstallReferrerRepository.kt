/*
 * Reads the install referrer through the Play Install Referrer client, maps it to
 * InstallReferrerInfo, uploads its URL over REST and records in preferences that it was sent.
 * getInstallReferrer suspends until the connection callback, fetches the details and closes the
 * connection. Callers can check isDataSent before calling sendInstallReferrer to avoid a repeat
 * upload. The sent flag is cached in memory once it is read as true or an upload succeeds. The
 * injected dependencies are fetched on demand, and the referrer client is built once on first use.
 */
package analytics.referrer

import javax.inject.Inject
import android.content.Context
import app.prefs.AppPreferences
import app.util2.lazyNone
import app.util2.resumeIfActive
import app.util2.resumeWithExceptionIfActive
import analytics.installreferrer.model.InstallReferrerInfo
import dagger.Lazy
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.suspendCancellableCoroutine
import mobi.garlavel.analytics.install_referrer.InstallReferrerException
import mobi.garlavel.rest.retrofit.Retrofit

class InstallReferrerRepository @Inject constructor(
    private val prefsLazy: Lazy<AppPreferences>,
    private val installReferrerMapperLazy: Lazy<InstallReferrerMapper>,
    private val retrofitLazy: Lazy<Retrofit>,
    context: Context
) {
    private val referrerMapper: InstallReferrerMapper
        get() = installReferrerMapperLazy.get()

    private val prefs: AppPreferences
        get() = prefsLazy.get()

    /**
     * The client is created on first access and reused afterwards, so every requestReferrer call
     * starts a new connection on the same client instance.
     */
    private val referrerClientLazy: kotlin.Lazy<InstallReferrerClient> = lazyNone {
        buildReferrerClient(context)
    }

    private val referrerClient: InstallReferrerClient
        get() = referrerClientLazy.value

    /**
     * The call suspends until the setup callback. OK fetches the details, while the two listed
     * failure codes and a disconnection resume with InstallReferrerException values. Any other
     * code resumes with an IllegalStateException.
     */
    private suspend fun requestReferrer(): ReferrerDetails = suspendCancellableCoroutine { continuation ->
        referrerClient.startConnection(object: InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when(responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK ->
                        fetchReferrerDetails(continuation)
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                        continuation.resumeWithExceptionIfActive(InstallReferrerException.FeatureNotSupported)
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                        continuation.resumeWithExceptionIfActive(InstallReferrerException.ServiceUnavailable)
                    else ->
                        continuation.resumeWithExceptionIfActive(IllegalStateException("Install referrer setup failed: $responseCode"))
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                continuation.resumeWithExceptionIfActive(InstallReferrerException.ServiceDisconnected)
            }
        })
    }

    /**
     * In-memory copy of the preference flag; false means either that nothing was sent or that the
     * flag has not yet been read as true.
     */
    private var dataSent = false

    private val retrofit: Retrofit
        get() = retrofitLazy.get()

    /**
     * The details are read while the connection is still open, and the connection is closed before
     * resuming. A throw from either call resumes the caller with that exception instead.
     */
    private fun fetchReferrerDetails(continuation: CancellableContinuation<ReferrerDetails>) {
        try {
            val referrerDetails = referrerClient.installReferrer
            referrerClient.endConnection()

            continuation.resumeIfActive(referrerDetails)
        } catch (e: Throwable) {
            continuation.resumeWithExceptionIfActive(e)
        }
    }

    /**
     * Failures from the connection or the fetch propagate unchanged as the exceptions listed
     * above, and nothing is mapped in that case.
     */
    suspend fun getInstallReferrer(): InstallReferrerInfo {
        val details = requestReferrer()
        return referrerMapper.mapReferrerDetails(details)
    }

    private fun storeDataSent(dataSent: Boolean) {
        prefs.putBoolean2(DATA_SENT_KEY, dataSent)
        this.dataSent = dataSent
    }

    fun isDataSent(): Boolean {
        // A cached true returns at once, while a false value is re-read from preferences on every
        // call until it becomes true.
        if (dataSent) {
            return true
        }
        dataSent = prefs.getBoolean2(DATA_SENT_KEY, false)
        return dataSent
    }

    /**
     * If the upload fails, await rethrows and storeDataSent is skipped, so the flag stays false
     * and a later call can retry the upload.
     */
    suspend fun sendInstallReferrer(installReferrerInfo: InstallReferrerInfo) = coroutineScope {
        retrofit.rest.value
            .putAppsInstallReferrer(installReferrerInfo.referrerUrl)
            .await()

        storeDataSent(dataSent = true)
    }

    private fun buildReferrerClient(context: Context): InstallReferrerClient {
        return InstallReferrerClient.newBuilder(context).build()
    }

    private companion object {
        private const val DATA_SENT_KEY = "DATA_SENT_KEY"
    }
}
