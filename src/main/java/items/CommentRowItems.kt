package items

import commentparams.DeletedCommentParams
import comments.item.CommentItemData

/**
 * Row params of a top-level comment in the comments screen's own adapter (app.comments.feed.CommentsAdapter):
 * what its holders read of them is the common comment row's params, an expanded comment being an opened one.
 */
class CommentItem(
    isMine: Boolean,
    pendingReplyAnimation: Boolean,
    isHighlightAnimationNeeded: Boolean,
    isEditable: Boolean,
    isSelectedAndNotHighlighted: Boolean,
    isSelectedAndHighlighted: Boolean,
    isDark: Boolean,
    isDisplayReplyButton: Boolean,
    isExpanded: Boolean,
    replyOffset: Int,
    isVertical: Boolean,
    contentId: String?
) : CommentItemData(
    isOpened = isExpanded,
    isHighlighted = isSelectedAndHighlighted,
    isShineAnimated = isHighlightAnimationNeeded
)

/** Row params of a reply of the expanded comment; the last reply carries the divider that closes the thread. */
class ReplyItem(
    isMine: Boolean,
    pendingReplyAnimation: Boolean,
    isHighlightAnimationNeeded: Boolean,
    isEditable: Boolean,
    isSelectedAndNotHighlighted: Boolean,
    isSelectedAndHighlighted: Boolean,
    isDark: Boolean,
    hasBottomDivider: Boolean,
    contentId: String?
) : CommentItemData(
    isHighlighted = isSelectedAndHighlighted,
    isReply = true,
    isShineAnimated = isHighlightAnimationNeeded,
    needSeparate = hasBottomDivider
)

/** Row params of a deleted or abused comment's placeholder: the thread's last row shows the separator below it. */
class DeletedCommentItem(
    isDisplayReplyButton: Boolean,
    hasBottomDivider: Boolean,
    isSelected: Boolean
) : DeletedCommentParams(isReply = false, needsSeparator = hasBottomDivider)
