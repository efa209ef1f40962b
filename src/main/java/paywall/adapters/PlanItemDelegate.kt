/*
 * Builds a delegate for FeatureAdapterItemPw3 rows, imported as FeatureItem, that shows a feature
 * title with a leading icon. The initializer looks up views, sets one click listener and saves the
 * subtitle's starting paint flags. The onPayloads block applies the current item's text, colour,
 * icon, clickability, strike-through and icon visibility.
 */
package paywall.adapters

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.androidutil.dpToPx
import app.widget.FeatureAdapterItemPw3 as FeatureItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R

object PlanItemDelegate {

	private val PlanItemMatcher = { item: ListItem, _: Int ->
		item is FeatureItem
	}

	private val PlanItemInflater: (ViewGroup, Int) -> View = { parent, layoutId ->
		LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
	}

	fun create(onClick: (Feature) -> Unit): AdapterDelegate<FeatureItem> {
		return AdapterDelegateImpl(
			layoutId = R.layout.u,
			matcher = PlanItemMatcher,
			inflater = PlanItemInflater,
			initializer = { holder ->
				val subtitle = holder.findViewById<TextView>(R.id.z)
				val icon = holder.findViewById<TextView>(R.id.u)
				holder.itemView.setOnClickListener {
					// The item is read at click time, so a row bound as not allowed sends nothing.
					if (holder.item.isAllowed)
						onClick(holder.item.feature)
				}

				val rawPaintFlags = subtitle.paintFlags

				holder.onPayloads {
					subtitle.setText(holder.item.title)
					subtitle.setTextColor(holder.item.titleColor)

					subtitle.setLeadingIcon(holder.item.icon)

					// Strike-through is added to the current flags but removed by restoring
					// rawPaintFlags, so a row bound as not allowed and then allowed loses it.
					holder.itemView.isClickable = holder.item.isAllowed

					// Features that are not allowed are shown struck through
					subtitle.paintFlags =
						if (!holder.item.isAllowed) (subtitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
				 		else rawPaintFlags

					icon.visibility = if (holder.item.isNeedPlusOnlyIcon) View.VISIBLE else View.GONE
				}
			}
		)
	}

	private fun TextView.setLeadingIcon(@DrawableRes icon: Int) {
		val drawable = context.getDrawable(icon)
		val size = 20.dpToPx()

		// setCompoundDrawables uses the drawable's own bounds, so they are set to a 20 dp square
		// first; a null drawable leaves the start slot empty.
		drawable?.setBounds(0, 0, size, size)

		setCompoundDrawables(drawable, null, null, null)
	}
}
