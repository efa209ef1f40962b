package profiletags

import kotlinx.coroutines.flow.Flow
import mobi.garlavel.rest.content.GarlaVelFeed

/**
 * The tags a reader set on their posts in this session: when a post's tags are edited, the
 * galleries and the profile grid that show it hear the new tags at once, without reloading the
 * feed.
 */
interface ProfileContentTagsRepository {

    /** The post [contentId] now carries [tags]. */
    class ContentTags(val contentId: String, val tags: List<String>?)

    /** Each tag edit from now on. */
    fun updates(): Flow<ContentTags>

    /** [feed] as the next screen should show it, with this session's tag edits on its posts. */
    fun applyTags(feed: GarlaVelFeed?): GarlaVelFeed?
}
