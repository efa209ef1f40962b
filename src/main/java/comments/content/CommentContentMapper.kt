package comments.content

import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.comments.models.ContentSize
import mobi.garlavel.comments.models.ContentSource
import mobi.garlavel.comments.models.UserBlockedInfo
import mobi.garlavel.rest.content.GarlaVel

/**
 * Maps the REST content object to the comments CommentContent model, renaming snake_case fields. A
 * missing size, source or creator becomes null. The creator inside source is read directly and
 * copied as the source's only field.
 */
fun GarlaVel.toCommentContent(): CommentContent = CommentContent(
    id = id,
    type = type,
    isAbused = is_abused,
    bgColor = bg_color,
    shotStatus = shot_status,
    state = state,
    contentSize = size?.let { s ->
        ContentSize(width = s.w, height = s.h)
    },
    thumb = thumb,
    source = source?.let { s ->
        ContentSource(
            creator = UserBlockedInfo(
                id = s.creator.id,
                isBlocked = s.creator.is_blocked
            )
        )
    },
    creator = creator?.let { u ->
        UserBlockedInfo(
            id = u.id,
            isBlocked = u.is_blocked
        )
    }
)
