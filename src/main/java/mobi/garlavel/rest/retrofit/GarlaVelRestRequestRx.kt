/*
 * Exposes the backend's reactive calls as grouped functions that return the adapter's Observable
 * or Single, so callers subscribe and choose threads themselves. Every group reaches the adapters
 * through the companion's instance, which init sets. GeoIp reads the geoIp adapter and
 * Reads.putReadsRx the longFunRestInterface adapter; everything else uses rest. Most functions
 * pass their arguments straight through, but some reorder them, encode them (registration type,
 * mailing flag) or build multipart bodies. Studio is the heaviest path: it turns files and the
 * post's model objects into parts, and its blocking variant maps the outcome to a RestResult.
 */
package mobi.garlavel.rest.retrofit

import androidx.annotation.StringDef
import auth3.RegistrationType
import interactor.RegisterCredentials
import app.experiments2.FeatureSettings
import com.google.gson.Gson
import dagger.Lazy
import javax.inject.Inject
import explore.ActiveTab
import explore.Tabs
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.map.clustering_exp.models.MapSimpleObjectsResponse
import mobi.garlavel.map.clustering_exp.models.MapUserIds
import mobi.garlavel.map.models.GeoRequestsResponse
import mobi.garlavel.map.models.MapUsersResponse
import mobi.garlavel.messenger2.models.CoverUploadResponse
import mobi.garlavel.messenger2.models.TrendingChatsResponse
import mobi.garlavel.messenger2.search.OpenChatsFeed
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.Region
import mobi.garlavel.rest.content.RepublishedCounter
import mobi.garlavel.rest.content.SearchUsersResponse
import mobi.garlavel.rest.content.SmilesCounter
import mobi.garlavel.rest.content.TagsFeed
import mobi.garlavel.rest.content.TaskInfo
import mobi.garlavel.rest.content.UploadedCover
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.content.extraElements.ExtraElements
import co.`milavia`.auth.validation.FieldAvailability
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.nets.rest.RestResult
import com.google.gson.JsonParseException
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.upload.Caption
import mobi.garlavel.rest.content.upload.Coordinates
import mobi.garlavel.rest.content.upload.Crop
import mobi.garlavel.rest.content.upload.Publish
import mobi.garlavel.rest.content.upload.TextPost
import mobi.garlavel.rest.content.upload.Trim
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import notifications.settings.NotificationsDisabledTypes
import okhttp3.MultipartBody
import retrofit2.Response

/**
 * The app's reactive REST calls, grouped by area (Users, Content, Account, NewChats …) as the
 * callers name them. Each call reads the adapter field of [Retrofit] at the moment it is made,
 * because Retrofit rebuilds its adapters on installation, settings and domain changes. [init]
 * must run (after Retrofit is built) before any group is used.
 */
class GarlaVelRestRequestRx @Inject constructor(
    private val retrofit: Retrofit,
    private val appFeaturesHelper: Lazy<FeatureSettings>,
    private val gson: Lazy<Gson>
) {

    /**
     * Publishes this injected object to the companion. Any group used before this throws
     * UninitializedPropertyAccessException from the lateinit instance.
     */
    fun init() {
        instance = this
    }

    companion object {
        /**
         * The one shared state of all groups. It also carries the lazily provided Gson that Studio
         * uses.
         */
        private lateinit var instance: GarlaVelRestRequestRx

        /**
         * Read anew on every use, so each request goes to whatever adapter Retrofit holds at that
         * moment.
         */
        private val rest: Retrofit.FunRestInterface
            get() = instance.retrofit.rest.value
    }

    /**
     * Uses the separate geoIp adapter rather than rest.
     */
    object GeoIp {
        fun suggestedRegion(): Observable<RestResponse<Region>> = instance.retrofit.geoIp.value.suggestedRegion
    }

    object App {
        /**
         * Answers a raw Retrofit Response rather than a RestResponse, so the caller checks the
         * HTTP status itself.
         */
        fun putPushToken(type: String, token: String): Observable<Response<Void>> = rest.putPushToken(type, token)

        fun sendTimezone(timezone: String): Observable<RestResponse<Void>> = rest.sendTimezone(timezone)
    }

    object Account {
        /**
         * accountRx is a property read on the adapter.
         */
        fun get(): Observable<RestResponse<User>> = rest.accountRx

        fun confirmEmail(): Observable<RestResponse<Void>> = rest.confirmEmail()

        /**
         * The phone number goes as the only argument.
         */
        fun phonePutRequest(phone: String): Observable<RestResponse<Void>> = rest.putAccountPhone(phone)

        /**
         * Sends the code that the user typed in.
         */
        fun phoneConfirmationRequest(code: String): Observable<RestResponse<Void>> = rest.phoneConfirmation(code)

        fun deletePhone(): Observable<RestResponse<Void>> = rest.deletePhone()

        /** Who may write to the user; the other account fields are left out of the form. */
        fun putPrivacyStatus(status: String): Observable<RestResponse<Void>> =
            rest.putAccountRx(null, null, null, null, status, null, null)

        /** Makes one of the default covers (by its hash) the profile's cover. */
        fun putCover(hash: String): Observable<RestResponse<UploadedCover>> = rest.putAccountCover(hash)
    }

    /**
     * Availability checks, sign-up, blocks and subscriptions.
     */
    object Users {
        /**
         * Unwraps the RestResponse, so subscribers receive only its data, the FieldAvailability.
         */
        fun checkMail(email: String): Observable<FieldAvailability> = rest.checkMailRx(email).map { it.data }

        fun checkNick(nick: String): Observable<FieldAvailability> = rest.checkNickRx(nick).map { it.data }

        /**
         * Signs a new account up. The registration type goes as its code (RegistrationType.fromCode
         * reads it back), the mailing choice as 1 or 0; callers only wait for the answer.
         */
        fun register(type: RegistrationType, credentials: RegisterCredentials): Observable<Any> =
            rest.registerRx(
                type.code.toString(), credentials.nick, credentials.email, credentials.clientId,
                credentials.clientToken, credentials.clientTokenSecret, credentials.password,
                if (credentials.isMailingAccepted) 1 else 0
            ).cast(Any::class.java)

        /**
         * type names the reason for the block and is passed through unchanged.
         */
        fun blockProfileRx(userId: String, type: String): Observable<RestResponse<Void>> = rest.putUserBlockRx(userId, type)

        fun unblockProfileRx(userId: String): Observable<RestResponse<Void>> = rest.deleteUserBlockRx(userId)

        fun shareProfileRx(userId: String, type: String): Single<RestResponse<Void>> = rest.shareProfileRx(userId, type)

        /**
         * from names where the subscribe happened; the unsubscribe below takes none.
         */
        fun subscribeUserRx(userId: String, from: String?): Observable<RestResponse<Void>> =
            rest.putUserToSubscribersRx(userId, from)

        fun unsubscribeUserRx(userId: String): Observable<RestResponse<Void>> = rest.deleteUserFromSubscribersRx(userId)

        /**
         * Pages through the signed-in user's mentions with limit and cursors.
         */
        fun myMentions(limit: Int, prev: String?, next: String?): Observable<RestResponse<SearchUsersResponse>> =
            rest.myMentions(limit, prev, next)
    }

    object Search {
        /**
         * Query first, then limit and cursors, in the adapter's own order.
         */
        fun searchMentionUsers(query: String, limit: Int, prev: String?, next: String?): Observable<RestResponse<SearchUsersResponse>> =
            rest.searchMentionUsers(query, limit, prev, next)
    }

    object Tags {
        /**
         * Sends the partial tag as typed and answers with the matching tags.
         */
        fun searchTags(tag: String): Observable<RestResponse<TagsFeed>> = rest.tagSuggestRx(tag)
    }

    object Content {
        /**
         * A Single, unlike the Observables around it.
         */
        fun getContentRx(contentId: String): Single<RestResponse<GarlaVel>> = rest.getContentRx(contentId)

        /**
         * A first load around one comment sends it as `middle` with the reply counts before and
         * after it; a page load sends the limit and a cursor instead.
         */
        fun getCommentsContent(
            contentId: String,
            limit: Int?,
            middle: String?,
            prev: String?,
            next: String?,
            beforeLimit: Int?,
            afterLimit: Int?
        ): Observable<RestResponse<GarlaVelFeed>> =
            rest.getCommentsContent(contentId, middle, limit, prev, next, beforeLimit, afterLimit)

        /**
         * Reads an upload task's state by its id, such as the TaskInfo that the chat and studio
         * uploads answer with.
         */
        fun getUploadStatusRx(taskId: String): Observable<RestResponse<TaskInfo>> = rest.getTaskRx(taskId)

        fun deleteContent(contentId: String): Observable<RestResponse<Void>> = rest.deleteContentRx(contentId)

        fun putPin(contentId: String): Observable<RestResponse<Void>> = rest.putPinRx(contentId)

        fun deletePin(contentId: String): Observable<RestResponse<Void>> = rest.deletePinRx(contentId)

        /**
         * The four calls below set or clear a smile or an unsmile on a content item, passing from
         * and filterTag through. Each answers with the updated SmilesCounter.
         */
        fun putSmile(contentId: String, from: String?, filterTag: String?): Observable<RestResponse<SmilesCounter>> =
            rest.putSmileRx(contentId, from, filterTag)

        fun deleteSmile(contentId: String, from: String?, filterTag: String?): Observable<RestResponse<SmilesCounter>> =
            rest.deleteSmileRx(contentId, from, filterTag)

        fun putUnsmile(contentId: String, from: String?, filterTag: String?): Observable<RestResponse<SmilesCounter>> =
            rest.putUnsmileRx(contentId, from, filterTag)

        fun deleteUnsmile(contentId: String, from: String?, filterTag: String?): Observable<RestResponse<SmilesCounter>> =
            rest.deleteUnsmileRx(contentId, from, filterTag)

        /**
         * Answers with the RepublishedCounter; deleteRepublishedContent below undoes it with the
         * same arguments.
         */
        fun republishContent(contentId: String, from: String?, filterTag: String?): Observable<RestResponse<RepublishedCounter>> =
            rest.republishContentRx(contentId, from, filterTag)

        fun deleteRepublishedContent(contentId: String, from: String?, filterTag: String?): Observable<RestResponse<RepublishedCounter>> =
            rest.deleteRepublishedContentRx(contentId, from, filterTag)

        /**
         * The adapter takes from before type, the reverse of this function's order.
         */
        fun putAbuse(contentId: String, type: String?, from: String?, filterTag: String?): Observable<RestResponse<Void>> =
            rest.putAbuseRx(contentId, from, type, filterTag)
    }

    object Feeds {
        /**
         * Only a limit is sent; there is no paging cursor.
         */
        fun getExtraElements(limit: Int): Observable<RestResponse<ExtraElements>> = rest.getExtraElements(limit)
    }

    /**
     * Read markers for feeds.
     */
    object Reads {
        /** Marks the given content ids (comma-joined) as read in the feed named by [from]. */
        fun putReadsRx(ids: String, from: String): Observable<RestResponse<Void>> =
            instance.retrofit.longFunRestInterface.value.putReads(ids, from)

        /**
         * Marks everything as read in the feed named by from.
         */
        fun putFeaturedReadsAll(from: String): Observable<RestResponse<Void>> = rest.putReadsAll(from)

        /** "subs" is the subscriptions feed's name in the from parameter. */
        fun putSubscriptionsReadAll(): Observable<RestResponse<Void>> = rest.putReadsAll("subs")
    }

    /**
     * Notification preferences of a user without an account.
     */
    object Anon {
        /**
         * A getter, so each read builds a new request on the current adapter.
         */
        val anonNotificationPreferences: Observable<RestResponse<NotificationsDisabledTypes>>
            get() = rest.anonNotificationPreferences

        /**
         * disabledTypes is a single string and goes unchanged.
         */
        fun putAnonNotificationPreferences(disabledTypes: String): Observable<RestResponse<Void>> =
            rest.putAnonNotificationPreferences(disabledTypes)
    }

    /** A class with a static INSTANCE so that it can be handed around and replaced in tests. */
    class Map private constructor() {
        /**
         * Answers another user's request for this user's location.
         */
        fun acceptLocationRequest(userId: String): Observable<RestResponse<Void>> = rest.acceptLocationRequest(userId)

        fun rejectLocationRequest(userId: String): Observable<RestResponse<Void>> = rest.rejectLocationRequest(userId)

        fun sendLocationRequest(userId: String): Observable<RestResponse<Void>> = rest.sendLocationRequest(userId)

        fun getLocationRequests(): Observable<RestResponse<GeoRequestsResponse>> = rest.locationRequests

        fun deleteLocation(): Observable<RestResponse<Void>> = rest.deleteLocation()

        /**
         * Sends this user's position, latitude first.
         */
        fun postLocation(lat: Double, lng: Double): Observable<RestResponse<Void>> = rest.postLocation(lat, lng)

        /**
         * Moves a content item's geotag to the given point.
         */
        fun patchContentGeo(contentId: String, lat: Double, lng: Double): Observable<RestResponse<Void>> =
            rest.patchContentGeo(contentId, lat, lng)

        /** The box is given by its bottom-left and top-right corners; the API takes its four sides. */
        fun getMapSimpleObjects(
            latBottomLeft: Double,
            lngBottomLeft: Double,
            latTopRight: Double,
            lngTopRight: Double,
            limit: Int,
            userLimit: Int
        ): Observable<RestResponse<MapSimpleObjectsResponse>> =
            rest.getMapSimpleObjects(lngBottomLeft, latBottomLeft, lngTopRight, latTopRight, limit, userLimit)

        /** [userIds] is comma-joined, as the map's cluster keeps them. */
        fun getMapUsers(userIds: String): Observable<RestResponse<MapUsersResponse>> =
            rest.getMapUsers(MapUserIds(userIds.split(',').filter { it.isNotBlank() }))

        companion object {
            // @JvmField lets Java read Map.INSTANCE as a plain field. The private constructor
            // means this is the only instance made by this code.
            @JvmField
            val INSTANCE = Map()
        }
    }

    /**
     * Calls of the newer chats.
     */
    object NewChats {
        /** The reasons a chat message can be reported for, as the API names them. */
        @StringDef("cp", "gore", "spam")
        @Retention(AnnotationRetention.SOURCE)
        annotation class ReportTypes

        /**
         * trendChannelsForNewChats is a property read on the adapter.
         */
        fun getTrendingChats(): Observable<RestResponse<TrendingChatsResponse>> = rest.trendChannelsForNewChats

        /**
         * limit goes first and query second in the adapter call, and the third argument is always
         * null from here.
         */
        fun searchOpenChats(query: String?, limit: Int, next: String?): Observable<RestResponse<OpenChatsFeed>> =
            rest.searchOpenChatsRx(limit, query, null, next)

        /**
         * ReportTypes has SOURCE retention, so it only guides lint: at run time any string passes.
         */
        fun reportMessage(messageId: String, @ReportTypes type: String): Single<RestResponse<Void>> =
            rest.reportChatMessage(messageId, type)

        /**
         * The caller builds the part itself, unlike uploadContentInChat.
         */
        fun uploadCover(file: MultipartBody.Part): Observable<RestResponse<CoverUploadResponse>> = rest.uploadNewChatCover(file)

        /**
         * Uploads the file of a chat message (POST chats/content) as the "file" part, with its content
         * type and the message it belongs to; the answer is the upload task to poll.
         */
        fun uploadContentInChat(type: String, mimeType: String, file: File, messageId: String): Observable<RestResponse<TaskInfo>> =
            rest.uploadChatContent(
                MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(mimeType.toMediaTypeOrNull())),
                mapOf("type" to type.toRequestBody(), "message_id" to messageId.toRequestBody())
            )
    }

    /**
     * Search tabs and their results.
     */
    object ZenvoRix {
        fun getTabs(limit: Int): Single<RestResponse<Tabs>> = rest.getZenvoRixTabs(limit)

        fun getTab(tabId: Int, limit: Int): Observable<RestResponse<ActiveTab>> = rest.getZenvoRixActiveTab(tabId, limit)

        fun performAllSearch(text: String, limit: Int): Observable<RestResponse<Tabs>> = rest.performAllSearch(text, limit)

        /**
         * next comes before prev in this signature but is passed after it, matching the adapter's
         * order.
         */
        fun performSearchByTab(
            tabId: Int,
            text: String,
            limit: Int,
            next: String?,
            prev: String?,
            contentType: String?,
            sort: String?
        ): Single<RestResponse<ActiveTab>> = rest.performSearchPerTab(tabId, text, limit, prev, next, contentType, sort)
    }

    /**
     * The studio's upload of a post (POST contenthub): the medium as the "file" part, the caption
     * file as the "preview" part, and each of the post's other fields as a JSON text part. A text
     * post has no file and no type. The services run [uploadContent] on their own thread; the
     * studio screen streams [uploadContentRx].
     */
    object Studio {
        /**
         * Each file part is null when its file is null, so a text post sends neither. The text
         * parts come from params.
         */
        fun uploadContentRx(
            file: File?,
            mimeType: String?,
            captionFile: File?,
            caption: Caption?,
            tags: List<String>?,
            muteState: Boolean?,
            publish: Publish?,
            coordinates: Coordinates?,
            crop: Crop?,
            trim: Trim?,
            textPost: TextPost?
        ): Observable<RestResponse<TaskInfo>> = rest.uploadContentRx(
            filePart("file", file, mimeType),
            filePart("preview", captionFile, null),
            params(mimeType, caption, tags, muteState, publish, coordinates, crop, trim, textPost)
        )

        /**
         * The same request as uploadContentRx, executed synchronously on the calling thread. tags
         * arrive as an array and are copied into a list.
         */
        fun uploadContent(
            file: File?,
            mimeType: String?,
            captionFile: File?,
            caption: Caption?,
            tags: Array<String>?,
            muteState: Boolean?,
            publish: Publish?,
            coordinates: Coordinates?,
            crop: Crop?,
            trim: Trim?,
            textPost: TextPost?
        ): RestResult<RestResponse<TaskInfo>, FunCorpRestError> {
            val call = rest.uploadContent(
                filePart("file", file, mimeType),
                filePart("preview", captionFile, null),
                params(mimeType, caption, tags?.toList(), muteState, publish, coordinates, crop, trim, textPost)
            )
            // Only the two exception types below become a RestResult; any other exception
            // propagates to the caller.
            val response = try {
                call.execute()
            } catch (e: IOException) {
                // An I/O failure becomes the third, network-error slot of the result.
                return RestResult(null, null, NetError(e))
            } catch (e: JsonParseException) {
                // A body that cannot be parsed is reported in the same slot as an I/O failure.
                return RestResult(null, null, NetError(e))
            }
            // Any 2xx response puts its body, which may be null, in the first slot. Any other
            // status has its error body parsed by the current retrofitAgent into the second slot.
            return if (response.isSuccessful) RestResult(response.body(), null, null)
            else RestResult(null, instance.retrofit.retrofitAgent.parseError(response.errorBody()), null)
        }

        /**
         * A null or unparsable mimeType leaves the body without a media type; the preview part
         * always passes null.
         */
        private fun filePart(name: String, file: File?, mimeType: String?): MultipartBody.Part? =
            file?.let { MultipartBody.Part.createFormData(name, it.name, it.asRequestBody(mimeType?.toMediaTypeOrNull())) }

        /**
         * The return type names kotlin.collections.Map in full, because the nested class Map in
         * this file shadows it.
         */
        private fun params(
            mimeType: String?,
            caption: Caption?,
            tags: List<String>?,
            muteState: Boolean?,
            publish: Publish?,
            coordinates: Coordinates?,
            crop: Crop?,
            trim: Trim?,
            textPost: TextPost?
        ): kotlin.collections.Map<String, RequestBody> {
            // The Lazy creates the Gson on the first upload, and later get calls answer with the
            // same object.
            val gson = instance.gson.get()
            val text = "text/plain".toMediaType()
            // A linked map keeps the parts in this order, after "type".
            val fields = linkedMapOf<String, Any?>(
                "caption" to caption, "tags" to tags, "mute" to muteState, "publish" to publish,
                "coordinates" to coordinates, "crop" to crop, "trim" to trim, "text_post" to textPost
            )
            val params = LinkedHashMap<String, RequestBody>()
            // A text post has no mimeType, so it sends no "type" part.
            mimeType?.let { params["type"] = it.toRequestBody(text) }
            // Null fields add no part. A present value is sent as its Gson JSON: mute true gives
            // "true", tags [a, b] give ["a","b"], and Trim(1000, null) gives {"start":1000}, since
            // the Gson adds no null fields.
            fields.forEach { (name, value) -> if (value != null) params[name] = gson.toJson(value).toRequestBody(text) }
            return params
        }
    }
}
