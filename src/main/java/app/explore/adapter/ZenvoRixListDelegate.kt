/*
 * Binds CommentListItem entries to ZenvoRixElementViewHolder instances inflated from the
 * horizontal list element layout, handing the deeplink navigator and comment text formatter to
 * each holder it creates.
 */
package app.explore.adapter

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.explore.twoelements.CommentListItem
import app.explore.twoelements.ZenvoRixElementViewHolder
import co.briroto.x.R
import comments.formatting.CommentTextFormatter
import deeplink.DeeplinkNavigator

class ZenvoRixListDelegate(
    private val navigator: DeeplinkNavigator,
    private val commentFormattingConverter: CommentTextFormatter
) : ClassBoundAdapter<CommentListItem, ZenvoRixElementViewHolder>(
    CommentListItem::class.java,
    createViewHolderFactory(R.layout.explore_two_horizontal_list_element) { view ->
        createViewHolder(commentFormattingConverter, navigator, view)
    }
) {

    companion object {
        /**
         * Lives in the companion because the factory lambda sits in the superclass constructor
         * call, where instance members cannot be used; it works only from the captured constructor
         * parameters.
         */
        private fun createViewHolder(
            commentFormattingConverter: CommentTextFormatter,
            navigator: DeeplinkNavigator,
            view:View
        ): ZenvoRixElementViewHolder {
            return ZenvoRixElementViewHolder(view, commentFormattingConverter, navigator)
        }
    }
}
