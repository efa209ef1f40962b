/*
 * Sends one request to many interceptors at once, each on Dispatchers.Default in sdkScope with its
 * own time limit, then folds their non-null InterceptorChanges into that same request object.
 * awaitAll keeps list order, so changes are applied in the collection's iteration order, not in
 * the order the interceptors finish. applyChanges changes the given request in place and returns
 * it.
 */
package request.interceptor

import ads.core2.sdkScope
import demand.NimbusRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeout
import model.ExtraDetails

/**
 * Time limit for each interceptor, in milliseconds. The setter is private to this file and nothing
 * here changes it, so each interceptor gets 500 ms.
 */
var timeoutMillis = 500L
    private set

// Runs all interceptors concurrently; a failing or timed-out interceptor contributes no changes.
suspend fun Collection<Interceptor>.executeOn(request: NimbusRequest): NimbusRequest =
    map { listener ->
        sdkScope.async(Dispatchers.Default) {
            // runCatching turns any exception, including the timeout's cancellation, into null.
            // filterNotNull then drops those results along with interceptors that returned null.
            runCatching {
                withTimeout(timeoutMillis) {
                    listener.intercept(request)
                }
            }.getOrNull()
        }
    }.awaitAll().filterNotNull().applyChanges(request)

/**
 * Later entries overwrite the scalar user and impression fields set by earlier ones, while
 * interests and tags build up. For example, changes setting country A and then B leave B.
 */
fun Collection<InterceptorChanges>.applyChanges(request: NimbusRequest): NimbusRequest {
    // Make sure user details exist so user changes can be merged into them
    if (request.requestData.extraDetails == null) {
        request.requestData.extraDetails = ExtraDetails(userDetails = ExtraDetails.UserDetails())
    } else if (request.requestData.extraDetails?.userDetails == null) {
        request.requestData.extraDetails?.userDetails = ExtraDetails.UserDetails()
    }
    forEach { interceptorChanges ->
        interceptorChanges.userChanges?.let { userChanges ->
            request.requestData.extraDetails?.userDetails?.let { reqUserOnReq ->
                userChanges.userId?.let { reqUserOnReq.userId = it }
                userChanges.zipCode?.let { reqUserOnReq.zipCode = it }
                userChanges.country?.let { reqUserOnReq.country = it }
                userChanges.region?.let { reqUserOnReq.region = it }
                userChanges.gender?.let { reqUserOnReq.gender = it }
                userChanges.interests?.let { interests ->
                    reqUserOnReq.interests = reqUserOnReq.interests?.let { it + interests } ?: interests
                }
                userChanges.extras?.let { reqUserOnReq.extras = it }
                userChanges.metadata?.let { reqUserOnReq.metadata = it }
                userChanges.ageGroup?.let { reqUserOnReq.ageGroup = it }
            }
        }
        // Only the first impression's details change. With no impressions or null details, the
        // impression changes are dropped.
        interceptorChanges.impressionChanges?.let { impressionChanges ->
            request.requestData.impressions.firstOrNull()?.details?.let { impressionDetails ->
                impressionChanges.category?.let { impressionDetails.category = it }
                impressionChanges.placement?.let { impressionDetails.placement = it }
                impressionChanges.tags.takeIf { it.isNotEmpty() }?.let {
                    impressionDetails.tags = impressionDetails.tags + it
                }
            }
        }
    }
    return request
}
