package profiletags

import kotlinx.coroutines.flow.Flow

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
}
