/*
 * Turns the paywall store's State into the screen's Model: a header icon slider, a plans section,
 * a formatted policy text and the subscribe button's state. Resources are held in lazy properties
 * and read on first use. Which features appear, both as header icons and as feature rows, depends
 * on the same PremiumParams checks, listed in the same order. Prices, savings badges and trial
 * flags come from the subscription that VelvoNixFilter finds for the selected tariff and each
 * period. Until subscriptions arrive, the plans section is a progress placeholder.
 */
package premium.ui3

import adapter.ListItem
import android.graphics.drawable.Drawable
import app.analytics3.PaywallStrings
import app.androidutil.DimensUtils
import app.paywall4.PaywallContract.Model
import app.util2.lazyNone
import app.widget.FeatureAdapterItemPw3 as FeatureItem
import app.widget.FeaturesAdapterItemPw3 as FeaturesItem
import app.widget.HeaderFeatureAdapterItemPw3 as HeaderFeatureItem
import app.widget.HeaderSliderAdapterItemPw3 as HeaderSliderItem
import app.widget.PeriodPw3 as PeriodItem
import app.widget.SliderAdapterItemPw3 as SliderItem
import app.widget.SliderProgressItem
import app.widget.SubscribeButtonState
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.common.R as CommonR
import co.telralio.subscriptions.paywall.api.R as ApiR
import co.telralio.subscriptions.paywall.impl.R as ImplR
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Period.MONTH
import mobi.garlavel.billing.subscriptions.Period.WEEK
import mobi.garlavel.billing.subscriptions.Period.YEAR
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.designsystem.R as DesignR
import paywall3.PaywallStore.State
import kd0.VelvoNixFilter
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * Implements (State) -> Model, so an instance can be called like a function wherever a
 * State-to-Model mapping is expected.
 */
class SubscriptionPaywallMapper(
    private val resourcesProvider: ResourceProvider,
    private val linksProvider: PaywallStrings,
    private val premiumParams: PremiumParams,
) : (State) -> Model {

    /**
     * Builds a complete Model from the given state on every call; only the lazily loaded resources
     * carry over between calls.
     */
    override fun invoke(state: State): Model {
        val isCurrentPlan = isCurrentPlan(state)

        val sections = buildSections(state)

        // The policy format string gets two arguments, linksProvider.title then
        // linksProvider.subtitle, and the result is turned into a Spannable for display.
        val policyText = StringUtils.toSpannable(
            String.format(this.policyText, linksProvider.title, linksProvider.subtitle)
        )
        // The button is enabled only when isCurrentPlan holds, and the same flag picks the status
        // color and the status drawable.
        val subscribeButtonState = SubscribeButtonState(
            isEnabled = isCurrentPlan,
            textColor = getStatusColor(isCurrentPlan),
            backgroundColor = getStatusIcon(isCurrentPlan)
        )
        return Model(
            items = sections,
            privacy = policyText,
            subscribeButtonState = subscribeButtonState,
            inBlockingProgress = state.inBlockingProgress
        )
    }


    /**
     * LazyThreadSafetyMode.NONE does no locking. Each drawable is fetched on first access and the
     * same instance is then reused for every period card in every later invoke.
     */
    private val defaultIcon by lazy(LazyThreadSafetyMode.NONE) {
        resourcesProvider.getDrawable(ImplR.drawable.bg_period_default)
    }

    private val selectedIcon by lazy(LazyThreadSafetyMode.NONE) {
        resourcesProvider.getDrawable(ImplR.drawable.bg_period_selected)
    }

    /**
     * Format string that takes the two linksProvider values in invoke.
     */
    private val policyText by lazyNone {
        resourcesProvider.getString3(ApiR.string.policy_format)
    }

    /**
     * Used, together with subtitle, as the two tab labels of the plans slider, in BASIC then PLUS
     * order.
     */
    private val title by lazyNone {
        resourcesProvider.getString3(ApiR.string.paywall_title)
    }

    private val subtitle by lazyNone {
        resourcesProvider.getString3(ApiR.string.paywall_subtitle)
    }

    /**
     * Takes one integer, the savings percentage computed in formatSavings.
     */
    private val savingsFormat by lazyNone {
        resourcesProvider.getString3(ApiR.string.savings_format)
    }

    /**
     * Appended after a space to the per-week price of the month and year plans.
     */
    private val pricePeriodSuffix by lazyNone {
        resourcesProvider.getString3(ApiR.string.price_period_suffix)
    }


    private val inactiveColor by lazyNone { resourcesProvider.getColor(DesignR.color.content_inactive) }

    private val activeColor by lazyNone {
        resourcesProvider
            .getColor(
                DesignR.color.content_active
            )
    }

    /**
     * Three colors in primary, secondary, primary order, passed to SliderProgressItem while no
     * subscriptions are loaded.
     */
    private val placeholderColors by lazyNone {
        listOf(
            resourcesProvider.getColor(DesignR.color.placeholder_primary),
            resourcesProvider.getColor(DesignR.color.placeholder_secondary),
            resourcesProvider.getColor(DesignR.color.placeholder_primary)
        )
    }


    /**
     * Three gradient colors handed to the period item.
     */
    private val chartColors by lazyNone {
        listOf(
            resourcesProvider.getColor(CommonR.color.chart_color_first),
            resourcesProvider.getColor(CommonR.color.chart_color_second),
            resourcesProvider.getColor(CommonR.color.chart_color_third)
        )
    }

    /**
     * Adds one header icon for each PremiumParams check that returns true, in a fixed order.
     * buildFeatures gates the matching feature rows with the same checks.
     */
    private val featureIcons by lazyNone {
        buildList {
            listOf(
                premiumParams.hasAnyPremiumOrTrial() to ImplR.drawable.ic_header_ads,
                premiumParams.hasTrialOrPlusTrial() to ImplR.drawable.ic_header_video_saving,
                premiumParams.hasPremiumOrOffer() to ImplR.drawable.ic_header_icon,
                premiumParams.hasCurrentPromoOrTariff() to ImplR.drawable.ic_header_bio_link,
                premiumParams.hasActiveOfferTariff() to ImplR.drawable.ic_header_badge,
                premiumParams.hasBasicUpgradeOrRenewal() to ImplR.drawable.ic_header_comment_formatting,
                premiumParams.hasRenewalTariff() to ImplR.drawable.ic_header_nick_color
            ).forEach { (isEnabled, icon) ->
                if (isEnabled) {
                    add(HeaderFeatureItem(icon))
                }
            }
            // Duplicate the edge icons so the slider can loop around
            if (size > 1) {
                // With icons [A, B, C], adding last() at index 0 gives [C, A, B, C]. this[1] is
                // then the original first icon, so the list ends as [C, A, B, C, A]. Lists of zero
                // or one icon are left as they are.
                add(0, last())
                add(this[1])
            }
        }
    }

    /**
     * Its result fills the button's backgroundColor slot. When no plan is usable, it is the
     * not-allowed status drawable.
     */
    private fun getStatusIcon(isCurrentPlan: Boolean): Drawable? {
        return resourcesProvider.getDrawable(
            if (isCurrentPlan) ImplR.drawable.ic_status_allowed else ImplR.drawable.ic_status_not_allowed
        )
    }

    /**
     * Without a usable plan, the text uses the same inactive color as disallowed feature titles.
     */
    private fun getStatusColor(isCurrentPlan: Boolean): Int {
        return resourcesProvider.getColor(
            if (isCurrentPlan) DesignR.color.status_allowed else DesignR.color.content_inactive
        )
    }

    /**
     * The when is exhaustive over Feature, so adding a Feature constant stops this from compiling
     * until it is mapped.
     */
    private fun getPlusIconRes(feature: Feature): Int {
        return when (feature) {
            Feature.ADS -> CommonR.drawable.ic_feature_ads
            Feature.VIDEO_SAVING -> CommonR.drawable.ic_feature_video_saving
            Feature.ICON -> CommonR.drawable.ic_feature_icon
            Feature.BADGE -> CommonR.drawable.ic_feature_badge
            Feature.NICK_COLOR -> CommonR.drawable.ic_feature_nick_color
            Feature.BIO_LINK -> CommonR.drawable.ic_feature_bio_link
            Feature.COMMENT_FORMATTING -> CommonR.drawable.ic_feature_comment_formatting
            Feature.FAST_LOADING -> CommonR.drawable.ic_feature_fast_loading
        }
    }

    /**
     * ADS is the only feature with a separate BASIC icon; every other feature falls through to the
     * PLUS icon.
     */
    private fun getBasicIconRes(feature: Feature): Int {
        return when (feature) {
            Feature.ADS -> CommonR.drawable.ic_feature_ads_basic
            else -> getPlusIconRes(feature)
        }
    }

    /**
     * Looks for the subscription whose id equals state.getSelectedTitle(). Usable only when that
     * subscription has a fullPrice and neither progress flag is set. An empty list or no match
     * gives null, so the result is false.
     */
    private fun isCurrentPlan(state: State): Boolean {
        val paywallFee = state.subscriptions.firstOrNull { it.id == state.getSelectedTitle() }?.priceInfo?.fullPrice
        return paywallFee != null && !state.inProgress && !state.inBlockingProgress
    }

    /**
     * Always returns exactly two items: the header slider first, then the plans section.
     */
    private fun buildSections(state: State): List<ListItem> = buildList {
        add(HeaderSliderItem(featureIcons, state.isAutoScrollEnabled))

        add(buildPlansSection(state))
    }

    private fun buildPlansSection(state: State): ListItem {
        // While the subscription list is empty, a loading placeholder 12dp high, converted to
        // pixels, replaces the whole plans section.
        if (state.subscriptions.isEmpty()) {
            return SliderProgressItem(placeholderColors, DimensUtils.dpToPx(12f))
        }
        // BASIC comes before PLUS, so the slider pages, the tab labels and selectedTabIndex share
        // the same indices.
        val items = listOf(
            FeaturesItem(items = features(Tariff.BASIC).value),
            FeaturesItem(items = features(Tariff.PLUS).value),
        )
        val periodTitles = listOf(
            title, subtitle
        )
        val selectedTabIndex = when (state.selectedTariff) {
            Tariff.BASIC -> 0
            Tariff.PLUS -> 1
        }

        // The week card shows the weekly price. Month and year show their full price plus a
        // per-week line. A missing subscription yields "", so a per-week line can become just " "
        // plus the suffix.
        val weekCost = formatPrice(state, WEEK, false)
        val monthCost = formatPrice(state, MONTH, true)
        val yearCost = formatPrice(state, YEAR, true)
        val monthCostWeek = formatPrice(state, MONTH, false) + " " + pricePeriodSuffix
        val yearCostWeek = formatPrice(state, YEAR, false) + " " + pricePeriodSuffix
        val monthDiscount = formatSavings(state, MONTH)
        val yearDiscount = formatSavings(state, YEAR)

        // Only the card of the selected period gets the selected background; the others get the
        // default one.
        val weekBorders = if (state.selectedPeriod == WEEK) selectedIcon else defaultIcon
        val monthBorders = if (state.selectedPeriod == MONTH) selectedIcon else defaultIcon
        val yearBorders = if (state.selectedPeriod == YEAR) selectedIcon else defaultIcon

        // Trial availability is worked out per period for the selected tariff.
        val weekTrial = VelvoNixFilter.isTrialAvailable(state.subscriptions, state.trialOfferId, state.selectedTariff, WEEK)
        val monthTrial = VelvoNixFilter.isTrialAvailable(state.subscriptions, state.trialOfferId, state.selectedTariff, MONTH)
        val yearTrial = VelvoNixFilter.isTrialAvailable(state.subscriptions, state.trialOfferId, state.selectedTariff, YEAR)

        val colors = chartColors

        val periodItem = PeriodItem(
            weekPrice = weekCost,
            monthPrice = monthCost,
            yearPrice = yearCost,
            monthWeekPrice = monthCostWeek,
            yearWeekPrice = yearCostWeek,
            monthBadge = monthDiscount,
            yearBadge = yearDiscount,
            weekBackground = weekBorders,
            monthBackground = monthBorders,
            yearBackground = yearBorders,
            weekTrialEnabled = weekTrial,
            monthTrialEnabled = monthTrial,
            yearTrialEnabled = yearTrial,
            gradientColors = colors
        )

        return SliderItem(
            sliderItems = items,
            tabs = periodTitles,
            selectedTab = selectedTabIndex,
            periodItem = periodItem
        )
    }

    /**
     * Both the period's subscription and the weekly one must exist for the selected tariff;
     * otherwise no badge text is returned.
     */
    private fun formatSavings(state: State, period: Period): String {
        val selectedTariffWithPeriod = VelvoNixFilter.findSubscription(
            subscriptions = state.subscriptions,
            selectedTariff = state.selectedTariff,
            selectedPeriod = period
        ) ?: return ""
        val selectedTariffWithWeekPeriod = VelvoNixFilter.findSubscription(
            subscriptions = state.subscriptions,
            selectedTariff = state.selectedTariff,
            selectedPeriod = WEEK
        ) ?: return ""

        // Number of weeks in the period
        val cmp = when (period) {
            MONTH -> 4
            YEAR -> 52
            else -> return ""
        }

        // A missing raw cost on either plan also returns no badge.
        val fullPriceWithPeriod = selectedTariffWithPeriod.priceInfo?.rawCost ?: return ""
        val fullPriceWithWeekPeriod = selectedTariffWithWeekPeriod.priceInfo?.rawCost ?: return ""

        // Percentage saved compared to paying weekly for the same time
        val savings = 100 - fullPriceWithPeriod / (fullPriceWithWeekPeriod * cmp) * 100

        // With floating-point costs, weekly 2.0 and monthly 6.0 give 6.0 / (2.0 * 4) * 100 = 75,
        // so savings is 25. toInt() truncates any fraction, and the value is negative when the
        // longer plan costs more than paying weekly.
        return String.format(savingsFormat, savings.toInt())
    }

    /**
     * When full is true the full price is returned, otherwise the per-week price. A missing
     * subscription or priceInfo gives "".
     */
    private fun formatPrice(state: State, period: Period, full: Boolean): String {
        val selectedTariffWithPeriod = VelvoNixFilter.findSubscription(
            subscriptions = state.subscriptions,
            selectedTariff = state.selectedTariff,
            selectedPeriod = period
        )
        return if (full) {
            selectedTariffWithPeriod?.priceInfo?.fullPrice ?: ""
        } else {
            selectedTariffWithPeriod?.priceInfo?.weekPrice ?: ""
        }
    }

    /**
     * Exhaustive like getPlusIconRes, so a new Feature constant needs a title here as well.
     */
    private fun getFeatureTitleRes(feature: Feature): Int {
        return when (feature) {
            Feature.ADS -> ApiR.string.feature_ads
            Feature.VIDEO_SAVING -> ApiR.string.feature_video_saving
            Feature.ICON -> ApiR.string.feature_icon
            Feature.BADGE -> ApiR.string.feature_badge
            Feature.NICK_COLOR -> ApiR.string.feature_nick_color
            Feature.BIO_LINK -> ApiR.string.feature_bio_link
            Feature.COMMENT_FORMATTING -> ApiR.string.feature_comment_formatting
            Feature.FAST_LOADING -> ApiR.string.feature_fast_loading
        }
    }

    /**
     * Each call starts a new lazyNone and buildPlansSection reads .value straight away, so the
     * feature rows are rebuilt for both tariffs on every invoke.
     */
    private fun features(tariff: Tariff) = lazyNone { buildFeatures(tariff) }

    private fun buildFeatures(tariff: Tariff): List<FeatureItem> =
        buildList {
            // The ads row comes first and appears only when the same check that adds the ads
            // header icon passes. For PLUS it also asks for the plus-only icon.
            val showAds = premiumParams.hasAnyPremiumOrTrial()
            if (showAds) {
                val isAllowed =
                    isEnabledFor(tariff, premiumParams.hasBasicTrialUpgrade(), premiumParams.hasPlusUpgradeTariff())
                add(
                    FeatureItem(
                        icon = getAdsIconRes(tariff),
                        titleColor = if (isAllowed) activeColor else inactiveColor,
                        isAllowed = isAllowed,
                        isNeedPlusOnlyIcon = isPlusTariff(tariff),
                        title = getFeatureTitleRes(Feature.ADS),
                        feature = Feature.ADS
                    )
                )
            }

            // Each other feature gets a row under the same check and in the same order as its
            // header icon. Every row carries separate BASIC and PLUS availability flags.
            // FAST_LOADING never gets a row here.
            buildList {
                if (premiumParams.hasTrialOrPlusTrial()) {
                    add(
                        FeatureFlags(
                            Feature.VIDEO_SAVING,
                            isBasicEnabled = premiumParams.hasBasicTrialTariff(),
                            isPlusEnabled = premiumParams.hasPlusTrialTariff()
                        )
                    )
                }

                if (premiumParams.hasPremiumOrOffer()) {
                    add(
                        FeatureFlags(
                            Feature.ICON,
                            isBasicEnabled = premiumParams.hasBasicGraceTariff(),
                            isPlusEnabled = premiumParams.hasPlusGraceTariff()
                        )
                    )
                }

                if (premiumParams.hasCurrentPromoOrTariff()) {
                    add(
                        FeatureFlags(
                            Feature.BIO_LINK,
                            isBasicEnabled = premiumParams.hasBasicCurrentTariff(),
                            isPlusEnabled = premiumParams.hasPlusPromoTariff()
                        )
                    )
                }

                if (premiumParams.hasActiveOfferTariff()) {
                    add(
                        FeatureFlags(
                            Feature.BADGE,
                            isBasicEnabled = premiumParams.hasBasicPromoTariffAlt(),
                            isPlusEnabled = premiumParams.hasPlusPromoTariffAlt()
                        )
                    )
                }

                if (premiumParams.hasBasicUpgradeOrRenewal()) {
                    add(
                        FeatureFlags(
                            Feature.COMMENT_FORMATTING,
                            isBasicEnabled = premiumParams.hasBasicUpgradeTariff(),
                            isPlusEnabled = premiumParams.hasPlusUpgradeRenewal()
                        )
                    )
                }

                if (premiumParams.hasRenewalTariff()) {
                    add(
                        FeatureFlags(
                            Feature.NICK_COLOR,
                            isBasicEnabled = premiumParams.hasBasicRenewalTariff(),
                            isPlusEnabled = premiumParams.hasPlusRenewalTariff()
                        )
                    )
                }
            }.forEach { flag ->
                val feature = flag.feature
                // Picks the flag matching the tariff. A disallowed row keeps its icon but its
                // title uses the inactive color.
                val isAllowed =
                    isEnabledFor(tariff, flag.isBasicEnabled, flag.isPlusEnabled)
                add(
                    FeatureItem(
                        icon = getPlusIconRes(feature),
                        titleColor = if (isAllowed) activeColor else inactiveColor,
                        isAllowed = isAllowed,
                        title = getFeatureTitleRes(feature),
                        feature = feature
                    )
                )
            }
        }

    /**
     * BASIC gets the basic-specific ads icon, PLUS the regular one.
     */
    private fun getAdsIconRes(tariff: Tariff): Int = when (tariff) {
        Tariff.BASIC -> getBasicIconRes(Feature.ADS)
        Tariff.PLUS -> getPlusIconRes(Feature.ADS)
    }

    private fun isPlusTariff(tariff: Tariff): Boolean = when (tariff) {
        Tariff.BASIC -> false
        Tariff.PLUS -> true
    }

    /**
     * Chooses between the two availability flags by tariff. Both enum cases are listed, so a new
     * Tariff would have to be handled here.
     */
    private fun isEnabledFor(
        tariff: Tariff,
        isBasicEnabled: Boolean,
        isPlusEnabled: Boolean
    ) = when (tariff) {
        Tariff.BASIC -> isBasicEnabled
        Tariff.PLUS -> isPlusEnabled
    }
}
