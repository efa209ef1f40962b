/*
 * Builds the delegate for the week, month and year plan selector. Click listeners are set during
 * setup and report the tapped Period. Each bind copies prices, badges, per-week prices and
 * backgrounds from the item's PeriodPricing. It also shows each period's trial label only when
 * that trial is enabled, painting the label with a horizontal gradient sized to its width.
 */
package paywall.adapters2

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import app.billing5.PeriodItem
import app.billing5.PeriodPricing
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R
import mobi.garlavel.billing.subscriptions.Period

/**
 * Views are looked up once here and captured by the bind lambda, which re-reads holder.item on
 * every bind.
 */
private fun bindPeriodSelector(onPeriodClick: (Period) -> Unit, holder: DelegateViewHolder<PeriodItem>) {
    val weekContainer = holder.findViewById<View>(R.id.I)
    val monthContainer = holder.findViewById<View>(R.id.H)
    val yearContainer = holder.findViewById<View>(R.id.J)

    val monthBadge = holder.findViewById<TextView>(R.id.q)
    val yearBadge = holder.findViewById<TextView>(R.id.C)
    val weekPrice = holder.findViewById<TextView>(R.id.A)
    val monthPrice = holder.findViewById<TextView>(R.id.s)
    val yearPrice = holder.findViewById<TextView>(R.id.E)
    val monthPerWeek = holder.findViewById<TextView>(R.id.r)
    val yearPerWeek = holder.findViewById<TextView>(R.id.D)

    val yearTrialGradient = holder.findViewById<TextView>(R.id.F)
    val monthTrialGradient = holder.findViewById<TextView>(R.id.t)
    val weekTrialGradient = holder.findViewById<TextView>(R.id.B)

    weekContainer.setOnClickListener {
        onPeriodClick(Period.WEEK)
    }

    monthContainer.setOnClickListener {
        onPeriodClick(Period.MONTH)
    }

    yearContainer.setOnClickListener {
        onPeriodClick(Period.YEAR)
    }

    // Three stops at the left, middle and right. LinearGradient needs gradientColors to hold the
    // same number of colors, here 3.
    val colorPositions = floatArrayOf(0.0f, 0.5f, 1.0f)

    holder.bind {
        val item = holder.item as PeriodItem

        val status = item.periodItem

        applyTextGradient(status, colorPositions, weekTrialGradient, status.weekTrialEnabled)
        applyTextGradient(status, colorPositions, monthTrialGradient, status.monthTrialEnabled)
        applyTextGradient(status, colorPositions, yearTrialGradient, status.yearTrialEnabled)

        weekPrice.text = status.weekPrice
        monthPrice.text = status.monthPrice
        yearPrice.text = status.yearPrice

        monthBadge.text = status.monthBadge
        yearBadge.text = status.yearBadge

        monthPerWeek.text = status.monthWeekPrice
        yearPerWeek.text = status.yearWeekPrice

        weekContainer.background = status.weekBackground
        monthContainer.background = status.monthBackground
        yearContainer.background = status.yearBackground
    }
}

/**
 * Hides the label when it is not visible and leaves its shader unchanged. Otherwise, a view that
 * is laid out with no pending layout gets the shader at once. If not, a one-shot layout listener
 * sets the shader once the final width is known.
 */
private fun applyTextGradient(
    status: PeriodPricing,
    colorPositions: FloatArray,
    textView: TextView,
    visible: Boolean
) {
    textView.visibility = if (visible) View.VISIBLE else View.GONE
    if (visible) {
        if (textView.isLaidOut && !textView.isLayoutRequested) {
            textView.paint.shader =
                createGradientShader(status, colorPositions, textView.width.toFloat())
        } else {
            textView.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first stops later layout passes from rebuilding
                        // the shader.
                        v.removeOnLayoutChangeListener(this)

                        textView.paint.shader =
                            createGradientShader(status, colorPositions, textView.width.toFloat())
                    }
                },
            )
        }
    }
}

/**
 * Horizontal gradient from x 0 to the label width. At 200 px the stops fall at 0, 100 and 200, and
 * MIRROR reflects the colors past either end.
 */
private fun createGradientShader(
    status: PeriodPricing,
    colorPositions: FloatArray,
    width: Float
): LinearGradient {
    return LinearGradient(
        0f,
        0f,
        width,
        0f,
        status.gradientColors.toIntArray(),
        colorPositions,
        Shader.TileMode.MIRROR,
    )
}

/**
 * Passes the click callback into each holder's setup.
 */
fun createPeriodSelectorDelegate(onPeriodClick: (Period) -> Unit): AdapterDelegate<PeriodItem> = AdapterDelegateImpl(
    layoutId = R.layout.F,
    matcher = PeriodItemCheck,
    initializer = {
        bindPeriodSelector(onPeriodClick, it)
    },
    inflater = PeriodInflater,
)
