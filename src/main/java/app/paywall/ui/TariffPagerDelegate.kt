/*
 * Binds the tariff row: a ViewPager2 of feature pages linked to a TabLayout. Setup builds the
 * adapter, styles the pager, sets its padding and adds the page listener. The onPayloads block
 * then pushes the item's pages, tab titles, indicator and first selection. Two shared boolean
 * boxes connect these parts: isUpdating mutes tariff reports during an update, and
 * isInitialSelection lets only the first update apply the selected tab.
 */
package app.paywall.ui

import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.androidutil.DimensUtils
import app.slider.TabSliderItem
import adapter.AdapterDelegate
import adapter.BannerAdapter
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import explore.items.ItemDiffCallback
import kotlin.jvm.internal.Ref
import mobi.garlavel.billing.subscriptions.Tariff

fun tariffPagerDelegate(
    onPageSelected: (Tariff) -> Unit,
    onFeatureClicked: (Feature) -> Unit
): AdapterDelegate<TabSliderItem> = AdapterDelegateImpl(
    R.layout.t,
    TariffPagerItemMatcher,
    {
        it.bindTariffPager(onFeatureClicked, onPageSelected)
    },
    TariffPagerViewInflater
)

private fun DelegateViewHolder<TabSliderItem>.bindTariffPager(
    onFeatureClicked: (Feature) -> Unit,
    onPageSelected: (Tariff) -> Unit
) {
    val pager = findViewById<ViewPager2>(R.id.K)
    val tabLayout = findViewById<TabLayout>(R.id.g)
    // Set while items are rebound, so page changes made by the update don't report a tariff
    val isUpdating = Ref.BooleanRef()
    val isInitialSelection = Ref.BooleanRef().apply { element = true }
    // Created on the first update, so the indicator colour comes from the first bound item and the
    // same drawable is reused afterwards.
    val tabIndicator = lazy {
        TabIndicatorDrawable(
            indicatorHeight = DimensUtils.dpToPx(1),
            indicatorColor = item.tabIndicatorColor,
            extraWidth = DimensUtils.dpToPx(10)
        )
    }
    val diffCallback = ItemDiffCallback()
    val tabsAdapter = BannerAdapter(
        setOf(featuresAdapterDelegate { feature ->
            onFeatureClicked(feature)
        }), diffCallback
    )
    // The adapter must be set before TabLayoutMediator.attach, which fails on a pager without one.
    pager.adapter = tabsAdapter
    pager.setPageTransformer(MarginPageTransformer(DimensUtils.dpToPx(12)))
    pager.offscreenPageLimit = 2
    // The pager's first child is used as a RecyclerView; the safe cast skips these tweaks if it
    // isn't one.
    val recyclerView = pager.getChildAt(0) as? RecyclerView
    recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
    recyclerView?.animation = null
    recyclerView?.setHasFixedSize(true)

    // Runs once before the first draw, when itemView has a measured width. For example, a 1000px
    // row at density 1 gets side padding max(24, (1000 - 576) / 2) = 212px.
    OneShotPreDrawListener.add(
        itemView,
        PagePaddingRunnable(itemView, pager)
    )

    pager.registerOnPageChangeCallback(TariffPageChangeListener(
        isUpdating,
        onPageSelected
    ))

    // Tab titles are set when the item is bound
    TabLayoutMediator(tabLayout, pager) { _, _ -> }.attach()

    onPayloads {
        updateTabs(isUpdating, tabsAdapter, tabLayout, isInitialSelection, tabIndicator)
    }
}

private fun DelegateViewHolder<TabSliderItem>.updateTabs(
    isUpdating: Ref.BooleanRef,
    tabsAdapter: BannerAdapter,
    tabLayout: TabLayout,
    isInitialSelection: Ref.BooleanRef,
    tabIndicator: Lazy<TabIndicatorDrawable>
) {
    // Page callbacks that fire before the flag is cleared below are not reported as tariff
    // selections.
    isUpdating.element = true
    tabsAdapter.setItems(item.items)
    tabLayout.setSelectedTabIndicator(tabIndicator.value)
    // A title is written only when it has changed; an index beyond the tabs the mediator created
    // gives null and is skipped.
    item.tabs.forEachIndexed { index, title ->
        tabLayout.getTabAt(index)?.takeUnless { it.text == title }?.text = title
    }
    // Only the first update applies selectedTab, so later rebinds don't move away from a page the
    // user chose.
    if (isInitialSelection.element) {
        isInitialSelection.element = false
        tabLayout.getTabAt(item.selectedTab)?.select()
    }
    isUpdating.element = false
}
