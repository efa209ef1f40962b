/*
 * Decides whether ads should be blocked by asking a remote antifraud API, one request at a time.
 * Each call to requestAdBlockStatus wraps the check in a lazily started coroutine and queues it on
 * an unlimited channel. A single consumer started in init joins each job in turn, so
 * needBlockByAntifraud never runs concurrently. Because of that, the error counter, the last error
 * time and the block flag are only touched by one job at a time. Failed checks start an
 * exponential backoff, and while it lasts ads are allowed without a request.
 */
package app.prebid

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Base64
import antifraud.AntifraudStatusModel
import app.deviceid.Base64Holder
import app.deviceid.DeviceIdentifiers
import app.logging.PrivacyLogger
import app.util2.rethrowCancellation
import ads.state.AdStateProvider
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consume
import mobi.garlavel.prebid.api.data.AntifraudApi
import mobi.garlavel.prebid.api.data.AntifraudStatusResponse
import java.util.concurrent.TimeUnit
import kotlin.math.pow

internal class PixalatePrebidControllerImpl(
    private val context: Context,
    private val antifraudAnalytics: AnalyticsTracker,
    private val telephonyManager: TelephonyManager,
    private val gson: Gson,
    private val api: () -> AntifraudApi,
    private val coroutinesDispatchersProvider: AdStateProvider,
) : PixalatePrebidController {

    /**
     * Jobs start on fallbackState, and network and device-id work switch to secondaryState.
     */
    private val scope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)
    /**
     * Unlimited capacity means trySend fails only once the channel is closed or cancelled.
     */
    private val jobChannel = Channel<Job>(Channel.UNLIMITED)

    private var lastErrorTimeMillis = 0L
    private var errorCount = 0
    private var antifraudBlocked: Boolean? = null
    private var deviceId: String? = null

    init {
        // Runs the queued lazy jobs one after another.
        scope.launch {
            // consume cancels the channel when this loop ends, so later requests fall through to
            // onAllowed.
            jobChannel.consume {
                for (job in this) {
                    log("api request start")
                    // join starts a lazy job that has not started yet and waits for it to finish,
                    // which gives first-in, first-out serial execution.
                    job.join()
                    log("api request finished")
                }
            }
        }
    }

    private fun String?.encodeBase64(): String? {
        // NO_WRAP keeps the encoded id on a single line, and a null id stays null.
        return this?.toByteArray()?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    private suspend fun getAntifraudStatus(id: String?): AntifraudStatusModel {
        return withContext(coroutinesDispatchersProvider.secondaryState) {
            // The status read below is the body's own status field, not the HTTP code, so an error
            // response with no body leaves it null.
            val response = api.invoke().getAntifraudStatus(id.encodeBase64())
            val body = response.body()
            val bodyData = body?.data
            val bodyStatus = body?.status
            // If there is no error body, fromJson returns null and an empty response is used, so
            // encodedUserId and error may be null.
            val gsonFromJson = gson.fromJson(
                response.errorBody()?.string(),
                AntifraudStatusResponse::class.java
            )
                ?: AntifraudStatusResponse()
            AntifraudStatusModel(
                status = bodyStatus,
                threshold = bodyData?.threshold,
                riskScore = bodyData?.riskScore,
                responseFromNet = response.raw().body != null,
                encodedUserId = gsonFromJson.encodedUserId,
                error = gsonFromJson.error,
                errorDescription = body?.meta?.description
            )
        }
    }

    // Exponential backoff: 2^errorCount seconds.
    private fun getTimeoutBeforeNextError(): Long {
        // For example, errorCount 3 gives 2^3 = 8 seconds, which is 8000 ms.
        return TimeUnit.SECONDS.toMillis(2.0.pow(errorCount).toLong())
    }

    private fun saveError() {
        errorCount += 1
        lastErrorTimeMillis = System.currentTimeMillis()
    }

    private fun resetError() {
        errorCount = 0
        lastErrorTimeMillis = 0
    }

    private suspend fun needBlockByAntifraud(): Boolean {
        // During backoff the answer is always allowed, and any earlier block result is ignored.
        if (isErrorTimeoutActive()) {
            log("block api call by error timeout")
            return false
        }

        runCatching {
            // Reads the device identifier on secondaryState whenever deviceId is null.
            val id = deviceId ?: withContext(coroutinesDispatchersProvider.secondaryState) {
                DeviceIdentifiers.getDeviceIdentifier(
                    context = context,
                    telephonyManager = telephonyManager,
                )
            }
            getAntifraudStatus(id)
        }.rethrowCancellation().onSuccess { model ->
            Base64Holder.encodedValue = model.encodedUserId

            // 200 and 202 allow ads, 204 and 206 block them, and any other status, including null,
            // counts as an error.
            when (model.status) {
                202 -> {
                    log("onSuccess FRODE_BUT_NOT_BLOCKED")
                    if (model.responseFromNet) {
                        antifraudAnalytics.trackAntifraudEvent(
                            statusThreshold = model.threshold,
                            statusRiskScore = model.riskScore,
                            reason = "blocking_disabled",
                        )
                    }
                    resetError()
                    antifraudBlocked = false
                }

                200 -> {
                    log("onSuccess NO_FRODE")
                    if (model.responseFromNet) {
                        antifraudAnalytics.trackAntifraudEvent(
                            statusThreshold = model.threshold,
                            statusRiskScore = model.riskScore,
                            reason = "below_threshold",
                        )
                    }
                    resetError()
                    antifraudBlocked = false
                }

                204,
                206,
                -> {
                    log("onSuccess FRODE")
                    if (model.responseFromNet) {
                        antifraudAnalytics.trackAntifraudEvent(
                            statusThreshold = model.threshold,
                            statusRiskScore = model.riskScore,
                            reason = "success",
                        )
                    }
                    resetError()
                    antifraudBlocked = true
                }

                else -> {
                    log("onError error = ${model.error}")
                    antifraudAnalytics.trackAntifraudEvent(
                        reason = "error",
                        errorDescription = model.errorDescription,
                    )
                    // After the first error, calls within 2000 ms skip the API; after the second
                    // error, calls within 4000 ms skip it.
                    saveError()
                    antifraudBlocked = false
                }
            }
        }.onFailure { error ->
            log("onError error = ${error.message}")
            antifraudAnalytics.trackAntifraudEvent(
                reason = "error",
                errorDescription = error.message,
            )
            saveError()
            antifraudBlocked = false
        }

        // Every branch above sets the flag, and a null value would still be treated as allowed.
        return antifraudBlocked ?: false
    }

    private fun isErrorTimeoutActive(): Boolean {
        // Zero means no error is recorded, so no timeout applies after a reset.
        return lastErrorTimeMillis != 0L && System.currentTimeMillis() - lastErrorTimeMillis <= getTimeoutBeforeNextError()
    }

    private fun log(message: String) {
        PrivacyLogger.tag("PrebidController").log(message)
    }

    override suspend fun requestAdBlockStatus(onBlocked: () -> Unit, onAllowed: () -> Unit) {
        log("request AdBlockStatus, add to channel queue")
        val result = jobChannel.trySend(
            scope.launch(start = CoroutineStart.LAZY) {
                if (needBlockByAntifraud()) {
                    onBlocked.invoke()
                } else {
                    onAllowed.invoke()
                }
            }
        )
        // A rejected job is never joined, so the caller is allowed at once instead of waiting.
        if (result.isFailure) {
            onAllowed.invoke()
        } else if (result.isClosed) {
            onAllowed.invoke()
        }
    }
}
