/*
 * Binds a deleted-comment list item. It stores the item's params and then lets
 * DeletedCommentBinder set up the views through this holder.
 */
package app.comments.view

import android.view.View
import app.recycler.DataItem
import app.recycler.ItemViewHolder
import co.briroto.x.R
import commentbinders.DeletedCommentBinder
import commentparams.DeletedCommentParams

class DeletedCommentViewHolder(
    view: View,
    private val deletedCommentBinder: DeletedCommentBinder
) : ItemViewHolder<DataItem<DeletedCommentParams>>(view) {

    /**
     * Set in bind before the binder runs, so the binder can read it. Reading it before the first
     * bind throws.
     */
    lateinit var params: DeletedCommentParams
    private val replySeparator = lazyView<View>(R.id.replySeparator)
    private val commentSeparator = lazyView<View>(R.id.commentSeparator)
    private val commentItem = lazyView<View>(R.id.commentItem)

    override fun bind(item: DataItem<DeletedCommentParams>, position: Int) {
        // Throws if the item carries no data.
        params = item.getData()!!
        deletedCommentBinder.bind(this)
    }

    fun getCommentSeparator(): View {
        return commentSeparator.value
    }

    fun getReplySeparator(): View {
        return replySeparator.value
    }
}
