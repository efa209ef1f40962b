/*
 * Sends the republish request for a content id through the content actions repository, and rolls
 * back local state when it fails. The error mapping decides whether the item stays marked as
 * republished.
 */
package content.republish

import javax.inject.Inject
import content.actions.ContentActionsRepository
import com.google.gson.Gson
import http.ErrorCodes
import mobi.garlavel.rest.FunCorpRestErrorException
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.RepublishedCounter
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable

/**
 * An implementation of [AbstractRepublishRequest] that requests the republished counter.
 */
class RepublishedCounterRequest @Inject constructor(
    private val garlaVelContentRepository: ContentActionsRepository,
    gson: Gson
) : AbstractRepublishRequest(gson) {
    /**
     * True only for a non-null error that has the forbidden status and the error string
     * "already_republished".
     */
    private val FunCorpRestError?.isAlreadyRepublished: Boolean
        get() = this != null && this.status == ErrorCodes.FORBIDDEN.code()
                && this.error == "already_republished"

    override fun requestRepublishCounter(
        cid: String,
        from: String,
        feedSource: String?
    ): Observable<RestResponse<RepublishedCounter>> {
        return garlaVelContentRepository.republishContent(cid, from, feedSource)
    }

    /**
     * On failure the counter drops by one, but never below zero. The flag is cleared unless the
     * server reports the item as already republished. For example, with a counter of 5 and an
     * already_republished error, the flag stays true and the counter becomes 4.
     */
    override fun onRepublishError(content: GarlaVel, throwable: Throwable) {
        val republishError =
            if (throwable is FunCorpRestErrorException) {
                throwable.funCorpRestError
            } else {
                null
            }

        // Any error that is not a FunCorpRestErrorException maps to null here, so it always clears
        // the flag.
        if (!republishError.isAlreadyRepublished) {
            content.isRepublished = false
        }
        val num = content.num
        if (num.republished > 0) {
            num.republished = num.republished - 1
        }
    }
}
