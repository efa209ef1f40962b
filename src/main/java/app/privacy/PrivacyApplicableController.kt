package app.privacy

import mobi.garlavel.rest.gdpr.PrivacyStatus
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Asks the backend which privacy consents it holds for this installation (app/privacy_v2) and
 * keeps the last answer, so later loads that allow the cache don't ask again.
 */
class PrivacyApplicableController {

    @Volatile
    private var lastStatus: PrivacyStatus? = null

    fun fetchPrivacyStatus(isCacheAllowed: Boolean): Observable<PrivacyStatus> {
        val cached = lastStatus
        if (isCacheAllowed && cached != null) return Observable.just(cached)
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
    fun refreshApplicability(): Single<PrivacyStatus> = fetchPrivacyStatus(false).firstOrError()

    fun reset() {
        lastStatus = null
    }
}
