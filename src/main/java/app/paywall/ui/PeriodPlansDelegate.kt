/*
 * Builds the list delegate for PeriodAdapterItem rows, which show three plan tiles for week, month
 * and year. A click on a tile reports the matching Period to the caller's callback. On every
 * payload, the handler copies prices, badges, per-week prices and tile backgrounds from the bound
 * item. It then shows or hides each trial label. Visible labels get a horizontal gradient shader
 * across the label's width, built by createGradient. setGradientText applies that shader at once
 * when the label is already laid out. Otherwise, it waits for one layout pass with a listener that
 * removes itself.
 */
package app.paywall.ui

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.telralio.subscriptions.paywall.impl.R
import app.slider.PeriodAdapterItemPw2 as PeriodAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.billing.subscriptions.Period

object PeriodPlansDelegate {

    private object PeriodPlansItemMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int): Boolean = item is PeriodAdapterItem
    }

    private object PeriodPlansViewInflater : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater
                .from(parent.context)
                .inflate(viewType, parent, false)
        }
    }

    fun createPlansDelegate(
        onClick: (Period) -> Unit,
    ): AdapterDelegate<PeriodAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.r,
        matcher = PeriodPlansItemMatcher,
        initializer = { holder -> setupPlans(onClick, holder) },
        inflater = PeriodPlansViewInflater,
    )

    /**
     * The views are looked up once per holder. Click listeners send fixed Period values, so they
     * need no rebinding, while all item data is applied in the payload block.
     */
    private fun setupPlans(
        onClick: (Period) -> Unit,
        holder: DelegateViewHolder<PeriodAdapterItem>,
    ) {
        val week = holder.findViewById<View>(R.id.I)
        val month = holder.findViewById<View>(R.id.H)
        val year = holder.findViewById<View>(R.id.J)
        val weekTrial = holder.findViewById<TextView>(R.id.B)
        val monthTrial = holder.findViewById<TextView>(R.id.t)
        val yearTrial = holder.findViewById<TextView>(R.id.F)
        val weekPrice = holder.findViewById<TextView>(R.id.A)
        val monthPrice = holder.findViewById<TextView>(R.id.s)
        val yearPrice = holder.findViewById<TextView>(R.id.E)
        val monthBadge = holder.findViewById<TextView>(R.id.q)
        val yearBadge = holder.findViewById<TextView>(R.id.C)
        val monthWeek = holder.findViewById<TextView>(R.id.r)
        val yearWeek = holder.findViewById<TextView>(R.id.D)
        week.setOnClickListener {
            onClick.invoke(Period.WEEK)
        }
        month.setOnClickListener {
            onClick.invoke(Period.MONTH)
        }
        year.setOnClickListener {
            onClick.invoke(Period.YEAR)
        }
        // Every field is reassigned on each call, so a rebound holder shows no values left from
        // its previous item.
        holder.onPayloads { payloads ->
            val positions = floatArrayOf(0f, 0.5f, 1.0f )
            weekTrial.setGradientText(holder, positions, holder.item.weekTrialEnabled)
            monthTrial.setGradientText(holder, positions, holder.item.monthTrialEnabled)
            yearTrial.setGradientText(holder, positions, holder.item.yearTrialEnabled)
            weekPrice.text = holder.item.weekPrice
            monthPrice.text = holder.item.monthPrice
            yearPrice.text = holder.item.yearPrice
            monthBadge.text = holder.item.monthBadge
            yearBadge.text = holder.item.yearBadge
            monthWeek.text = holder.item.monthWeekPrice
            yearWeek.text = holder.item.yearWeekPrice
            week.background = holder.item.weekBackground
            month.background = holder.item.monthBackground
            year.background = holder.item.yearBackground
        }
    }

    /**
     * A hidden label is set to GONE and keeps whatever shader it had. Only visible labels get a
     * new gradient, sized to their own width.
     */
    private fun TextView.setGradientText(
        holder: DelegateViewHolder<PeriodAdapterItem>,
        positions: FloatArray,
        isVisible: Boolean,
    ) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            // The gradient needs the final width, so wait for layout if it is not done yet
            if (isLaidOut && !isLayoutRequested) {
                paint.shader = createGradient(holder, positions, width.toFloat())
            } else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            // Removing the listener before building the shader makes it fire for
                            // one layout only; the width it reads has been set by that layout.
                            view.removeOnLayoutChangeListener(this)
                            paint.shader = createGradient(holder, positions, width.toFloat())
                        }
                    }
                )
            }
        }
    }

    /**
     * The gradient spans from x = 0 to the label's width. Example: for width 200, the three colors
     * fall at 0, 100 and 200 px. gradientColors must have as many entries as positions (three
     * here), or LinearGradient throws IllegalArgumentException.
     */
    private fun createGradient(
        holder: DelegateViewHolder<PeriodAdapterItem>,
        positions: FloatArray,
        width: Float,
    ): LinearGradient {
        return LinearGradient(
            0f,
            0f,
            width,
            0f,
            holder.item.gradientColors.toIntArray(),
            positions,
            Shader.TileMode.MIRROR,
        )
    }
}
