/*
 * Builds a delegate that matches HeaderFeatureItem rows and shows each one as a single image;
 * BannerDelegate uses it for its banner pages.
 */
package paywall.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.billing5.HeaderFeatureItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import co.telralio.subscriptions.paywall.impl.R

object IconDelegate {

	private val IconMatcher = { item: ListItem, _: Int ->
		item is HeaderFeatureItem
	}

	private val IconInflater: (ViewGroup, Int) -> View = { parent, layoutId ->
		LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
	}

	fun create(): AdapterDelegate<HeaderFeatureItem> {
		return AdapterDelegateImpl(
			layoutId = R.layout.w,
			matcher = IconMatcher,
			inflater = IconInflater,
			initializer = { holder ->
				val icon = holder.findViewById<ImageView>(R.id.d)

				holder.onPayloads {
					// The view is looked up once in the initializer, and only the image resource
					// is applied from each bound item.
					icon.setImageResource(holder.item.image)
				}
			}
		)
	}
}
