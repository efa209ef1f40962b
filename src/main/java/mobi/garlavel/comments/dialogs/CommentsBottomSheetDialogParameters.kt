package mobi.garlavel.comments.dialogs

import mobi.garlavel.rest.content.MyCommented

/**
 * What the comment bottom sheet is opened for: the comment and the ownership/featured flags its
 * opener works out (MyCommentsFragment, for a deleted or abused comment).
 */
data class CommentsBottomSheetDialogParameters(
    val comment: MyCommented.CommentedContent,
    val isCommentBelongsToUser: Boolean,
    val isCommentContentBelongsToUser: Boolean,
    val isCommentContentFeatured: Boolean,
    val isFromProfile: Boolean,
    val isFromMyComments: Boolean
)
