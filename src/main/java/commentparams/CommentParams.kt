package commentparams

import comments.item.CommentItemData

/**
 * What a comment row shows besides the comment itself, decided by the list: whether its replies
 * are opened, whether it is the highlighted (linked) comment, how many replies came unread and
 * whether a separator follows it. The row holders keep it as their params.
 */
open class CommentParams(
    val isOpened: Boolean = false,
    val isHighlighted: Boolean = false,
    val unreadRepliesCount: Int = 0,
    val needsSeparator: Boolean = false
)

/** Params of a row in the depth-dotted (levels) comment list. */
class LevelsCommentParams(
    isOpened: Boolean = false,
    isHighlighted: Boolean = false,
    unreadRepliesCount: Int = 0,
    needsSeparator: Boolean = false
) : CommentItemData(isOpened, isHighlighted, unreadRepliesCount, needSeparate = needsSeparator)

/** Params of a row in the user's own commented-content list. */
class MyCommentParams(isHighlighted: Boolean = false) : CommentParams(isHighlighted = isHighlighted)

/** Params of a deleted comment's placeholder row: a reply shows the reply separator. */
open class DeletedCommentParams(val isReply: Boolean, needsSeparator: Boolean = false) :
    CommentParams(needsSeparator = needsSeparator)
