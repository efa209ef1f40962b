/*
 * Builds the list-adapter delegate for one feature row: a title with a 20dp start icon, the item's
 * colour, and a strikethrough plus a blocked click when the feature is not allowed. The factory
 * passes a matcher, an inflater and an initializer to AdapterDelegateImpl. The initializer runs
 * once per view holder: it finds the title, saves its original paint flags, and registers a click
 * listener and a payload binder. Each bind then either adds the strikethrough or goes back to the
 * saved flags, so a reused row never keeps a stale strikethrough.
 */
package app.paywall5

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.androidutil.DimensUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import subscription.ui.items.FeatureAdapterItemLto as FeatureAdapterItem

object FeatureItemDelegate {

    fun createFeatureItemDelegate(
        onClick: (feature: Feature) -> Unit
    ): AdapterDelegate<FeatureAdapterItem> =
        AdapterDelegateImpl<FeatureAdapterItem>(
            layoutId = R.layout.item_paywall_feature,
            matcher = FeatureItemMatcher,
            initializer = { initView(onClick, it) },
            inflater = FeatureItemInflater
        )

    private fun initView(
        onClick: (feature: Feature) -> Unit,
        holder: DelegateViewHolder<FeatureAdapterItem>
    ) {
        val title = holder.findViewById<TextView>(R.id.feature_title)
        holder.itemView.setOnClickListener { onItemClick(holder, onClick, it) }

        // Read once, before any bind, so bindItem can restore the unstruck flags when a reused row
        // switches back to an allowed feature.
        val paintFlags = title.paintFlags

        holder.onPayloads { bindItem(title, holder, paintFlags, it) }
    }

    private fun onItemClick(
        holder: DelegateViewHolder<FeatureAdapterItem>,
        onClick: (feature: Feature) -> Unit,
        view: View
    ) {
        // The holder's current item is read at click time, so a reused row reports the feature it
        // shows now.
        val adapterItem = holder.item
        // Disallowed features are ignored here even if the view still receives a click.
        if (adapterItem.isAllowed) {
            onClick(adapterItem.feature)
        }
    }

    private fun bindItem(
        text: TextView,
        holder: DelegateViewHolder<FeatureAdapterItem>,
        paintFlags: Int,
        payloads: List<Any>
    ) {
        val item = holder.item
        text.setText(item.title)
        text.setTextColor(item.titleColor)
        text.setIcon(item.icon)

        // Disallowed rows also stop taking clicks, on top of the isAllowed check in onItemClick.
        holder.itemView.isClickable = item.isAllowed

        // Unavailable features are struck through
        text.paintFlags = when (item.isAllowed) {
            // Adds to the current flags; the else branch returns to the flags saved in initView.
            false -> text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else -> paintFlags
        }
    }

    private fun TextView.setIcon(@DrawableRes icon: Int) {
        // The result is nullable; when it is null, setBounds is skipped and the start drawable is
        // cleared.
        val dr = context.getDrawable(icon)
        val drawableSize = DimensUtils.dpToPx(20)

        // setCompoundDrawables uses the bounds as given, so they are set first, here as a 20dp
        // square.
        dr?.setBounds(0, 0, drawableSize, drawableSize)

        setCompoundDrawables(dr, null, null, null)
    }

    private object FeatureItemMatcher : Function2<ListItem, Int, Boolean> {
        /**
         * Claims any FeatureAdapterItem and ignores the view type argument.
         */
        override fun invoke(item: ListItem, viewHolderType: Int): Boolean =
            item is FeatureAdapterItem
    }

    private object FeatureItemInflater : Function2<ViewGroup, Int, View> {
        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        override fun invoke(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
