/*
 * Loads one page of comments for a content item on the RxJava io scheduler and reports start,
 * success and failure to an optional callback on the main thread. Only one request runs at a time.
 * The Disposable kept in subscription lets cancelRequest stop the request, and it makes
 * loadComments return early while it is active. If the comments call fails with HTTP not found,
 * the content is fetched by itself and wrapped as a one-item feed, so the success callback still
 * gets a feed response.
 */
package app.feed2

import app.activityresult.subscribeObservable
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.tasks.TaskTarget
import disposables.DisposableUtil
import http.ErrorCodes
import mobi.garlavel.comments.gallery.CommentsGalleryParams
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException
import io.reactivex.rxjava3.disposables.Disposable

class FeedLoader(
    private val rest: GarlaVelRestRequestRx.Content = GarlaVelRestRequestRx.Content
) {

    private var subscription: Disposable? = null

    fun cancelRequest() {
        DisposableUtil.dispose(subscription)
        subscription = null
    }

    fun isRunning() = DisposableUtil.isActive(subscription)

    fun <T : TaskTarget> loadComments(
        params: CommentsGalleryParams,
        prev: String?,
        next: String?,
        limit: Int,
        fragmentSubscriber: T,
        handler: GarlaVelRestCallback<GarlaVelFeed, T>?
    ) {
        if (isRunning()) return

        val targetContentId = params.targetContentId
        // The request targets commentId only when no paging cursor is given. If prev or next is
        // set, the request pages from that cursor instead.
        val commentId = if (prev == null && next == null) params.commentId else null
        // Worked case: with prev and next both null and params.commentId "c1", limitFinal is null,
        // replies is 5 and replyLimit is 25. With a cursor set, commentId is null, so limit is
        // sent and replies and replyLimit are null.
        val limitFinal = if (commentId == null) limit else null
        val replies = if (limitFinal == null) DEFAULT_REPLIES_COUNT else null
        val replyLimit = if (limitFinal == null) DEFAULT_REPLY_LIMIT else null

        val restRequest = rest.getCommentsContent(
            targetContentId,
            limitFinal,
            commentId,
            prev,
            next,
            replies,
            replyLimit
        )
            .handleNotFound(params.contentId ?: "")
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe {
                handler?.onStart(fragmentSubscriber)
            }
        subscription = restRequest.subscribeObservable(
            {
                handler?.onSuccessResponse(fragmentSubscriber, it.status, it)
            },
            {
                handler?.onNetError(fragmentSubscriber, NetError(it))
            }
        )
    }

    private fun Observable<RestResponse<GarlaVelFeed>>.handleNotFound(contentId: String): Observable<RestResponse<GarlaVelFeed>> =
        onErrorResumeNext { resumeOnError(contentId, it) }

    private fun resumeOnError(
        contentId: String,
        t: Throwable
    ): Observable<RestResponse<GarlaVelFeed>> =
        if (t is HttpException && t.code() == ErrorCodes.NOT_FOUND.code()) {
            rest.getContentRx(contentId)
                .toObservable()
                .map { wrapInFeed(it) }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        } else {
            // Any other error, and any error from the fallback request itself, reaches the error
            // callback passed to subscribeObservable, which calls onNetError.
            Observable.error { t }
        }

    /**
     * Keeps the single-content response's status and notifications, and puts its data as the only
     * item in a new feed's content list.
     */
    private fun wrapInFeed(it: RestResponse<GarlaVel>): RestResponse<GarlaVelFeed> {
        val garlaVelFeed = GarlaVelFeed()
        garlaVelFeed.content.items.add(it.data)
        return RestResponse<GarlaVelFeed>().also { response ->
            response.status = it.status
            response.notifications = it.notifications
            response.data = garlaVelFeed
        }
    }

    companion object {
        private const val DEFAULT_REPLIES_COUNT = 5
        private const val DEFAULT_REPLY_LIMIT = 25
    }

}
