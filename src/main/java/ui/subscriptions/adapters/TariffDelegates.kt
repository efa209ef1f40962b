/*
 * Builds the delegate for PlanAdapterItem rows: a selectable tariff card showing a price, period,
 * description, current-plan mark and a discount badge whose text is painted with a horizontal
 * gradient. bindTariffView finds the views and sets the click listener once, then registers a bind
 * block that fills the views and applies the shader. The gradient spans the badge's pixel width,
 * so it is built at once only when the badge is already laid out. Otherwise TariffLayoutListener
 * builds it on the next layout and then removes itself.
 */
package ui.subscriptions.adapters

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import co.telralio.subscriptions.upgrade.impl.R
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import ui.adapter.item2.PlanAdapterItem

object TariffDelegates {
    object TariffItemMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int): Boolean =
            item is PlanAdapterItem
    }

    object TariffViewCreator : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    /**
     * The gradient runs along x at y 0 across the given width, and MIRROR reflects the colors past
     * each end. With stops 0, 0.5 and 1 and width 200, the colors sit at x 0, 100 and 200.
     * LinearGradient requires the colors and stops arrays to be the same length.
     */
    private fun buildGradient(stops: FloatArray, width: Float, colors: IntArray): LinearGradient =
        LinearGradient(0f, 0f, width, 0f, colors, stops, Shader.TileMode.MIRROR)

    fun createTariffDelegate(onClick: (Tariff, Period) -> Unit): AdapterDelegate<PlanAdapterItem> =
        AdapterDelegateImpl(
            R.layout.item_tariff,
            TariffItemMatcher,
            { holder -> bindTariffView(onClick, holder) },
            TariffViewCreator
        )

    private fun bindTariffView(
        onClick: (Tariff, Period) -> Unit,
        holder: DelegateViewHolder<ListItem>
    ) {
        val radioButton = holder.findViewById<CheckBox>(R.id.check_box)
        val title = holder.findViewById<TextView>(R.id.tariff_title)
        val price = holder.findViewById<TextView>(R.id.price)
        val periodTitle = holder.findViewById<TextView>(R.id.period_title)
        val discountTitle = holder.findViewById<TextView>(R.id.discount_title)
        val currentMark = holder.findViewById<TextView>(R.id.current_mark)
        val description = holder.findViewById<TextView>(R.id.description)

        // The item is read when the click happens, so after a rebind the click reports the new
        // item's tariff and period.
        holder.itemView.setOnClickListener { onTariffClick(onClick, holder) }

        // These three stops mean gradientColors needs exactly three entries to match them.
        val stops = floatArrayOf(0f, 0.5f, 1f)

        holder.bind {
            bindTariff(
                title,
                holder,
                radioButton,
                price,
                periodTitle,
                description,
                discountTitle,
                currentMark
            )

            // The gradient needs the measured width, so wait for layout if it has not happened yet
            if (!discountTitle.isLaidOut || discountTitle.isLayoutRequested) {
                // The listener reads the item when layout happens, so a rebind before layout still
                // paints the latest item's colors.
                discountTitle.addOnLayoutChangeListener(
                    TariffLayoutListener(discountTitle, holder, stops)
                )
            } else {
                // The view is already laid out, so its current width is used right away. Without
                // gradientColors the shader is cleared.
                val paint = discountTitle.paint
                val width = discountTitle.width.toFloat()
                paint.shader = holder.item<PlanAdapterItem>().gradientColors?.toIntArray()?.let {
                    createGradient(stops, width, it)
                }
                // Changing the Paint directly does not trigger a redraw, so the view is
                // invalidated to show the new shader.
                discountTitle.invalidate()
            }
        }
    }

    private fun onTariffClick(
        onClick: (Tariff, Period) -> Unit,
        holder: DelegateViewHolder<ListItem>
    ) {
        onClick(
            holder.item<PlanAdapterItem>().tariff,
            holder.item<PlanAdapterItem>().period
        )
    }

    private fun bindTariff(
        title: TextView,
        holder: DelegateViewHolder<ListItem>,
        radioButton: CheckBox,
        price: TextView,
        periodTitle: TextView,
        description: TextView,
        discountTitle: TextView,
        currentMark: TextView
    ) {
        title.text = holder.item<PlanAdapterItem>().title
        radioButton.isChecked = holder.item<PlanAdapterItem>().selected
        price.text = holder.item<PlanAdapterItem>().price
        periodTitle.text = holder.item<PlanAdapterItem>().periodTitle
        description.text = holder.item<PlanAdapterItem>().description
        discountTitle.text = holder.item<PlanAdapterItem>().discountTitle
        // A null discountTitle sets the badge to GONE, and any text, even empty, shows it.
        discountTitle.isVisible = holder.item<PlanAdapterItem>().discountTitle != null
        currentMark.isVisible = holder.item<PlanAdapterItem>().isCurrent
        // The card background is a resource id from the item. The badge background, set next, is
        // the item's drawable object.
        holder.itemView.setBackgroundResource(holder.item<PlanAdapterItem>().background)
        discountTitle.background = holder.item<PlanAdapterItem>().badgeBackground
    }

    fun createGradient(stops: FloatArray, width: Float, colors: IntArray): LinearGradient =
        buildGradient(stops, width, colors)

    /**
     * A one-shot listener: it removes itself before doing any work, so later layouts do not
     * rebuild the shader.
     */
    class TariffLayoutListener(
        private val textView: TextView,
        private val holder: DelegateViewHolder<ListItem>,
        private val stops: FloatArray
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            view.removeOnLayoutChangeListener(this@TariffLayoutListener)
            val paint = textView.paint
            val width = textView.width.toFloat()
            // When gradientColors is null, the shader is cleared rather than left from an earlier
            // item.
            val colors = holder.item<PlanAdapterItem>().gradientColors
            paint.shader = colors?.toIntArray()?.let {
                createGradient(stops, width, colors = it)
            }
        }
    }
}
