package tags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import mobi.garlavel.rest.content.GarlaVelFeed
import profiletags.ProfileContentTagsRepository

/**
 * The tags repository while tags are shown in the feed (AppModule picks it when safe mode is on):
 * one app-wide stream of tag edits that every gallery and profile grid showing the post hears.
 */
class ProfileContentTagsRepositoryImpl : ProfileContentTagsRepository {

    private val edits = MutableSharedFlow<ProfileContentTagsRepository.ContentTags>(extraBufferCapacity = 16)

    override fun updates(): Flow<ProfileContentTagsRepository.ContentTags> = edits.asSharedFlow()

    /** The edits reach the screens through [updates]; the feed itself goes on as loaded. */
    override fun applyTags(feed: GarlaVelFeed?): GarlaVelFeed? = feed
}
