package comments.item

import commentparams.CommentParams

/**
 * Params of a text comment row of the comments screen: on top of the common row params, whether
 * the "shown comment" shine runs once, and how the separator below it looks (shown, faded).
 */
open class CommentItemData(
    isOpened: Boolean = false,
    isHighlighted: Boolean = false,
    unreadRepliesCount: Int = 0,
    val isReply: Boolean = false,
    val isShineAnimated: Boolean = false,
    val needSeparate: Boolean = false,
    val needFade: Boolean = false
) : CommentParams(isOpened, isHighlighted, unreadRepliesCount, needSeparate)
