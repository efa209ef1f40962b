/*
 * Builds the list delegate for slider progress items. Any item of that type matches, the view is
 * inflated from the layout id passed to the inflater, and the setup step hands each holder to the
 * badge animation binder. No per-item data is bound here.
 */
package paywall.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.AdapterDelegate
import delegates.BadgeAnimationBinder
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R
import app.widget.SliderProgressItem

object FooterDelegates {

    private object Inflater : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, viewType: Int): View {
            // The view type is used as the layout resource to inflate. attachToRoot is false
            // because the list attaches the view itself, while the parent still supplies layout
            // params.
            return LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        }
    }

    private object Predicate : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int): Boolean {
            return item is SliderProgressItem
        }
    }

    @JvmStatic
    fun create(): AdapterDelegate<SliderProgressItem> {
        fun setupViews(holder: DelegateViewHolder<SliderProgressItem>) {
            BadgeAnimationBinder.bind(holder)
        }

        return AdapterDelegateImpl(
            layoutId = R.layout.item_paywall_slider_progress,
            matcher = Predicate,
            initializer = ::setupViews,
            inflater = Inflater
        )
    }
}
