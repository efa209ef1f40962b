/*
 * Builds an adapter delegate for TagAdapterItem rows with the item_tag_video layout and otherwise
 * matches TagDelegate step for step. Every TagAdapterItem is accepted at any position, the row is
 * inflated without being attached, clicks pass the raw tag to onClick, and the displayed text is
 * the tag with a # in front.
 */
package iq0

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.briroto.x.R
import co.briroto.x.R.id as ViewIds

object VideoTagDelegate {

    @JvmStatic
    fun tagDelegate(
        onClick: (String) -> Unit
    ): AdapterDelegate<TagAdapterItem> {
        return AdapterDelegateImpl(
            R.layout.item_tag_video,
            VideoTagItemPredicate,
            { it.bindTagItem(onClick) },
            VideoTagInflater
        )
    }

    private object VideoTagItemPredicate : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int): Boolean {
            return item is TagAdapterItem
        }
    }

    private object VideoTagInflater : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layout: Int): View =
            LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
    }

    private fun DelegateViewHolder<ListItem>.bindTagItem(
        onClick: (String) -> Unit
    ) {
        val view = findView<AppCompatTextView>(ViewIds.tvTag)

        // The item is looked up when the click happens, not when the listener is set, so a
        // recycled holder passes its current tag.
        view.setOnClickListener {
            val item = item<TagAdapterItem>()

            onClick(item.tag)
        }

        onPayload {
            setTagText(view)
        }
    }

    private fun DelegateViewHolder<ListItem>.setTagText(
        view: AppCompatTextView
    ) {
        val item = item<TagAdapterItem>()

        // A tag such as cats becomes #cats, and an empty tag shows only #.
        val textToSet = "#" + item.tag

        view.text = textToSet
    }
}
