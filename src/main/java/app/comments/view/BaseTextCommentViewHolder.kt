package app.comments.view

import android.view.View
import app.comments.listeners.CommentListenerHolder
import explore.comments.CommentItem
import mobi.garlavel.rest.content.Comment
import comments.binding.CommentBinder

/**
 * Shared base for text comment rows. It fixes the params type to CommentItem and the comment type
 * to Comment.
 */
abstract class BaseTextCommentViewHolder(view: View,
                                         commentActionsHolder: CommentListenerHolder<Comment>,
                                         commentProvider: BaseCommentViewHolder.CommentProvider,
                                         commentBinder: CommentBinder) : CommentViewHolder<CommentItem>(view, commentActionsHolder, commentProvider, commentBinder)
