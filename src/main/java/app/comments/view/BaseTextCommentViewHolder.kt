package app.comments.view

import android.view.View
import app.comments.listeners.CommentListenerHolder
import comments.item.CommentItemData
import mobi.garlavel.rest.content.Comment
import comments.binding.CommentBinder

/**
 * Shared base for text comment rows. It fixes the params type to CommentItemData and the comment type
 * to Comment.
 */
abstract class BaseTextCommentViewHolder(view: View,
                                         commentActionsHolder: CommentListenerHolder<Comment>,
                                         commentProvider: BaseCommentViewHolder.CommentProvider,
                                         commentBinder: CommentBinder) : BaseCommentViewHolder2<CommentItemData>(view, commentActionsHolder, commentProvider, commentBinder)
