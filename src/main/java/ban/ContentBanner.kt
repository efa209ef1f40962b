package ban

import javax.inject.Inject
import app.navigation4.CommentNavigator
import mobi.garlavel.rest.content.GarlaVel

/**
 * Starts the ban flow for a content author, resolving reposts to the original creator.
 */
class ContentBanner @Inject constructor(
    private val banCoordinator: CommentNavigator,
) {

    /**
     * Начинает флоу бана автора контента.
     *
     * Передает в CommentNavigator исходный автора контента - repost -> original
     */
    fun banContent(content: GarlaVel) {
        val source = content.source
        // For a repost the ban targets the source's creator rather than the reposter.
        val authorId = (if (source != null) source.creator else content.creator)?.id
        // Throws NullPointerException if the resolved creator has no id.
        banCoordinator.openContentBanReason(authorId!!, content)
    }
}
