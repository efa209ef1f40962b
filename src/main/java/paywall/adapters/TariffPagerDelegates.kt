/*
 * Builds the list delegate for the tariff slider item, which combines a pager of feature pages, a
 * tab strip and three period rows. Setup runs per holder: it finds the views, wires the period
 * clicks, creates the inner pager adapter and page callback, then registers a bind block. That
 * block copies the item's trial badges, pages, tab titles, prices, badges and backgrounds into the
 * views. The per-holder flags isBinding and needSelectTab are shared between the bind block and
 * the page callback, so pager moves caused while binding are not passed to onPageSelected.
 */
package paywall.adapters

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapter.AdapterDelegate
import adapter.BannerAdapter
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import feed.diff.ExtraElementItemDiffCallback
import app.widget.SliderAdapterItemPw3 as SliderItem
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

object TariffPagerDelegates {

    private object Predicate : (ListItem, Int) -> Boolean {
        /**
         * Matches by type only; the position argument is ignored.
         */
        override fun invoke(item: ListItem, position: Int): Boolean {
            return item is SliderItem
        }
    }

    private object Inflater : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
        }
    }

    @JvmStatic
    fun create(
        onPageSelected: (Tariff) -> Unit,
        onFeatureClicked: (Feature) -> Unit,
        onPeriodClick: (Period) -> Unit
    ): AdapterDelegate<SliderItem> {
        fun setupViews(holder: DelegateViewHolder<SliderItem>) {
            // Stops for a three-color gradient at the start, halfway point and end. LinearGradient
            // requires the color array to match this length, so gradientColors must hold exactly
            // three colors.
            val weekGradientPositions = floatArrayOf(0F, 0.5F, 1F)

            val viewPager = holder.findViewById<ViewPager2>(R.id.K)
            val tabLayout = holder.findViewById<TabLayout>(R.id.g)
            val week = holder.findViewById<View>(R.id.I)
            val month = holder.findViewById<View>(R.id.H)
            val year = holder.findViewById<View>(R.id.J)
            val weekTrialBadge = holder.findViewById<TextView>(R.id.B)
            val monthTrialBadge = holder.findViewById<TextView>(R.id.t)
            val yearTrialBadge = holder.findViewById<TextView>(R.id.F)
            val weekPrice = holder.findViewById<TextView>(R.id.A)
            val monthPrice = holder.findViewById<TextView>(R.id.s)
            val yearPrice = holder.findViewById<TextView>(R.id.E)

            val yearBadge = holder.findViewById<TextView>(R.id.C)
            val monthBadge = holder.findViewById<TextView>(R.id.q)
            val monthWeekPrice = holder.findViewById<TextView>(R.id.r)
            val yearWeekPrice = holder.findViewById<TextView>(R.id.D)

            // Each row reports a fixed period, whatever item is bound.
            week.setOnClickListener { onPeriodClick(Period.WEEK) }
            month.setOnClickListener { onPeriodClick(Period.MONTH) }
            year.setOnClickListener { onPeriodClick(Period.YEAR) }

            // The gradient runs horizontally from x 0 to the given width. For a width of 200 the
            // middle color sits at 100, and MIRROR reflects the colors past the ends instead of
            // clamping.
            fun createGradient(width: Float) = LinearGradient(
                0f,
                0f,
                width,
                0f,
                holder.item.periodItem.gradientColors.toIntArray(),
                weekGradientPositions,
                Shader.TileMode.MIRROR
            )

            // Shows or hides the view, and when it is shown, draws its text with the gradient. A
            // hidden view keeps whatever shader it already had.
            fun setText(textView: TextView, show: Boolean) {
                textView.isVisible = show
                if (show) {
                    // The gradient needs the final width, so wait for layout if it is not done yet
                    if (!textView.isLaidOut || textView.isLayoutRequested) {
                        textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                                // The listener removes itself on its first call, so the shader is
                                // set once, using the width that layout produced.
                                v.removeOnLayoutChangeListener(this)
                                textView.paint.shader = createGradient(textView.width.toFloat())
                            }
                        })
                    } else {
                        textView.paint.shader = createGradient(textView.width.toFloat())
                    }
                }
            }

            // Set while the bound item is applied, so page changes it causes are not reported
            var isBinding = false

            // Per holder. Only the first bind selects the item's initial tab, so later binds leave
            // the user's tab choice alone.
            var needSelectTab = true

            val adapter = BannerAdapter(
                delegates = setOf(
                    FeatureListDelegate.create { feature ->
                        onFeatureClicked(feature)
                    }
                ),
                diffCallback = ExtraElementItemDiffCallback()
            )
            viewPager.adapter = adapter

            // Keeps up to two pages on each side of the current one alive, so swiping does not
            // rebuild them.
            viewPager.offscreenPageLimit = 2

            // ViewPager2 hosts its pages in an inner RecyclerView as its first child. The safe
            // cast skips this tuning if that child is anything else.
            val recyclerView = viewPager.getChildAt(0) as? RecyclerView

            if (recyclerView != null) {
                recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                recyclerView.animation = null
                recyclerView.setHasFixedSize(true)
            }

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (!isBinding) {
                        // Only positions 0 and 1 map to tariffs; any other page is ignored.
                        if (position == 0) {
                            onPageSelected(Tariff.BASIC)
                        }
                        if (position == 1) {
                            onPageSelected(Tariff.PLUS)
                        }
                    }
                }
            })

            // The tab setup lambda is empty, so tabs start without titles; the bind block fills
            // them in.
            val mediator = TabLayoutMediator(
                tabLayout,
                viewPager
            ) { tab: TabLayout.Tab, position: Int ->
            }

            // Attaching links the two views, so the tabs follow the pager's adapter and selecting
            // a tab scrolls the pager.
            mediator.attach()

            holder.bindPayloads {
                setText(weekTrialBadge, holder.item.periodItem.weekTrialEnabled)
                setText(monthTrialBadge, holder.item.periodItem.monthTrialEnabled)
                setText(yearTrialBadge, holder.item.periodItem.yearTrialEnabled)

                // Raised before the adapter update and the tab selection, because either can move
                // the pager and fire onPageSelected.
                isBinding = true

                adapter.setItems(holder.item.sliderItems)

                // Titles are matched to tabs by index. Tabs not present yet (getTabAt returns
                // null) are skipped, and a title is written only when it differs from the current
                // text.
                holder.item.tabs.forEachIndexed { index, title ->
                    val tab = tabLayout.getTabAt(index)
                    if (tab != null && tab.text != title) {
                        tab.text = title
                    }
                }
                if (needSelectTab) {
                    needSelectTab = false
                    // If selectedTab is out of range, getTabAt returns null and nothing is
                    // selected. The flag is already cleared, so later binds do not try again.
                    tabLayout.getTabAt(holder.item.selectedTab)?.select()
                }

                // These values are reassigned on every bind. Nothing here checks which ones
                // changed.
                weekPrice.text = holder.item.periodItem.weekPrice
                monthPrice.text = holder.item.periodItem.monthPrice
                yearPrice.text = holder.item.periodItem.yearPrice
                monthBadge.text = holder.item.periodItem.monthBadge
                yearBadge.text = holder.item.periodItem.yearBadge
                monthWeekPrice.text = holder.item.periodItem.monthWeekPrice
                yearWeekPrice.text = holder.item.periodItem.yearWeekPrice
                week.background = holder.item.periodItem.weekBackground
                month.background = holder.item.periodItem.monthBackground
                year.background = holder.item.periodItem.yearBackground

                // Cleared last, so page changes after this point reach onPageSelected again.
                isBinding = false
            }
        }

        return AdapterDelegateImpl(
            layoutId = R.layout.y,
            matcher = Predicate,
            initializer = ::setupViews,
            inflater = Inflater
        )
    }
}
