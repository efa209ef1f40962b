/*
 * Builds a delegate that matches FeaturesItem rows and shows their items in a nested list. The
 * initializer creates a BannerAdapter with one PlanItemDelegate and attaches it to the nested
 * view. The onPayloads block passes the current item's items to that adapter. A click on a feature
 * goes on to the onFeatureClicked callback given to create.
 */
package paywall.adapters

import androidx.recyclerview.widget.RecyclerView
import app.billing5.FeaturesItem
import adapter.AdapterDelegate
import adapter.BannerAdapter
import adapter.ListItem
import dsl.AdapterDelegateImpl
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import feed.diff.ExtraElementItemDiffCallback

object FeatureListDelegate {

	private val FeatureListMatcher = { item: ListItem, _: Int ->
		item is FeaturesItem
	}

	private val FeatureListInflater: (ViewGroup, Int) -> View = { parent, layoutId ->
		LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
	}

	fun create(onFeatureClicked: (Feature) -> Unit): AdapterDelegate<FeaturesItem> {
		return AdapterDelegateImpl(
			layoutId = R.layout.v,
			matcher = FeatureListMatcher,
			inflater = FeatureListInflater,
			initializer = { holder ->
				val recycler = holder.findViewById<RecyclerView>(R.id.e)

				val featuresAdapter = BannerAdapter(
					delegates = setOf(
						PlanItemDelegate.create { onFeatureClicked(it) }
					),
					diffCallback = ExtraElementItemDiffCallback()
				)

				with (recycler) {
					adapter = featuresAdapter
					animation = null
					overScrollMode = View.OVER_SCROLL_NEVER
					// Fixed size tells the nested list that setItems changes do not alter its own
					// bounds.
					setHasFixedSize(true)
				}

				holder.onPayloads {
					featuresAdapter.setItems(holder.item.items)
				}
			}
		)
	}
}
