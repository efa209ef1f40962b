/*
 * Sends a request through the subclass's requestRepublishCounter, copies the returned id and
 * republished count onto the content, and wraps the result as a LoadResult. Subclasses choose the
 * call and handle errors. The content object is changed in place and then returned. Errors become
 * a LoadResult instead of ending the stream.
 */
package content.republish

import com.google.gson.Gson
import domain.usecase.UseCase
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.RepublishedCounter
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import app.rxutils.LoadResult
import app.rxutils.mapErrors

abstract class AbstractRepublishRequest(private val gson: Gson) :
    UseCase<RepublishedCounterRequestParams, LoadResult<GarlaVel>>() {

    protected abstract fun requestRepublishCounter(cid: String, from: String, feedSource: String?):
        Observable<RestResponse<RepublishedCounter>>

    protected abstract fun onRepublishError(content: GarlaVel, throwable: Throwable)

    fun fetchRepublishCounter(params: RepublishedCounterRequestParams): Observable<LoadResult<GarlaVel>> {
        val content = params.content
        val cid = params.cid
        val from = params.from
        val category = params.category
        val isUpdated = params.isNeedUpdateId
        // Errors are converted before doOnError, so onRepublishError gets the REST error whenever
        // gson can parse one. onErrorReturn comes last, so a failure turns into
        // LoadResult(throwable).
        return requestRepublishCounter(cid, from, content.getFeedSource(category))
            .mapErrors(::convertToRestError)
            .doOnNext { response ->
                val counterResponse = response.data
                if (counterResponse != null) {
                    // The id is replaced only when isNeedUpdateId is set and the response carries
                    // a non-null id.
                    if (isUpdated) {
                        counterResponse.id?.let { content.id = it }
                    }

                    counterResponse.republished
                        ?.let { content.num.republished = it.toInt() }
                }
            }
            .doOnError { throwable -> onRepublishError(content, throwable) }
            .map { LoadResult(content) }
            .onErrorReturn { LoadResult(it) }
    }

    private fun convertToRestError(throwable: Throwable): Throwable {
        val restError = RequestErrorConsumer.tryConvertToRestError(gson, throwable)
        return restError ?: throwable
    }
}
