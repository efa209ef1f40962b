/*
 * Supplies deleteRepublishedContent as the request for the AbstractRepublishRequest flow. When
 * that request fails, it sets the content's republished flag and increments its counter.
 */
package content.republish

import javax.inject.Inject
import com.google.gson.Gson
import content.actions.ContentActionsRepository
import http.ErrorCodes
import mobi.garlavel.rest.FunCorpRestErrorException
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.RepublishedCounter
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable

class RepublishRequest @Inject constructor(private val garlaVelContentRepository: ContentActionsRepository, gson: Gson) :
    AbstractRepublishRequest(gson) {

    /**
     * Matches only a FunCorpRestErrorException whose status equals ErrorCodes.FORBIDDEN and whose
     * error text is "not_republished". Any other throwable gives false.
     */
    private fun isNotRepublishedError(throwable: Throwable): Boolean {
        val funCorpRestError = (throwable as? FunCorpRestErrorException)?.funCorpRestError
        return funCorpRestError != null && funCorpRestError.status == ErrorCodes.FORBIDDEN.code() &&
            funCorpRestError.error == "not_republished"
    }

    override fun requestRepublishCounter(cid: String, from: String, feedSource: String?):
        Observable<RestResponse<RepublishedCounter>> {
        return garlaVelContentRepository.deleteRepublishedContent(cid, from, feedSource)
    }

    /**
     * The republished flag is set to true for every error except the not_republished one, while
     * the counter is incremented in all cases.
     */
    override fun onRepublishError(content: GarlaVel, throwable: Throwable) {
        if (!isNotRepublishedError(throwable)) {
            content.setRepublished(true)
        }
        val numCounters = content.num
        numCounters.republished++
    }
}
