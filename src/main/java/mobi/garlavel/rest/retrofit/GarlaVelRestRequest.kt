/*
 * Gives screens one static entry point per backend call. Each grouped function builds a Retrofit
 * Call from the current rest adapter and hands it to the private run helper, together with the
 * screen's task target and tag; run wraps it in a GarlaVelRestTask. All groups share one piece of
 * companion state, the instance set by init, from which both the adapter and the retrofitAgent are
 * read. Most calls are callback tasks, but Attestation, contentStat, getLastProfileGuest and
 * getBlockedUsersIdsRx return Rx types, and Stats returns a BlockingRestCall. Several functions
 * reorder or reshape their arguments on the way, so a function's parameter order is not always the
 * order of the adapter call.
 */
package mobi.garlavel.rest.retrofit

import co.`milavia`.bricks.nets.rest.BlockingRestCall
import co.`milavia`.bricks.tasks.TaskTarget
import com.google.gson.Gson
import explore.ActiveTab
import explore.Data
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.attestation.AttestationNonce
import mobi.garlavel.map.clustering_exp.models.MapContentIds
import mobi.garlavel.rest.content.BlockedUsersIds
import mobi.garlavel.rest.content.CommentResponse
import mobi.garlavel.rest.content.CommentsFeedImpl
import mobi.garlavel.rest.content.CoverFeed
import mobi.garlavel.rest.content.DeleteResponsesList
import mobi.garlavel.rest.content.DisabledNewsTypes
import mobi.garlavel.rest.content.NewsFeed
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.content.GuestFeed
import mobi.garlavel.rest.content.MyCommented
import mobi.garlavel.rest.content.RepliesFeed
import mobi.garlavel.rest.content.RepublishersFeed
import mobi.garlavel.rest.content.Shares
import mobi.garlavel.rest.content.SmilersFeed
import mobi.garlavel.rest.content.SmilesCounter
import mobi.garlavel.rest.content.SubscriptionsUserFeed
import mobi.garlavel.rest.content.User
import okhttp3.MultipartBody
import retrofit2.Call
import target.RestTarget
import javax.inject.Inject

/**
 * The app's callback-style REST calls, grouped by area as the callers name them. Each call runs as
 * a task of its screen under a tag (a newer call of the same tag replaces an older one) and
 * reports to a [GarlaVelRestCallback] on the main thread; a null callback sends and forgets.
 * Each call reads the adapter of [Retrofit] when it is made, because Retrofit rebuilds its
 * adapters on installation, settings and domain changes. [init] must run after Retrofit is built.
 */
class GarlaVelRestRequest @Inject constructor(private val retrofit: Retrofit) {

    /**
     * Publishes this injected object to the companion. Before it runs, any group function fails
     * with UninitializedPropertyAccessException from the lateinit instance; a second call replaces
     * the first instance.
     */
    fun init() {
        instance = this
    }

    companion object {
        private lateinit var instance: GarlaVelRestRequest

        /**
         * A getter rather than a stored value, so each function reads rest.value again when it
         * builds its Call. A Call made after a rebuild therefore uses the new adapter.
         */
        private val rest: Retrofit.FunRestInterface
            get() = instance.retrofit.rest.value

        /** The callback is typed for its own screen class; the target is that screen. */
        @Suppress("UNCHECKED_CAST")
        private fun <V, T : RestTarget?> run(
            target: TaskTarget,
            tag: String,
            call: Call<RestResponse<V>>,
            callback: GarlaVelRestCallback<in V, T>?
        ) {
            // The task receives the retrofitAgent current at this moment along with the call. The
            // cast only relabels the callback's generic types, which are erased at run time, so it
            // cannot fail here.
            GarlaVelRestTask<TaskTarget, V>(
                target, tag, call, instance.retrofit.retrofitAgent,
                callback as GarlaVelRestCallback<V, TaskTarget>?
            ).execute()
        }
    }

    /**
     * Calls about the signed-in account. Each passes its arguments to the adapter unchanged; only
     * the adapter member's name differs from the function's.
     */
    object Account {
        @JvmStatic
        fun <T : RestTarget> get(target: TaskTarget, tag: String, callback: GarlaVelRestCallback<in User, T>?) =
            run(target, tag, rest.account, callback)

        /**
         * The new email goes as the only argument; a null email is handed on as null.
         */
        @JvmStatic
        fun <T : RestTarget> emailPutRequest(target: TaskTarget, tag: String, email: String?, callback: GarlaVelRestCallback<in Void, T>?) =
            run(target, tag, rest.putAccountEmail(email), callback)

        /** Asks the server to mail a password-reset link to [email]. */
        @JvmStatic
        fun <T : RestTarget> passwordChangeRequest(target: TaskTarget, tag: String, email: String?, callback: GarlaVelRestCallback<in Void, T>?) =
            run(target, tag, rest.passwordChange(email), callback)

        /**
         * Unlike its neighbours, T may be nullable here, so a callback typed with a nullable
         * target is accepted.
         */
        @JvmStatic
        fun <T : RestTarget?> requestDataDeletion(target: TaskTarget, tag: String, email: String?, callback: GarlaVelRestCallback<in Void, T>?) =
            run(target, tag, rest.requestDataDeletion(email), callback)

        /** The covers a user may pick for the profile (their hash goes to account/cover). */
        @JvmStatic
        fun <T : RestTarget> getCovers(target: TaskTarget, tag: String, callback: GarlaVelRestCallback<in CoverFeed, T>?) =
            run(target, tag, rest.covers, callback)
    }

    /**
     * Calls about the app itself rather than a user or a content item.
     */
    object App {
        /** Counts a share of the app to a network ("fb", "tw"). */
        @JvmStatic
        fun <T : RestTarget> post(target: TaskTarget, tag: String, callback: GarlaVelRestCallback<in Shares, T>?, type: String) =
            run(target, tag, rest.post(type), callback)

        /**
         * Sends a support message. The type and subtype of the claim and each ad report go as
         * further parts beside the ones the API names.
         */
        @JvmStatic
        fun <T : RestTarget> feedback(
            target: TaskTarget,
            tag: String,
            email: String?,
            type: String?,
            subtype: String?,
            message: String?,
            device: String?,
            osVersion: String?,
            appVersion: String?,
            userId: String?,
            adsReports: List<*>?,
            callback: GarlaVelRestCallback<in Void, T>?
        ) {
            // Collects the optional parts. A null type or subtype adds no part at all, while the
            // seven named parts below are sent on every call.
            val extra = ArrayList<MultipartBody.Part>()
            type?.let { extra.add(part("type", it)) }
            subtype?.let { extra.add(part("subtype", it)) }
            // Each report is serialised on its own into a repeated ads_reports[] part, so three
            // reports give three parts of the same name. A fresh Gson with default settings does
            // the serialising, not the injected one.
            adsReports?.forEach { report -> extra.add(part("ads_reports[]", Gson().toJson(report))) }
            // The named parts go first in a fixed order, and the collected extras follow as one
            // array.
            run(
                target, tag,
                rest.feedback(
                    part("platform", "android"), part("device", device), part("os_version", osVersion),
                    part("app_version", appVersion), part("email", email), part("id", userId),
                    part("message", message), extra.toTypedArray()
                ),
                callback
            )
        }

        /**
         * A null value becomes an empty form field rather than a missing one, so every named part
         * appears in each request.
         */
        private fun part(name: String, value: String?): MultipartBody.Part =
            MultipartBody.Part.createFormData(name, value.orEmpty())
    }

    /**
     * Reactive calls outside the task system. They take no target, tag or callback, and the caller
     * subscribes and handles errors itself.
     */
    object Attestation {
        @JvmStatic
        fun getNonce(): Observable<RestResponse<AttestationNonce>> = rest.nonce.toObservable()

        /** [type] names the attestation service the [data] token comes from ("pi": Play Integrity). */
        @JvmStatic
        fun sendAttestation(data: String, type: String): Observable<RestResponse<Void>> =
            rest.sendAttestation(data, type).toObservable()
    }

    /**
     * Comment threads of a content item. The from and filterTag values are passed to the adapter
     * unchanged in every call that takes them.
     */
    object Comments {
        @JvmStatic
        fun <T : RestTarget> getComments(
            target: TaskTarget, tag: String, contentId: String?, limit: Int, from: String?, show: String?,
            prev: String?, next: String?, filterTag: String?, callback: GarlaVelRestCallback<in CommentsFeedImpl, T>?
        ) = run(target, tag, rest.getComments(contentId, limit, from, show, prev, next, filterTag), callback)

        /**
         * Pages like getComments (limit, from, show, prev, next), with commentId added after
         * contentId.
         */
        @JvmStatic
        fun <T : RestTarget> getReplies(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, limit: Int, from: String?,
            show: String?, prev: String?, next: String?, filterTag: String?, callback: GarlaVelRestCallback<in RepliesFeed, T>?
        ) = run(target, tag, rest.getReplies(contentId, commentId, limit, from, show, prev, next, filterTag), callback)

        /**
         * Pages through the signed-in user's own comments with a limit and a prev or next cursor,
         * and takes no content id.
         */
        @JvmStatic
        fun <T : RestTarget> getMyComments(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, callback: GarlaVelRestCallback<in MyCommented, T>?
        ) = run(target, tag, rest.getMyComments(limit, prev, next), callback)

        /** The attachment goes as the comment's content, the mentioned users as user_mentions. */
        @JvmStatic
        fun <T : RestTarget> addComment(
            target: TaskTarget, tag: String, contentId: String?, text: String?, formatting: String?, content: String?,
            userMentions: String?, from: String?, filterTag: String?, callback: GarlaVelRestCallback<in CommentResponse, T>?
        ) = run(target, tag, rest.addComment(contentId, text, formatting, content, userMentions, from, filterTag), callback)

        /**
         * The reply carries the same fields as addComment, plus the id of the comment it answers.
         */
        @JvmStatic
        fun <T : RestTarget> addReplyToComment(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, text: String?, formatting: String?,
            content: String?, userMentions: String?, from: String?, filterTag: String?,
            callback: GarlaVelRestCallback<in CommentResponse, T>?
        ) = run(
            target, tag,
            rest.addReplyToComment(contentId, commentId, text, formatting, content, userMentions, from, filterTag),
            callback
        )

        /**
         * Takes the same fields as a new reply, sent for an existing commentId.
         */
        @JvmStatic
        fun <T : RestTarget> editComment(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, text: String?, formatting: String?,
            content: String?, userMentions: String?, from: String?, filterTag: String?,
            callback: GarlaVelRestCallback<in CommentResponse, T>?
        ) = run(
            target, tag,
            rest.editComment(contentId, commentId, text, formatting, content, userMentions, from, filterTag),
            callback
        )

        /**
         * Answers Void, so the callback learns only whether the delete succeeded.
         */
        @JvmStatic
        fun <T : RestTarget> deleteComment(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, from: String?, filterTag: String?,
            callback: GarlaVelRestCallback<in Void, T>?
        ) = run(target, tag, rest.deleteComment(contentId, commentId, from, filterTag), callback)

        /** Deletes every comment of [userId] under the content. */
        @JvmStatic
        fun <T : RestTarget> deleteMultipleComment(
            target: TaskTarget, tag: String, userId: String?, contentId: String?, from: String?,
            callback: GarlaVelRestCallback<in DeleteResponsesList, T>?
        ) = run(target, tag, rest.deleteComments(contentId, userId, from), callback)

        /**
         * The adapter call takes its arguments in a different order from this function: commentId,
         * then from, then abuseType.
         */
        @JvmStatic
        fun <T : RestTarget> abuseComment(
            target: TaskTarget, tag: String, contentId: String?, abuseType: String?, from: String?, commentId: String?,
            filterTag: String?, callback: GarlaVelRestCallback<in Void, T>?
        ) = run(target, tag, rest.abuseComment(contentId, commentId, from, abuseType, filterTag), callback)

        /**
         * The four calls below set or clear a smile or an unsmile on a comment, and each answers
         * with the comment's SmilesCounter. Clearing is a separate delete call, not a second put.
         */
        @JvmStatic
        fun <T : RestTarget> smileComment(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, callback: GarlaVelRestCallback<in SmilesCounter, T>?
        ) = run(target, tag, rest.putSmileComment(contentId, commentId), callback)

        /**
         * Clears the smile that smileComment set.
         */
        @JvmStatic
        fun <T : RestTarget> deleteCommentSmile(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, callback: GarlaVelRestCallback<in SmilesCounter, T>?
        ) = run(target, tag, rest.deleteSmileComment(contentId, commentId), callback)

        /**
         * The unsmile counterpart of smileComment.
         */
        @JvmStatic
        fun <T : RestTarget> unsmileComment(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, callback: GarlaVelRestCallback<in SmilesCounter, T>?
        ) = run(target, tag, rest.putUnsmileComment(contentId, commentId), callback)

        /**
         * Clears the unsmile that unsmileComment set.
         */
        @JvmStatic
        fun <T : RestTarget> deleteCommentUnsmile(
            target: TaskTarget, tag: String, contentId: String?, commentId: String?, callback: GarlaVelRestCallback<in SmilesCounter, T>?
        ) = run(target, tag, rest.deleteUnsmileComment(contentId, commentId), callback)
    }

    /**
     * Single content items. In contentStat the arguments are reordered: filterTag is passed after
     * variant, and watermark comes last.
     */
    object Content {
        @JvmStatic
        fun <T : RestTarget> getContent(target: TaskTarget, tag: String, contentId: String?, callback: GarlaVelRestCallback<in GarlaVel, T>?) =
            run(target, tag, rest.getContent(contentId), callback)

        /**
         * Pages through the users who smiled at the content, by limit and a prev or next cursor.
         */
        @JvmStatic
        fun <T : RestTarget> getSmilers(
            target: TaskTarget, tag: String, contentId: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in SmilersFeed, T>?
        ) = run(target, tag, rest.getSmilers(contentId, limit, prev, next), callback)

        /**
         * Pages through the users who republished the content, in the same way as getSmilers.
         */
        @JvmStatic
        fun <T : RestTarget> getRepublishers(
            target: TaskTarget, tag: String, contentId: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in RepublishersFeed, T>?
        ) = run(target, tag, rest.getRepublishers(contentId, limit, prev, next), callback)

        /** Reports an operation on a content item ("save", a share …) to the server's statistics. */
        @JvmStatic
        fun contentStat(
            contentId: String?,
            filterTag: String?,
            operation: String?,
            shareType: String?,
            from: String?,
            variant: String?,
            watermark: Boolean?
        ): Single<RestResponse<Void>> = rest.contentStat(contentId, operation, shareType, from, variant, filterTag, watermark)
    }

    /**
     * Feed pages. getNewGeoFeed turns its comma-joined ids into a list and drops blank entries:
     * "a,,b" gives [a, b], and a null string splits to a single blank entry, so the list sent is
     * empty.
     */
    object Feeds {
        /**
         * contentId moves ahead of the cursors in the adapter call.
         */
        @JvmStatic
        fun <T : RestTarget> getCollective(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, contentId: String?,
            callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(target, tag, rest.getCollective(limit, contentId, prev, next), callback)

        /** [params] is the featured request's meta (FeaturedRequestMetaProvider). */
        @JvmStatic
        fun <T : RestTarget> getFeatured(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, contentId: String?,
            params: Map<String, String>, callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(target, tag, rest.getFeatured(limit, contentId, prev, next, params), callback)

        /** [contentIds] is comma-joined, as the map's cluster keeps them. */
        @JvmStatic
        fun <T : RestTarget> getNewGeoFeed(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, contentIds: String?,
            callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(
            target, tag,
            rest.getNewGeoFeed(MapContentIds(contentIds.orEmpty().split(',').filter { it.isNotBlank() }), limit, prev, next),
            callback
        )
    }

    /**
     * Content search by hashtag.
     */
    object Search {
        /**
         * The hashtag goes as given; this function adds no prefix or trimming.
         */
        @JvmStatic
        fun <T : RestTarget> searchContentByTag(
            target: TaskTarget, tag: String, hashtag: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(target, tag, rest.searchContentByTag(hashtag, limit, prev, next), callback)
    }

    /**
     * Runs outside the task system.
     */
    object Stats {
        /** Registers the advertising id; run from a background job. */
        @JvmStatic
        fun sendGaid(advertId: String?): BlockingRestCall<RestResponse<Void>> = BlockingRestCall(rest.sendGAID(advertId))
    }

    /**
     * Following and unfollowing users, and the lists of followers and followed users.
     */
    object Subscriptions {
        /**
         * from names where the subscribe happened; unsubscribeUser takes no such argument.
         */
        @JvmStatic
        fun <T : RestTarget> subscribeUser(
            target: TaskTarget, tag: String, userId: String?, from: String?, callback: GarlaVelRestCallback<in Void, T>?
        ) = run(target, tag, rest.putUserToSubscribers(userId, from), callback)

        /**
         * Answers Void, so the callback learns only whether the unsubscribe succeeded.
         */
        @JvmStatic
        fun <T : RestTarget> unsubscribeUser(target: TaskTarget, tag: String, userId: String?, callback: GarlaVelRestCallback<in Void, T>?) =
            run(target, tag, rest.deleteUserFromSubscribers(userId), callback)

        /**
         * The users who follow userId, paged by limit and a prev or next cursor.
         */
        @JvmStatic
        fun <T : RestTarget> getSubscribers(
            target: TaskTarget, tag: String, userId: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in SubscriptionsUserFeed, T>?
        ) = run(target, tag, rest.getSubscribers(userId, limit, prev, next), callback)

        /**
         * The users that userId follows, paged the same way as getSubscribers.
         */
        @JvmStatic
        fun <T : RestTarget> getSubscriptions(
            target: TaskTarget, tag: String, userId: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in SubscriptionsUserFeed, T>?
        ) = run(target, tag, rest.getSubscriptions(userId, limit, prev, next), callback)
    }

    /**
     * Timelines of the signed-in user and of other users.
     */
    object Timelines {
        /** The subscriptions feed is the home timeline. */
        @JvmStatic
        fun <T : RestTarget> getSubscriptions(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(target, tag, rest.getTimelineHome(limit, prev, next), callback)

        /** [params] are further query parameters; entries with a null key or value are left out. */
        @JvmStatic
        fun <T : RestTarget> getUser(
            target: TaskTarget, tag: String, userId: String?, limit: Int, prev: String?, next: String?,
            params: Map<String?, Any?>, callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) {
            // Builds a string-only query map for the adapter. For example, {"sort" to 1, null to
            // "x", "a" to null} becomes {"sort" to "1"}.
            val query = HashMap<String, String>()
            // Each kept value is turned into text with toString, so numbers and booleans go as
            // their plain text.
            for ((key, value) in params) if (key != null && value != null) query[key] = value.toString()
            // The cleaned map rides after the paging arguments.
            run(target, tag, rest.getTimelineForUser(userId, limit, prev, next, query), callback)
        }

        /**
         * Pages through the user's featured posts with limit and cursors, and takes no extra query
         * parameters.
         */
        @JvmStatic
        fun <T : RestTarget> getUserFeatured(
            target: TaskTarget, tag: String, userId: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(target, tag, rest.getTimelineUserFeatured(userId, limit, prev, next), callback)
    }

    /**
     * Other users' profiles, blocks and the signed-in user's own lists.
     */
    object Users {
        /**
         * Looks the profile up by id; getByNick below does the same by nickname.
         */
        @JvmStatic
        fun <T : RestTarget> get(target: TaskTarget, tag: String, userId: String?, callback: GarlaVelRestCallback<in User, T>?) =
            run(target, tag, rest.getUser(userId), callback)

        @JvmStatic
        fun <T : RestTarget> getByNick(target: TaskTarget, tag: String, nick: String?, callback: GarlaVelRestCallback<in User, T>?) =
            run(target, tag, rest.getByNick(nick), callback)

        /**
         * type names the reason for the abuse report and is passed through unchanged.
         */
        @JvmStatic
        fun <T : RestTarget> abuseProfile(
            target: TaskTarget, tag: String, userId: String?, type: String?, callback: GarlaVelRestCallback<in Void, T>?
        ) = run(target, tag, rest.putUserAbuse(userId, type), callback)

        /**
         * type names where the profile was shared and is passed through unchanged.
         */
        @JvmStatic
        fun <T : RestTarget> shareProfile(
            target: TaskTarget, tag: String, userId: String?, type: String?, callback: GarlaVelRestCallback<in Void, T>?
        ) = run(target, tag, rest.shareProfile(userId, type), callback)

        /**
         * disabledNewsTypes is a property read, so the Call is built when this function runs.
         */
        @JvmStatic
        fun <T : RestTarget> getDisabledNewsTypes(target: TaskTarget, tag: String, callback: GarlaVelRestCallback<in DisabledNewsTypes, T>?) =
            run(target, tag, rest.disabledNewsTypes, callback)

        /** Replaces the news types the user has turned off: [types] is the whole list, comma-separated. */
        @JvmStatic
        fun <T : RestTarget> putDisabledNewsTypes(target: TaskTarget, tag: String, types: String, callback: GarlaVelRestCallback<in Void, T>?) =
            run(target, tag, rest.putDisabledNewsTypes(types), callback)

        /** The news about the signed-in user (the profile's activity tab). */
        @JvmStatic
        fun <T : RestTarget> getMyNews(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, callback: GarlaVelRestCallback<in NewsFeed, T>?
        ) = run(target, tag, rest.getMyNews(limit, prev, next), callback)

        /**
         * The posts the signed-in user smiled at, paged by limit and cursors.
         */
        @JvmStatic
        fun <T : RestTarget> getMySmiles(
            target: TaskTarget, tag: String, limit: Int, prev: String?, next: String?, callback: GarlaVelRestCallback<in GarlaVelFeed, T>?
        ) = run(target, tag, rest.getMySmiles(limit, prev, next), callback)

        /** Note the order: the user's id comes before the tag. */
        @JvmStatic
        fun <T : RestTarget> getProfileGuests(
            target: TaskTarget, userId: String?, tag: String, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in GuestFeed, T>?
        ) = run(target, tag, rest.getProfileGuests(userId, limit, prev, next), callback)

        /** The first page of one guest: the latest visitor of the profile. */
        @JvmStatic
        fun getLastProfileGuest(userId: String?): Observable<RestResponse<GuestFeed>> =
            rest.getProfileGuestsAsync(userId, 1, null, null)

        /**
         * Returns the adapter's Single directly, without a task; nothing is sent until the caller
         * subscribes.
         */
        @JvmStatic
        fun getBlockedUsersIdsRx(userId: String?): Single<RestResponse<BlockedUsersIds>> = rest.getBlockedUsersIdsRx(userId)
    }

    /**
     * Compilations and per-tab search results.
     */
    object ZenvoRix {
        /**
         * A compilation's page, typed as the explore Data of GarlaVel items in a GarlaVelList.
         */
        @JvmStatic
        fun <T : RestTarget> getGarlaVelCompilationsById(
            target: TaskTarget, tag: String, compilationId: String?, limit: Int, prev: String?, next: String?,
            callback: GarlaVelRestCallback<in Data<GarlaVel, GarlaVelList>, T>?
        ) = run(target, tag, rest.getGarlaVelCompilationById(compilationId, limit, prev, next), callback)

        /**
         * The same page as getGarlaVelCompilationsById, anchored at contentId, which is passed
         * between the compilation id and limit.
         */
        @JvmStatic
        fun <T : RestTarget> getCompilationsByIdAndContent(
            target: TaskTarget, tag: String, compilationId: String?, contentId: String?, limit: Int, prev: String?,
            next: String?, callback: GarlaVelRestCallback<in Data<GarlaVel, GarlaVelList>, T>?
        ) = run(target, tag, rest.getCompilationByIdAndContent(compilationId, contentId, limit, prev, next), callback)

        /** A search result tab's page for the text and filters; the first page starts at contentId. */
        @JvmStatic
        fun <T : RestTarget> getSearchTabContent(
            target: TaskTarget, tag: String, tabId: Int, query: String?, limit: Int, contentId: String?, prev: String?,
            next: String?, contentType: String?, sort: String?, callback: GarlaVelRestCallback<in ActiveTab, T>?
        ) = run(target, tag, rest.performSearchPerTabCall(tabId, query, limit, contentId, prev, next, contentType, sort), callback)
    }
}
