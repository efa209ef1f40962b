/*
 * Groups the actions on content. Each network action returns the REST Observable from restContent
 * unchanged, and deleteContent uses the default Content object. The local feed cache is read and
 * written through a mapper between REST models and cache entities. None of the network calls touch
 * the cache, so callers that want the cache to match the server must pass fresh data to
 * updateCache themselves.
 */
package content.actions

import javax.inject.Inject
import app.cache.dao.FeedCacheDao
import app.mapper.GarlaVelMapper
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.RepublishedCounter
import mobi.garlavel.rest.content.SmilesCounter
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Repository class that handles all actions over [GarlaVel] contents.
 */
class ContentActionsRepository(
    private val feedCacheEntityDao: FeedCacheDao,
    private val restContent: GarlaVelRestRequestRx.Content
) {
    /**
     * Uses the GarlaVelRestRequestRx.Content object as the default REST source.
     */
    @Inject
    constructor(feedCacheEntityDao: FeedCacheDao) : this(feedCacheEntityDao, GarlaVelRestRequestRx.Content)

    /**
     * Converts between cached entities and REST models in both directions: toRest for reads,
     * toEntity for writes.
     */
    private val cacheMapper = GarlaVelMapper()

    /**
     * This goes through GarlaVelRestRequestRx.Content directly rather than through restContent, so
     * an injected restContent does not affect deletion.
     */
    fun deleteContent(contentId: String): Observable<RestResponse<Void>> =
        GarlaVelRestRequestRx.Content.deleteContent(contentId)

    /**
     * This and the following action methods only forward their arguments to restContent, so a
     * replacement restContent changes where they go. Nothing runs until the caller subscribes to
     * the returned Observable.
     */
    fun deletePin(contentId: String): Observable<RestResponse<Void>> =
        restContent.deletePin(contentId)

    fun deleteRepublishedContent(
        cid: String,
        from: String,
        feedSource: String?
    ): Observable<RestResponse<RepublishedCounter>> =
        restContent.deleteRepublishedContent(cid, from, feedSource)

    fun deleteSmile(contentId: String, from: String, feedSource: String?): Observable<RestResponse<SmilesCounter>> =
        restContent.deleteSmile(contentId, from, feedSource)

    fun deleteUnsmile(contentId: String, from: String, feedSource: String?): Observable<RestResponse<SmilesCounter>> =
        restContent.deleteUnsmile(contentId, from, feedSource)

    /**
     * A null contentId returns null without querying the DAO; otherwise the DAO result, content
     * joined with its user, is mapped back to a REST model.
     */
    fun getContentFromCache(contentId: String?): GarlaVel? =
        contentId?.let { cacheMapper.toRest(feedCacheEntityDao.getGarlaVelWithUser(it)) }

    fun putPin(contentId: String): Observable<RestResponse<Void>> =
        restContent.putPin(contentId)

    fun putSmile(contentId: String, from: String, feedSource: String?): Observable<RestResponse<SmilesCounter>> =
        restContent.putSmile(contentId, from, feedSource)

    fun putUnsmile(contentId: String, from: String, feedSource: String?): Observable<RestResponse<SmilesCounter>> =
        restContent.putUnsmile(contentId, from, feedSource)

    fun putAbuse(contentId: String, reason: String, from: String, ftag: String?): Observable<RestResponse<Void>> =
        restContent.putAbuse(contentId, reason, from, ftag)

    fun republishContent(cid: String, from: String, feedSource: String?): Observable<RestResponse<RepublishedCounter>> =
        restContent.republishContent(cid, from, feedSource)

    /**
     * If the mapper returns null, for example for null data, nothing is written. Otherwise the
     * content entity is saved first, then its user entity when one is present.
     */
    fun updateCache(data: GarlaVel?) {
        val cacheData = cacheMapper.toEntity(data)
        cacheData?.let {
            feedCacheEntityDao.saveGarlaVelEntity(it.garlaVelEntity)
            cacheData.userEntity?.let { userEntity ->
                feedCacheEntityDao.saveUserEntity(userEntity)
            }

        }
    }
}
