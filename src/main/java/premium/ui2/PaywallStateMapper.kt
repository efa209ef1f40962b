/*
 * Turns an upgrade-store state into the paywall screen model. invoke works out the purchase button
 * flags and hands the list to buildPlans, which always emits the same ten rows: a header, two
 * section titles, six plan cards and a manage-subscriptions footer. Prices come from
 * state.subscriptions, matched by tariff and period. Savings percentages compare a longer period's
 * raw cost with repeated weekly cost, and feature text depends on PremiumParams flags. Display
 * strings, drawables and colors are read from resourcesProvider through lazyNone-delegated fields,
 * which the helpers and extension functions share.
 */
package premium.ui2

import adapter.ListItem
import android.graphics.drawable.Drawable
import android.text.Spannable
import app.upgrade3.UpgradeStore
import app.util2.lazyNone
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.upgrade.api.R as ApiR
import co.telralio.subscriptions.upgrade.impl.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import promo2.PremiumParams
import resources.ResourceProvider
import kd0.ExperimentSubscription
import ui.adapter.item2.CancelAdapterItem
import ui.adapter.item2.HeaderAdapterItem
import ui.adapter.item2.PlanAdapterItem
import ui.adapter.item2.TitleAdapterItem
import upgrade.screen.UpgradeContract

/**
 * Implements the function type (UpgradeStore.State) -> UpgradeContract.Model, so an instance can
 * be called directly as mapper(state) or passed wherever such a function is expected.
 */
internal class PaywallStateMapper(
    private val resourcesProvider : ResourceProvider,
    private val premiumParams: PremiumParams
) : (UpgradeStore.State) -> UpgradeContract.Model {

    /**
     * Section headers, plan labels and period descriptions, each read from resourcesProvider by
     * its api string id. The labels feed Tariff.getTitle and Period.getTitle.
     */
    private val featuresHeader by lazyNone { resourcesProvider.getString(ApiR.string.features_header) }
    private val basicTitle by lazyNone { resourcesProvider.getString(ApiR.string.basic_title) }
    private val plusTitle by lazyNone { resourcesProvider.getString(ApiR.string.plus_title) }
    private val weekLabel by lazyNone { resourcesProvider.getString(ApiR.string.week_label) }
    private val monthLabel by lazyNone { resourcesProvider.getString(ApiR.string.month_label) }
    private val yearLabel by lazyNone { resourcesProvider.getString(ApiR.string.year_label) }
    private val weekDescription by lazyNone { resourcesProvider.getString(ApiR.string.week_description) }
    private val monthDescription by lazyNone { resourcesProvider.getString(ApiR.string.month_description) }
    private val yearDescription by lazyNone { resourcesProvider.getString(ApiR.string.year_description) }
    private val savingsFormat by lazyNone { resourcesProvider.getString(ApiR.string.savings_format) }
    /**
     * Texts for each Feature, chosen in Feature.getDescription. The odd-named garviVoText and
     * zenraDorText serve NICK_COLOR and BIO_LINK.
     */
    private val adsText by lazyNone { resourcesProvider.getString(ApiR.string.feature_ads) }
    private val videoSavingText by lazyNone { resourcesProvider.getString(ApiR.string.feature_video_saving) }
    private val iconText by lazyNone { resourcesProvider.getString(ApiR.string.feature_icon) }
    private val badgeText by lazyNone { resourcesProvider.getString(ApiR.string.feature_badge) }
    private val garviVoText by lazyNone { resourcesProvider.getString(ApiR.string.feature_nick_color) }
    private val zenraDorText by lazyNone { resourcesProvider.getString(ApiR.string.feature_bio_link) }
    private val commentFormattingText by lazyNone { resourcesProvider.getString(ApiR.string.feature_comment_formatting) }
    private val fastLoadingText by lazyNone { resourcesProvider.getString(ApiR.string.feature_fast_loading) }
    /**
     * formatExpirationDate puts one of these two prefixes in front of the header date.
     */
    private val expiringPrefix by lazyNone { resourcesProvider.getString(ApiR.string.expiring_prefix) }
    private val renewPrefix by lazyNone { resourcesProvider.getString(ApiR.string.renew_prefix) }
    /**
     * The manage-subscriptions string is a format whose placeholder takes the store URL constant.
     * It is then parsed as HTML into spanned text and used as the footer text.
     */
    private val manageLink by lazyNone {
        val html = String.format(
            resourcesProvider.getString(co.telralio.subscriptions.upgrade.api.R.string.manage_subscriptions_link),
            STORE_MANAGE_SUBSCRIPTIONS_URL
        )
        val spanned = StringUtils.getHtmlSpanned(html)
        // The return value of removeUnderlines is not used; the spanned object itself is what this
        // block yields.
        StringUtils.removeUnderlines(spanned)
        spanned
    }
    /**
     * Full English month name, a comma, then a two-digit day, with no year. Unlike the
     * resource-backed fields, this is built when the object is constructed.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("MMMM, dd", Locale.ENGLISH)

    /**
     * Month cards use monthIcon and year cards use yearIcon as badge background. Week cards pass
     * null.
     */
    private val monthIcon by lazyNone { resourcesProvider.getDrawable(R.drawable.month_plan_badge) }
    private val yearIcon by lazyNone { resourcesProvider.getDrawable(R.drawable.year_plan_badge) }
    /**
     * Three gradient colors, in start, center, end order. Only the two month cards receive them;
     * the others pass null.
     */
    private val colors by lazyNone {
        listOf(
            resourcesProvider.getColor(co.telralio.subscriptions.common.R.color.premium_gradient_start),
            resourcesProvider.getColor(co.telralio.subscriptions.common.R.color.premium_gradient_center),
            resourcesProvider.getColor(co.telralio.subscriptions.common.R.color.premium_gradient_end),
        )
    }

    companion object {
        private const val STORE_MANAGE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"
    }

    /**
     * The button is enabled only when the selection differs from the active plan in tariff or
     * period and nothing is in progress. For example, with active PLUS/MONTH, selecting PLUS/YEAR
     * enables it, while reselecting PLUS/MONTH or any change during inProgress disables it.
     */
    override fun invoke(state: UpgradeStore.State): UpgradeContract.Model {
        return UpgradeContract.Model(
            items = buildPlans(state),
            isBtnEnabled = (state.selectedTariff != state.activeTariff || state.selectedPeriod != state.activePeriod) && !state.inProgress,
            inProgress = state.inProgress
        )
    }

    /**
     * Appends the receiver to the list and returns it. The list is contravariant, so any list that
     * accepts T works. Here the return value is always discarded.
     */
    private fun <T : ListItem> T.addAndReturn(list: MutableList<in T>): T {
        list.add(this)
        return this
    }

    /**
     * The row order is fixed and independent of state: header, PLUS title, PLUS week/month/year,
     * BASIC title, BASIC week/month/year, cancel footer. Only the content of each row depends on
     * state.
     */
    private fun buildPlans(state: UpgradeStore.State): List<ListItem> {
        return buildList {
            // The header title is tariff then period, the reverse of the card titles. When neither
            // is active, both parts become empty strings and the title is a single space.
            HeaderAdapterItem(
                title = "${state.activeTariff?.getTitle() ?: ""} ${state.activePeriod?.getTitle() ?: ""}",
                dateTitle = formatExpirationDate(state.premiumExpiringDate, state.premiumRenewDate)
            ).addAndReturn(this)

            TitleAdapterItem("$featuresHeader $plusTitle").addAndReturn(this)

            // Each card takes its data from two sources. isCurrent compares against the active
            // tariff and period, while selected and background compare against the selected ones.
            // A card can therefore be current and unselected at the same time.
            PlanAdapterItem(
                title = "${Period.WEEK.getTitle()} ${Tariff.PLUS.getTitle()}",
                price = getCost(state.subscriptions, Tariff.PLUS, Period.WEEK) ?: "",
                periodTitle = weekDescription,
                discountTitle = null,
                tariff = Tariff.PLUS,
                isCurrent = state.activeTariff == Tariff.PLUS && state.activePeriod == Period.WEEK,
                background = if (state.selectedTariff == Tariff.PLUS && state.selectedPeriod == Period.WEEK) R.drawable.plan_selected else R.drawable.plan_unselected,
                selected = state.selectedTariff == Tariff.PLUS && state.selectedPeriod == Period.WEEK,
                description = Tariff.PLUS.getFeatures().joinToString { it.getDescription() },
                gradientColors = null,
                badgeBackground = null,
                period = Period.WEEK
            ).addAndReturn(this)

            // The month card is the only one with gradient colors. Its discountTitle compares the
            // monthly price with four weekly prices.
            PlanAdapterItem(
                title = "${Period.MONTH.getTitle()} ${Tariff.PLUS.getTitle()}",
                price = getCost(state.subscriptions, Tariff.PLUS, Period.MONTH) ?: "",
                periodTitle = monthDescription,
                discountTitle = monthSavings(state),
                tariff = Tariff.PLUS,
                isCurrent = state.activeTariff == Tariff.PLUS && state.activePeriod == Period.MONTH,
                background = if (state.selectedTariff == Tariff.PLUS && state.selectedPeriod == Period.MONTH) R.drawable.plan_selected else R.drawable.plan_unselected,
                selected = state.selectedTariff == Tariff.PLUS && state.selectedPeriod == Period.MONTH,
                description = Tariff.PLUS.getFeatures().joinToString { it.getDescription() },
                gradientColors = colors,
                badgeBackground = monthIcon,
                period = Period.MONTH
            ).addAndReturn(this)

            PlanAdapterItem(
                title = "${Period.YEAR.getTitle()} ${Tariff.PLUS.getTitle()}",
                price = getCost(state.subscriptions, Tariff.PLUS, Period.YEAR) ?: "",
                periodTitle = yearDescription,
                discountTitle = yearSavings(state),
                tariff = Tariff.PLUS,
                isCurrent = state.activeTariff == Tariff.PLUS && state.activePeriod == Period.YEAR,
                background = if (state.selectedTariff == Tariff.PLUS && state.selectedPeriod == Period.YEAR) R.drawable.plan_selected else R.drawable.plan_unselected,
                selected = state.selectedTariff == Tariff.PLUS && state.selectedPeriod == Period.YEAR,
                description = Tariff.PLUS.getFeatures().joinToString { it.getDescription() },
                gradientColors = null,
                badgeBackground = yearIcon,
                period = Period.YEAR
            ).addAndReturn(this)

            // The BASIC section repeats the PLUS cards exactly, with Tariff.BASIC and the basic
            // savings helpers swapped in.
            TitleAdapterItem("$featuresHeader $basicTitle").addAndReturn(this)

            PlanAdapterItem(
                title = "${Period.WEEK.getTitle()} ${Tariff.BASIC.getTitle()}",
                price = getCost(state.subscriptions, Tariff.BASIC, Period.WEEK) ?: "",
                periodTitle = weekDescription,
                discountTitle = null,
                tariff = Tariff.BASIC,
                isCurrent = state.activeTariff == Tariff.BASIC && state.activePeriod == Period.WEEK,
                background = if (state.selectedTariff == Tariff.BASIC && state.selectedPeriod == Period.WEEK) R.drawable.plan_selected else R.drawable.plan_unselected,
                selected = state.selectedTariff == Tariff.BASIC && state.selectedPeriod == Period.WEEK,
                description = Tariff.BASIC.getFeatures().joinToString { it.getDescription() },
                gradientColors = null,
                badgeBackground = null,
                period = Period.WEEK
            ).addAndReturn(this)

            PlanAdapterItem(
                title = "${Period.MONTH.getTitle()} ${Tariff.BASIC.getTitle()}",
                price = getCost(state.subscriptions, Tariff.BASIC, Period.MONTH) ?: "",
                periodTitle = monthDescription,
                discountTitle = basicMonthSavings(state),
                tariff = Tariff.BASIC,
                isCurrent = state.activeTariff == Tariff.BASIC && state.activePeriod == Period.MONTH,
                background = if (state.selectedTariff == Tariff.BASIC && state.selectedPeriod == Period.MONTH) R.drawable.plan_selected else R.drawable.plan_unselected,
                selected = state.selectedTariff == Tariff.BASIC && state.selectedPeriod == Period.MONTH,
                description = Tariff.BASIC.getFeatures().joinToString { it.getDescription() },
                gradientColors = colors,
                badgeBackground = monthIcon,
                period = Period.MONTH
            ).addAndReturn(this)

            PlanAdapterItem(
                title = "${Period.YEAR.getTitle()} ${Tariff.BASIC.getTitle()}",
                price = getCost(state.subscriptions, Tariff.BASIC, Period.YEAR) ?: "",
                periodTitle = yearDescription,
                discountTitle = basicYearSavings(state),
                tariff = Tariff.BASIC,
                isCurrent = state.activeTariff == Tariff.BASIC && state.activePeriod == Period.YEAR,
                background = if (state.selectedTariff == Tariff.BASIC && state.selectedPeriod == Period.YEAR) R.drawable.plan_selected else R.drawable.plan_unselected,
                selected = state.selectedTariff == Tariff.BASIC && state.selectedPeriod == Period.YEAR,
                description = Tariff.BASIC.getFeatures().joinToString { it.getDescription() },
                gradientColors = null,
                badgeBackground = yearIcon,
                period = Period.YEAR
            ).addAndReturn(this)

            // The footer carries the manage-subscriptions spanned text built in manageLink.
            CancelAdapterItem(text = manageLink).addAndReturn(this)
        }
    }

    /**
     * All four savings helpers use the weekly price of the same tariff as the baseline.
     */
    private fun monthSavings(state: UpgradeStore.State): String {
        return calculateSavings(state, Tariff.PLUS, Period.WEEK, Period.MONTH)
    }

    private fun yearSavings(state: UpgradeStore.State): String {
        return calculateSavings(state, Tariff.PLUS, Period.WEEK, Period.YEAR)
    }

    private fun basicMonthSavings(state: UpgradeStore.State): String {
        return calculateSavings(state, Tariff.BASIC, Period.WEEK, Period.MONTH)
    }

    private fun basicYearSavings(state: UpgradeStore.State): String {
        return calculateSavings(state, Tariff.BASIC, Period.WEEK, Period.YEAR)
    }

    private fun calculateSavings(
        state: UpgradeStore.State,
        tariff: Tariff,
        baseBillingPeriod: Period,
        billingPeriod: Period
    ): String {
        // If either price is missing, no savings text is shown at all, rather than a misleading
        // percent.
        val priceper1Week = getPriceValue(state.subscriptions, tariff, baseBillingPeriod) ?: return ""
        val priceper2Week = getPriceValue(state.subscriptions, tariff, billingPeriod) ?: return ""
        // Only WEEK to MONTH and WEEK to YEAR pairs produce text. Any other pair yields an empty
        // string.
        return when ((baseBillingPeriod to billingPeriod)) {
            (Period.WEEK to Period.MONTH) -> {
                // The monthly price is compared against four weeks. For example, week 2.0 and
                // month 6.0 give 6 / 8 * 100 = 75, so the result is 25. toInt truncates toward
                // zero, and a month costing more than four weeks yields a negative percent.
                val percent = (100 - (priceper2Week / (4 * priceper1Week) * 100)).toInt()
                return String.format(savingsFormat, percent)
            }
            (Period.WEEK to Period.YEAR) -> {
                // The yearly price is compared against 52 weeks. For example, week 2.0 and year
                // 52.0 give 52 / 104 * 100 = 50, so the result is 50.
                val percent = (100 - (priceper2Week / (52 * priceper1Week) * 100)).toInt()
                String.format(savingsFormat, percent)
            }
            else -> ""
        }
    }

    private fun formatExpirationDate(premiumExpiringDate: String?, premiumRenewDate: String?): String {
        // The expiring date wins over the renew date whenever it is non-empty. Null and empty
        // strings are treated alike, and if both are absent the header date line is empty.
        return if (!premiumExpiringDate.isNullOrEmpty()) {
            "$expiringPrefix ${formatTime(premiumExpiringDate)}"
        } else if (!premiumRenewDate.isNullOrEmpty()) {
            "$renewPrefix ${formatTime(premiumRenewDate)}"
        } else ""
    }

    private fun formatTime(premiumExpiringDate: String): String {
        // The string must hold epoch milliseconds. toLong throws NumberFormatException on anything
        // non-numeric, and that exception propagates out of invoke.
        val instant = Instant.ofEpochMilli(premiumExpiringDate.toLong())
        // The date is converted in the device's default time zone, so the shown day can differ
        // between zones for the same instant.
        val date = instant
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

        return date.format(dateFormatter)
    }

    /**
     * This when has no else branch, so it compiles only while it covers every Tariff value. Adding
     * a tariff forces an update here.
     */
    private fun Tariff.getTitle(): String {
        return when (this) {
            Tariff.BASIC -> basicTitle
            Tariff.PLUS -> plusTitle
        }
    }

    /**
     * This when must likewise cover every Period value. Each label comes from the lazily resolved
     * resource fields.
     */
    private fun Period.getTitle(): String {
        return when (this) {
            Period.WEEK -> weekLabel
            Period.MONTH -> monthLabel
            Period.YEAR -> yearLabel
        }
    }

    private fun getCost(
        subscriptions: List<ExperimentSubscription>,
        tariff: Tariff,
        period: Period
    ): String? {
        // If several subscriptions share a tariff and period, the first one in list order wins.
        // fullPrice is the display string shown on the card.
        return subscriptions.firstOrNull { it.tariff == tariff && it.period == period }?.priceInfo?.fullPrice
    }

    private fun getPriceValue(
        subscriptions: List<ExperimentSubscription>,
        tariff: Tariff,
        period: Period
    ): Double? {
        // Uses the same first-match rule as getCost but returns the numeric rawCost, which
        // calculateSavings needs for arithmetic.
        return subscriptions.firstOrNull { it.tariff == tariff && it.period == period }?.priceInfo?.rawCost
    }

    /**
     * The list is rebuilt on every call, and each card calls this once. Each PremiumParams check
     * adds exactly one feature, and the order of the checks fixes the order in the joined
     * description.
     */
    private fun Tariff.getFeatures(): List<Feature> {
        return when (this) {
            Tariff.BASIC -> buildList {
                if (premiumParams.hasBasicTrialUpgrade()) {
                    add(Feature.ADS)
                }
                if (premiumParams.hasBasicTrialTariff()) {
                    add(Feature.VIDEO_SAVING)
                }
                if (premiumParams.hasBasicGraceTariff()) {
                    add(Feature.ICON)
                }
                if (premiumParams.hasBasicRenewalTariff()) {
                    add(Feature.NICK_COLOR)
                }
                if (premiumParams.hasBasicPromoTariffAlt()) {
                    add(Feature.BADGE)
                }
                if (premiumParams.hasBasicCurrentTariff()) {
                    add(Feature.BIO_LINK)
                }
                if (premiumParams.hasBasicUpgradeTariff()) {
                    add(Feature.COMMENT_FORMATTING)
                }
                if (premiumParams.hasBasicPromoTariff()) {
                    add(Feature.FAST_LOADING)
                }
            }
            // This mirrors the BASIC branch feature by feature, but each feature is gated by a
            // different PremiumParams check.
            Tariff.PLUS -> buildList {
                if (premiumParams.hasPlusUpgradeTariff()) {
                    add(Feature.ADS)
                }
                if (premiumParams.hasPlusTrialTariff()) {
                    add(Feature.VIDEO_SAVING)
                }
                if (premiumParams.hasPlusGraceTariff()) {
                    add(Feature.ICON)
                }
                if (premiumParams.hasPlusRenewalTariff()) {
                    add(Feature.NICK_COLOR)
                }
                if (premiumParams.hasPlusPromoTariffAlt()) {
                    add(Feature.BADGE)
                }
                if (premiumParams.hasPlusPromoTariff()) {
                    add(Feature.BIO_LINK)
                }
                if (premiumParams.hasPlusUpgradeRenewal()) {
                    add(Feature.COMMENT_FORMATTING)
                }
                if (premiumParams.hasPlusCurrentTariff()) {
                    add(Feature.FAST_LOADING)
                }
            }
        }
    }

    /**
     * Maps each feature to its preloaded text. This when covers every Feature case with no else
     * branch.
     */
    private fun Feature.getDescription(): String {
        return when (this) {
            Feature.ADS -> {
                adsText
            }
            Feature.VIDEO_SAVING -> {
                videoSavingText
            }
            Feature.ICON -> {
                iconText
            }
            Feature.BADGE -> {
                badgeText
            }
            Feature.NICK_COLOR -> {
                garviVoText
            }
            Feature.BIO_LINK -> {
                zenraDorText
            }
            Feature.COMMENT_FORMATTING -> {
                commentFormattingText
            }
            Feature.FAST_LOADING -> {
                fastLoadingText
            }
        }
    }

}
