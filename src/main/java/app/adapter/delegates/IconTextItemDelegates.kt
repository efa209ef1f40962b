/*
 * Builds the delegate for common action items, whose single title view shows the bound item's
 * text, icon and color. Clicks are heard on the title view only and report the item's action. Each
 * observed update rewrites the text, icon, tint and text color together.
 */
package app.adapter.delegates

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.actionitems.CommonActionAdapterItem
import app.actionsheet.ActionSheetAction
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.actionsheet.impl.R

fun iconTextItemDelegate(onClick: (ActionSheetAction) -> Unit): AdapterDelegate<CommonActionAdapterItem> =
        AdapterDelegateImpl(R.layout.item_action_icon_text, IconTextItemMatcher, { bindIconTextItem(onClick, it) }, IconTextItemInflater)

private fun bindIconTextItem(onClick: (ActionSheetAction) -> Unit, viewHolder: DelegateViewHolder<CommonActionAdapterItem>) {
    val textView = viewHolder.itemView.findViewById<AppCompatTextView>(R.id.title)

    // The item is read when the click happens, so a recycled holder reports the action of the item
    // it currently holds.
    textView.setOnClickListener { onIconTextClicked(onClick, viewHolder, it) }

    viewHolder.observe { updateIconText(textView, viewHolder, it) }
}

private fun onIconTextClicked(onClick: (ActionSheetAction) -> Unit, viewHolder: DelegateViewHolder<CommonActionAdapterItem>, it: View?) {
    onClick.invoke(viewHolder.item.actionType)
}

private fun updateIconText(textView: AppCompatTextView, viewHolder: DelegateViewHolder<CommonActionAdapterItem>, it: List<Any?>) {
    textView.setText(viewHolder.item.title)
    textView.setCompoundDrawablesWithIntrinsicBounds(viewHolder.item.icon, 0, 0, 0)
    // A single empty state set matches every view state, so the icon takes the item's color
    // whether the view is pressed, disabled or normal.
    textView.setCompoundDrawableTintList(ColorStateList(arrayOf(IntArray(0)), intArrayOf(viewHolder.item.color)))
    textView.setTextColor(viewHolder.item.color)
}
