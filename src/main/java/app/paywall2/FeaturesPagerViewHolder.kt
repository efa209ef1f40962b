/*
 * Builds a looping carousel of feature cards in a ViewPager2. Which features appear depends on the
 * subscription criterion, with a random one of ads or saving placed first. Both ends are padded
 * with copies, and the list goes to a BannerAdapter with one feature delegate. A scroll listener
 * jumps from each copy to the real item, and the copies' tabs are hidden. Tapping a card or the
 * view advances one page, while the subscribe button passes the current page's feature to
 * featureClick.
 */
package app.paywall2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.androidutil.DimensUtils
import app.features.profile.PaidSubscriptionCriterion
import adapter.BannerAdapter
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import co.briroto.x.R.id as ViewIds
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ui.view.base.ViewHolderBase

class FeaturesPagerViewHolder(
    view: View,
    featureClick: (Feature) -> Unit,
    paidSubscriptionCriterion: PaidSubscriptionCriterion,
    gradientColors: List<Int>,
) : ViewHolderBase(view) {

    /**
     * Keeps the loop seamless by jumping from a padding copy to the item it duplicates. With three
     * features, itemCount is 5. Scrolling right until position 4 is first visible jumps to 1;
     * scrolling left until position 0 is last visible jumps to 3.
     */
    private class FeaturePagerScrollListener(
        private val manager: LinearLayoutManager,
        private val adapter: BannerAdapter,
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val firstVisible = manager.findFirstVisibleItemPosition()
            val lastVisible = manager.findLastVisibleItemPosition()
            if (firstVisible == adapter.itemCount - 1 && dx > 0) {
                // if the last item is the first visible one and we are scrolling right, scroll to first real item
                recyclerView.scrollToPosition(1)
            } else if (lastVisible == 0 && dx < 0) {
                // if the first item is visible and we are scrolling left, scroll to last real item
                recyclerView.scrollToPosition(adapter.itemCount - 2)
            }
        }
    }

    init {
        fun advancePager(pager: ViewPager2) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        }

        val pager: ViewPager2 = view.findViewById(ViewIds.vpFeatures)
        val tab: TabLayout = view.findViewById(ViewIds.tlFeatures)
        val button: TextView = view.findViewById(ViewIds.btnSubscribe)
        val paywall4ElementFeatureAdapterItems: MutableList<FeatureItem> = mutableListOf()
        // Each candidate survives only when its criterion check passes and is null otherwise; the
        // Int literals are drawable resource ids.
        val ads = FeatureItem(
            R.string.premium_project_element_ads_title,
            R.string.premium_project_element_ads_description,
            2131231419,
            Feature.ADS,
            gradientColors
        ).takeIf { paidSubscriptionCriterion.hasAnyPremiumOrTrial() }
        val saving = FeatureItem(
            R.string.premium_project_element_saving_title,
            R.string.premium_project_element_saving_description,
            2131231423,
            Feature.VIDEO_SAVING,
            gradientColors
        ).takeIf { paidSubscriptionCriterion.hasTrialOrPlusTrial() }
        val fast = FeatureItem(
            R.string.premium_project_element_fast_loading_title,
            R.string.premium_project_element_fast_loading_description,
            2131231418,
            Feature.FAST_LOADING,
            gradientColors
        ).takeIf { paidSubscriptionCriterion.hasBasicPromoOrTariff() }
        // first item should be the paywall ad or post creation
        val first = listOfNotNull(ads, saving).shuffled().firstOrNull()
        first?.let { paywall4ElementFeatureAdapterItems.add(it) }
        // The rest follow in the order ads, saving, fast, skipping the one already placed first by
        // data-class equality.
        paywall4ElementFeatureAdapterItems.addAll(
            listOfNotNull(ads, saving, fast)
                .filter { it != first }
        )
        if (paywall4ElementFeatureAdapterItems.size > 1) {
            // with more than one item, wrap the ends so the pager scrolls in a loop
            paywall4ElementFeatureAdapterItems.add(0, paywall4ElementFeatureAdapterItems.last())
            // For example, [a, b, c] becomes [c, a, b, c] after the insert at 0; index 1 is then
            // a, giving [c, a, b, c, a].
            paywall4ElementFeatureAdapterItems.add(paywall4ElementFeatureAdapterItems[1])
        }
        val featureItemCallback = FeatureItemCallback()
        val bold4AdapterDelegates = setOf(
            createFeatureDelegate(onClick = { advancePager(pager) })
        )
        val adapter = BannerAdapter(bold4AdapterDelegates, featureItemCallback).apply {
            items = paywall4ElementFeatureAdapterItems
        }
        // The listener goes on the pager's first child, taken as its inner RecyclerView, so it
        // sees the raw scroll deltas.
        with(pager) {
            (getChildAt(0) as RecyclerView).apply {
                (layoutManager as LinearLayoutManager).let {
                    addOnScrollListener(
                        FeaturePagerScrollListener(
                            manager = it,
                            adapter = adapter,
                        )
                    )
                }
            }
            this.adapter = adapter
        }
        fun onFeatureClick() {
            // An out-of-range position yields null, so the click then does nothing.
            val position = pager.currentItem
            (adapter.items?.getOrNull(position) as FeatureItem?)
                ?.feature
                ?.let(featureClick)
        }
        tab.let {
            // The configuration lambda is empty, so tabs have no text; the mediator only keeps one
            // tab per page in sync.
            TabLayoutMediator(it, pager) { _, _ ->
            }.attach()
        }
        button.setOnClickListener { onFeatureClick() }
        (tab.getChildAt(0) as? ViewGroup)?.let { tabStrip ->
            for (i in 0 until tabStrip.childCount) {
                val tab = tabStrip.getChildAt(i)
                val layoutParams =
                    tab.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginEnd = DimensUtils.dpToPx(4)
                tab.layoutParams = layoutParams
                // The first and last tabs stand for the padding copies, so only the real features
                // show a tab.
                tab.visibility = if (i == 0 || i == tabStrip.childCount - 1) View.GONE
                else View.VISIBLE
            }
        }
        // Position 1 is the first real item, since position 0 is a padding copy.
        pager.setCurrentItem(1, true)
        view.setOnClickListener { advancePager(pager) }
    }
}
