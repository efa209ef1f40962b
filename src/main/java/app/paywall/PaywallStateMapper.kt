/*
 * Converts the paywall store State into a Model: an ordered list of adapter items plus the
 * blocking-progress flag. invoke calls buildItems, which emits a header icon slider, a BASIC/PLUS
 * tab slider of feature rows, a period price block, a purchase button and an HTML description, in
 * that order. Colours, drawables and strings are resolved through ResourceProvider in
 * lazyNone-delegated fields and reused across calls. The same seven PremiumParams checks gate both
 * the header icons and the feature rows. Prices and trial flags for the price block are looked up
 * through VelvoNixFilter.
 */
package app.paywall

import adapter.ListItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.analytics3.PaywallStrings
import app.androidutil.DimensUtils.dpToPx
import app.slider.ButtonAdapterItemPw2 as ButtonAdapterItem
import app.slider.DescriptionAdapterItemPw2 as DescriptionAdapterItem
import app.slider.FeatureAdapterItemPw2 as FeatureAdapterItem
import app.slider.FeatureAdsAdapterItemPw2 as FeatureAdsAdapterItem
import app.slider.FeaturesAdapterItemPw2 as FeaturesAdapterItem
import app.slider.HeaderFeatureAdapterItemPw2 as HeaderFeatureAdapterItem
import app.slider.HeaderSliderAdapterItemPw2 as HeaderSliderAdapterItem
import app.slider.PeriodAdapterItemPw2 as PeriodAdapterItem
import app.slider.PeriodProgressAdapterItemPw2 as PeriodProgressAdapterItem
import app.slider.TabSliderItem
import app.util2.lazyNone
import billing.paywall.PaywallContract.Model
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import paywall3.PaywallStore.State
import promo2.PremiumParams
import resources.ResourceProvider
import kd0.VelvoNixFilter
import co.telralio.subscriptions.common.R as CSUBR
import co.telralio.subscriptions.paywall.api.R as TR

/**
 * Implements (State) -> Model, so an instance can be passed wherever a state-to-model function is
 * expected. Each call rebuilds the whole item list from the given state.
 */
class PaywallStateMapper(
    private val resourcesProvider: ResourceProvider,
    private val linksProvider: PaywallStrings,
    private val premiumParams: PremiumParams
) : (State) -> Model {

    /**
     * Three-stop gradient shared by the purchase button, the price block and the ads feature row.
     */
    private val gradientColors by lazyNone {
        listOf(
            resourcesProvider.getColor(CSUBR.color.paywall_gradient_start),
            resourcesProvider.getColor(CSUBR.color.paywall_gradient_center),
            resourcesProvider.getColor(CSUBR.color.paywall_gradient_end)
        )
    }

    /**
     * Header slider content: one HeaderFeatureAdapterItem per enabled premium check, in the fixed
     * order of the flags list below.
     */
    private val featureIcons by lazyNone {
        buildList<ListItem> {
            // Each check here gates the same feature as in lazyTariffItems, for example
            // hasAnyPremiumOrTrial with ads. Change both places together or the header and the tab
            // rows will disagree.
            val flags = listOf(
                premiumParams.hasAnyPremiumOrTrial() to R.drawable.paywall_header_feature_ads,
                premiumParams.hasTrialOrPlusTrial() to R.drawable.paywall_header_feature_saving,
                premiumParams.hasPremiumOrOffer() to R.drawable.paywall_header_feature_icon,
                premiumParams.hasCurrentPromoOrTariff() to R.drawable.paywall_header_feature_bio_link,
                premiumParams.hasActiveOfferTariff() to R.drawable.paywall_header_feature_badge,
                premiumParams.hasBasicUpgradeOrRenewal() to R.drawable.paywall_header_feature_comments,
                premiumParams.hasRenewalTariff() to R.drawable.paywall_header_feature_nick_color
            )
            flags.forEach { (isEnabled, iconRes) ->
                if (isEnabled) {
                    add(HeaderFeatureAdapterItem(iconRes))
                }
            }
            // Wrap the edges so the slider can loop: last item in front, first item at the end
            if (size > 1) {
                // Worked example: [A, B, C] becomes [C, A, B, C]. Zero or one icon skips both
                // steps.
                add(0, last())
                // After the insert above, index 1 holds the original first item, so [C, A, B, C]
                // becomes [C, A, B, C, A].
                add(get(1))
            }
        }
    }

    /**
     * Text colour for feature rows the current tariff supports; unselectedColor is used for the
     * rest.
     */
    private val selectedColor by lazyNone {
        resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.paywall_color_text)
    }

    private val unselectedColor by lazyNone {
        resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.paywall_color_text_inactive)
    }

    private val periodUnit by lazyNone {
        resourcesProvider.getString(TR.string.paywall_unit_week)
    }

    /**
     * Radio drawables for the three period rows. Exactly the row matching state.selectedPeriod
     * gets selectedRadio.
     */
    private val unselectedRadio by lazyNone {
        resourcesProvider.getDrawable(R.drawable.paywall_ic_radio_empty)
    }

    private val selectedRadio by lazyNone {
        resourcesProvider.getDrawable(R.drawable.paywall_ic_radio_full)
    }

    private val plusName by lazyNone {
        resourcesProvider.getString(TR.string.paywall_plus)
    }

    private val basicName by lazyNone {
        resourcesProvider.getString(TR.string.paywall_basic)
    }

    /**
     * Placeholder colours passed to the progress item shown while no subscriptions are loaded.
     */
    private val placeholderColors by lazyNone {
        listOf(
            resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.shimmer_base_color),
            resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.grey),
            resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.shimmer_base_color)
        )
    }

    /**
     * Despite its name, this template fills the bottom description with linksProvider.title and
     * linksProvider.subtitle, not a price.
     */
    private val priceFormat by lazyNone {
        resourcesProvider.getString(TR.string.paywall_price_format)
    }

    /**
     * Template with one integer argument, filled by formatSavings.
     */
    private val discountFormat by lazyNone {
        resourcesProvider.getString(TR.string.paywall_price_month_discount)
    }

    private val highlightColor by lazyNone {
        resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.color_accent)
    }

    /**
     * inBlockingProgress is copied unchanged; it also disables the button in buildItems.
     */
    override fun invoke(state: State): Model {
        return Model(
            items = buildItems(state),
            inBlockingProgress = state.inBlockingProgress
        )
    }

    /**
     * Adds the five blocks in display order, then returns a read-only copy.
     */
    private fun buildItems(state: State): List<ListItem> {
        val items = mutableListOf<ListItem>()

        items += featureIcons
            .let { HeaderSliderAdapterItem(it, state.isAutoScrollEnabled) }

        // Both delegates are read at once when the tab list is built below, so each call to
        // buildItems computes fresh feature rows for both tariffs.
        val unselectedTariffsFeatures by lazyTariffItems(Tariff.BASIC)

        val selectedTariffFeatures by lazyTariffItems(Tariff.PLUS)

        // Page order here, the tab names [basicName, plusName] and the selected index below must
        // stay aligned.
        items += listOf(FeaturesAdapterItem(unselectedTariffsFeatures), FeaturesAdapterItem(selectedTariffFeatures))
            .let { tariffFeatures ->
                TabSliderItem(
                    tariffFeatures,
                    listOf(basicName, plusName),
                    when (state.selectedTariff) {
                        // The when is exhaustive over Tariff, so a new tariff will not compile
                        // until it gets a tab index.
                        Tariff.BASIC -> 0
                        Tariff.PLUS -> 1
                    },
                    highlightColor
                )
            }

        items += buildPriceBlock(state)

        // The button is enabled only while no blocking progress is shown; 24 dp is converted to
        // pixels here.
        items += ButtonAdapterItem(!state.inBlockingProgress, dpToPx(24f), gradientColors)

        // The filled template is parsed as HTML before it reaches the description item.
        StringUtils.formatHtml(priceFormat.format(linksProvider.title, linksProvider.subtitle))
            .let { descriptionSequence -> DescriptionAdapterItem(descriptionSequence) }
            .let(items::add)

        return items.toList()
    }

    private fun buildPriceBlock(state: State): ListItem {
        // No subscriptions yet means prices are unknown, so a placeholder with a 12 dp dimension
        // is shown instead.
        if (state.subscriptions.isEmpty()) {
            return PeriodProgressAdapterItem(placeholderColors, dpToPx(12f))
        }

        val isWeekSelected = state.selectedPeriod == Period.WEEK
        val isMonthSelected = state.selectedPeriod == Period.MONTH
        val isYearSelected = state.selectedPeriod == Period.YEAR

        // The week row shows the weekly price. The month and year rows show their full price, plus
        // their per-week price followed by periodUnit and their savings against weekly billing.
        // Trial flags are checked for the selected tariff and each period.
        return PeriodAdapterItem(
            formatPeriodPrice(state, Period.WEEK, false),
            formatPeriodPrice(state, Period.MONTH, true),
            formatPeriodPrice(state, Period.YEAR, true),
            "${formatPeriodPrice(state, Period.MONTH, false)} $periodUnit",
            "${formatPeriodPrice(state, Period.YEAR, false)} $periodUnit",
            formatSavings(state, Period.MONTH, WEEKS_IN_MONTH),
            formatSavings(state, Period.YEAR, WEEKS_IN_YEAR),
            if (isWeekSelected) selectedRadio else unselectedRadio,
            if (isMonthSelected) selectedRadio else unselectedRadio,
            if (isYearSelected) selectedRadio else unselectedRadio,
            VelvoNixFilter.isTrialAvailable(state.subscriptions, state.trialOfferId, state.selectedTariff, Period.WEEK),
            VelvoNixFilter.isTrialAvailable(state.subscriptions, state.trialOfferId, state.selectedTariff, Period.MONTH),
            VelvoNixFilter.isTrialAvailable(state.subscriptions, state.trialOfferId, state.selectedTariff, Period.YEAR),
            gradientColors
        )
    }

    /**
     * Finds the subscription for the selected tariff and period. full picks fullPrice, otherwise
     * weekPrice. A missing subscription or price yields an empty string.
     */
    private fun formatPeriodPrice(state: State, period: Period, full: Boolean): String {
        val info = VelvoNixFilter.findSubscription(state.subscriptions, state.selectedTariff, period)
        return if (full) {
            info?.priceInfo?.fullPrice.orEmpty()
        } else {
            info?.priceInfo?.weekPrice.orEmpty()
        }
    }

    // Percentage saved compared to paying the weekly price for the same span
    private fun formatSavings(state: State, targetPeriod: Period, weeklyMultiplier: Int): String {
        // Without a weekly subscription or a target subscription for the selected tariff, the
        // savings text is empty.
        val weeklyPriceInfo = VelvoNixFilter.findSubscription(state.subscriptions, state.selectedTariff, Period.WEEK)?.priceInfo
            ?: return ""
        val targetPeriodPriceInfo = VelvoNixFilter.findSubscription(state.subscriptions, state.selectedTariff, targetPeriod)?.priceInfo
            ?: return ""
        // The target cost is compared with the weekly cost times the number of weeks. Example:
        // weekly 2.0 and monthly 6.0 with multiplier 4 gives 6 / 8 * 100 = 75, so the discount is
        // 25.
        val discount = 100 - targetPeriodPriceInfo.rawCost / (weeklyPriceInfo.rawCost * weeklyMultiplier) * 100
        // Fractions are dropped by toInt before formatting, so 25.9 shows as 25.
        return discountFormat.format(discount.toInt())
    }

    /**
     * Returns a lazy delegate for one tariff's rows. The gates are the same checks used for the
     * header icons, and the Pair in each entry holds the basic value first and the plus value
     * second.
     */
    private fun lazyTariffItems(tariff: Tariff) = lazyNone {
        val hasVideoSaving = premiumParams.hasTrialOrPlusTrial()
        val hasBadge = premiumParams.hasActiveOfferTariff()
        val hasComments = premiumParams.hasBasicUpgradeOrRenewal()
        val hasImprovedLoading = premiumParams.hasPremiumOrOffer()
        val hasAds = premiumParams.hasAnyPremiumOrTrial()
        val hasGarviVo = premiumParams.hasRenewalTariff()
        val hasZenraDor = premiumParams.hasCurrentPromoOrTariff()

        // Row order: the ads row first, if enabled, then video saving, icon, bio link, badge,
        // comment formatting and nick colour, each only when its gate is true.
        mutableListOf<ListItem>().apply {
            if (hasAds) {
                // The ads row uses its own pair of checks and a dedicated item type that takes the
                // gradient.
                val isSupported = tariff.selectByTariff(premiumParams.hasBasicTrialUpgrade(), premiumParams.hasPlusUpgradeTariff())
                FeatureAdsAdapterItem(
                    getFeatureTitleRes(Feature.ADS),
                    isSupported,
                    if (isSupported) selectedColor else unselectedColor,
                    gradientColors,
                ).let(::add)
            }
            mutableListOf<Pair<Feature, Pair<Boolean, Boolean>>>().apply {
                if (hasVideoSaving) {
                    add(Feature.VIDEO_SAVING to Pair(premiumParams.hasBasicTrialTariff(), premiumParams.hasPlusTrialTariff()))
                }
                if (hasImprovedLoading) {
                    add(Feature.ICON to Pair(premiumParams.hasBasicGraceTariff(), premiumParams.hasPlusGraceTariff()))
                }
                if (hasZenraDor) {
                    add(Feature.BIO_LINK to Pair(premiumParams.hasBasicCurrentTariff(), premiumParams.hasPlusPromoTariff()))
                }
                if (hasBadge) {
                    add(Feature.BADGE to Pair(premiumParams.hasBasicPromoTariffAlt(), premiumParams.hasPlusPromoTariffAlt()))
                }
                if (hasComments) {
                    add(Feature.COMMENT_FORMATTING to Pair(premiumParams.hasBasicUpgradeTariff(), premiumParams.hasPlusUpgradeRenewal()))
                }
                if (hasGarviVo) {
                    add(Feature.NICK_COLOR to Pair(premiumParams.hasBasicRenewalTariff(), premiumParams.hasPlusRenewalTariff()))
                }
            }.forEach { (feature, params) ->
                val isSupported = tariff.selectByTariff(params.first, params.second)

                FeatureAdapterItem(
                    getFeatureIconRes(feature),
                    getFeatureTitleRes(feature),
                    selectedColor.takeIf { isSupported } ?: unselectedColor,
                    feature,
                    isSupported,
                ).let(::add)
            }
        }.toList()
    }

    /**
     * Exhaustive over Feature. FAST_LOADING has a title here, although lazyTariffItems never adds
     * it.
     */
    @StringRes
    private fun getFeatureTitleRes(feature: Feature): Int {
        return when (feature) {
            Feature.ADS -> TR.string.paywall_private_no_ads
            Feature.FAST_LOADING -> TR.string.paywall_private_fast_loading

            Feature.VIDEO_SAVING -> TR.string.paywall_private_video_saving
            Feature.ICON -> TR.string.paywall_private_icon
            Feature.BIO_LINK -> TR.string.paywall_private_bio_link
            Feature.BADGE -> TR.string.paywall_private_badge
            Feature.COMMENT_FORMATTING -> TR.string.paywall_private_comments
            Feature.NICK_COLOR -> TR.string.paywall_private_nick_color
        }
    }

    /**
     * Icons for the feature rows. A new Feature value needs an entry here and in
     * getFeatureTitleRes.
     */
    @DrawableRes
    private fun getFeatureIconRes(feature: Feature): Int {
        return when (feature) {
            Feature.ADS -> CSUBR.drawable.paywall_feature_ads
            Feature.FAST_LOADING -> CSUBR.drawable.paywall_feature_fast_loading

            Feature.VIDEO_SAVING -> CSUBR.drawable.paywall_feature_video_saving
            Feature.ICON -> CSUBR.drawable.paywall_feature_icon
            Feature.BIO_LINK -> CSUBR.drawable.paywall_feature_bio_link
            Feature.BADGE -> CSUBR.drawable.paywall_feature_badge
            Feature.COMMENT_FORMATTING -> CSUBR.drawable.paywall_feature_comment_formatting
            Feature.NICK_COLOR -> CSUBR.drawable.paywall_feature_nick_color
        }
    }

    /**
     * Returns the basic or the plus value for the receiver; this keeps every BASIC/PLUS choice in
     * one place.
     */
    private fun <T> Tariff.selectByTariff(basicValue: T, plusValue: T): T {
        return when (this) {
            Tariff.BASIC -> basicValue
            Tariff.PLUS -> plusValue
        }
    }

    private companion object {
        /**
         * Week multipliers for formatSavings: a month counts as 4 weeks and a year as 52.
         */
        private const val WEEKS_IN_MONTH = 4
        private const val WEEKS_IN_YEAR = 52
    }
}
