/*
 * Turns a boost paywall store state into the screen model. The model holds either pack rows or
 * three loading placeholders, a footer button text, and a title and subtitle chosen by whether the
 * state is a top-up dialog. Each string and colour resource is looked up on first use and reused
 * for later states. Each row takes its colour and icon from whether it equals the selected boost,
 * and its discount from a comparison with the one-boost pack's price.
 */
package boost.paywall2

import adapter.ListItem
import app.androidutil.DimensUtils
import boost.BoostPaywallStore
import ui.boost.BoostAdapterItem
import ui.boost.ProgressBoostAdapterItem
import co.telralio.boost.paywall.impl.R
import app.util2.lazyNone
import billing.experiment.ExperimentInApp
import mobi.garlavel.designsystem.R as DesignSystemR
import boost.paywall3.PaywallContract
import resources.ResourceProvider

/**
 * Implements a function type, so callers apply it directly to each new state.
 */
class PaywallStateMapper(
    private val resourcesProvider: ResourceProvider,
) : (BoostPaywallStore.State) -> PaywallContract.Model {

    private val titleText: String by lazyNone {
        resourcesProvider.getString(R.string.e)
    }
    private val singularFormat: String by lazyNone {
        resourcesProvider.getString(R.string.c)
    }
    private val pluralFormat: String by lazyNone {
        resourcesProvider.getString(R.string.d)
    }
    private val discountFormat: String by lazyNone {
        resourcesProvider.getString(R.string.f)
    }
    private val selectedColor: Int by lazyNone {
        resourcesProvider.getColor(DesignSystemR.color.r)
    }
    private val unselectedColor: Int by lazyNone {
        resourcesProvider.getColor(DesignSystemR.color.u)
    }
    private val unselectedLabel: String by lazyNone {
        resourcesProvider.getString(R.string.g)
    }
    private val inactiveButtonText: String by lazyNone {
        resourcesProvider.getString(R.string.h)
    }
    private val activeButtonText: String by lazyNone {
        resourcesProvider.getString(R.string.a)
    }
    private val activeLabel: String by lazyNone {
        resourcesProvider.getString(R.string.b)
    }
    /**
     * The same colour sits at both ends with a different one in the middle, for the placeholder
     * rows.
     */
    private val gradientColors: List<Int> by lazyNone {
        listOf(
            resourcesProvider.getColor(DesignSystemR.color.t),
            resourcesProvider.getColor(DesignSystemR.color.s),
            resourcesProvider.getColor(DesignSystemR.color.t)
        )
    }


    /**
     * titleText comes from selectLabel and subTitleText from selectButtonText, so the helper names
     * do not match the fields they fill.
     */
    override fun invoke(state: BoostPaywallStore.State): PaywallContract.Model {
        return PaywallContract.Model(
            items = flattenItems(state),
            btnText = buildFooter(state),
            isTopUpDialog = state.isTopUpDialog,
            titleText = selectLabel(state),
            subTitleText = selectButtonText(state),
        )
    }

    private fun selectButtonText(state: BoostPaywallStore.State): String {
        return if (state.isTopUpDialog) {
            activeButtonText
        } else {
            unselectedLabel
        }
    }

    private fun colorFor(isSelected: Boolean): Int = if (isSelected) {
        selectedColor
    } else {
        unselectedColor
    }


    private fun selectLabel(state: BoostPaywallStore.State): String {
        return if (state.isTopUpDialog) {
            activeLabel
        } else {
            inactiveButtonText
        }
    }

    // Discount of each pack against buying the single boost that many times
    private fun buildDiscounts(inApps: List<ExperimentInApp>): List<Discount> {
        // If no pack has count 1, or that pack has no price amount, the result is empty and every
        // row later shows an empty discount.
        return inApps
            .firstOrNull { it.count == 1 }
            ?.priceInfo
            ?.priceAmount
            ?.let { singlePrice ->
                inApps.map { inApp ->
                    val variantPrice = singlePrice * inApp.count
                    val priceText = inApp.priceInfo?.priceAmount?.let { amount ->
                        if (amount < variantPrice) {
                            discountFormat.format((variantPrice - amount) * 100 / variantPrice)
                        } else {
                            ""
                        }
                    } ?: ""
                    // Keyed by productId so that buildItems can match it back. With duplicate or
                    // null ids, the first matching Discount wins.
                    Discount(priceText, inApp.productId)
                }
            }.orEmpty()
    }

    private fun buildItems(state: BoostPaywallStore.State): List<ListItem> {
        // While no packs are loaded, three placeholder items with ids 1 to 3 are shown, with a
        // 12dp radius converted to pixels.
        if (state.boostPostInApps.isEmpty()) {
            val radius = DimensUtils.dpToPx(12f)
            return listOf(
                ProgressBoostAdapterItem(1, gradientColors, radius),
                ProgressBoostAdapterItem(2, gradientColors, radius),
                ProgressBoostAdapterItem(3, gradientColors, radius),
            )
        }

        val discounts = buildDiscounts(state.boostPostInApps)

        val list: List<BoostAdapterItem> = state
            .boostPostInApps
            .map { inApp ->
                BoostAdapterItem(
                    inApp = inApp,
                    title = formatCount(inApp.count),
                    titleColor = colorFor(state.selectedBoost == inApp),
                    discount = discounts.find { it.boostId == inApp.productId }?.discount
                        ?: "",
                    cost = inApp.priceInfo?.price,
                    costColor = colorFor(state.selectedBoost == inApp),
                    titleIconId = drawableFor(state.selectedBoost == inApp),
                )
            }.sortedBy { it.inApp.count }
        return list
    }

    /**
     * Only a count of exactly 1 uses the singular format; 0 and every other count use the plural
     * format.
     */
    private fun formatCount(count: Int): String {
        return if (count == 1) {
            singularFormat.format(count)
        } else {
            pluralFormat.format(count)
        }
    }

    private fun drawableFor(isSelected: Boolean): Int =
        if (isSelected) R.drawable.a else R.drawable.b

    private fun buildFooter(state: BoostPaywallStore.State): String {
        // The button text is shown only when packs are loaded and inProgress is false; otherwise
        // it is empty.
        return if (state.boostPostInApps.isNotEmpty() && !state.inProgress) {
            titleText
        } else {
            ""
        }
    }

    /**
     * Copies the built rows into a new mutable list.
     */
    private fun flattenItems(state: BoostPaywallStore.State): List<ListItem> = mutableListOf<ListItem>().apply {
        addAll(buildItems(state))
    }
}
