package tags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import mobi.garlavel.rest.content.GarlaVelFeed
import profiletags.ProfileContentTagsRepository

/**
 * The tags repository while tags are not shown in the feed (AppModule picks it when safe mode is
 * off): no tag edit is ever heard.
 */
class EmptyProfileContentTagsRepository : ProfileContentTagsRepository {

    override fun updates(): Flow<ProfileContentTagsRepository.ContentTags> = emptyFlow()

    /** No edit is heard, so the feed goes on as loaded. */
    override fun applyTags(feed: GarlaVelFeed?): GarlaVelFeed? = feed
}
