package app.privacy

import mobi.garlavel.rest.gdpr.PrivacyStatus
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.Single as u_2

/**
 * Asks the backend which privacy consents it holds for this installation (app/privacy_v2) and
 * keeps the last answer, so later loads that allow the cache don't ask again.
 */
class PrivacyApplicableController {

    @Volatile
    private var lastStatus: PrivacyStatus? = null

    fun fetchPrivacyStatus(isCacheAllowed: Boolean): n_2<PrivacyStatus> {
        val cached = lastStatus
        if (isCacheAllowed && cached != null) return n_2.just(cached)
        return GarlaVelPrivacyRequest.Privacy.getPrivacyStatus(isCacheAllowed)
            .map { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    throw IllegalStateException("privacy status failed: HTTP ${response.code()}")
                }
                (body.data ?: PrivacyStatus()).also { lastStatus = it }
            }
    }

    /** Reloads the status past every cache, after the user's choice was sent. */
    fun refreshApplicability(): u_2<PrivacyStatus> = fetchPrivacyStatus(false).firstOrError()

    fun reset() {
        lastStatus = null
    }
}
