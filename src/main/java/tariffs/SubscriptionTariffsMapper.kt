/*
 * Turns a PaywallStore.State into the SubscriptionPaywall.Model shown on the paywall screen.
 * invoke builds three list items (a header slider, a period pricing block and a feature list), a
 * formatted privacy subtitle and the subscribe button state. Prices, savings badges and trial
 * flags are looked up per period through VelvoNixFilter against the state's selected tariff. Which
 * feature rows appear depends on PremiumParams checks. Strings, colors and drawables come from
 * ResourceProvider and are cached in lazy fields on first use, so those values stay fixed for the
 * mapper's lifetime.
 */
package tariffs

import adapter.ListItem
import app.analytics3.PaywallStrings
import app.androidutil.DimensUtils
import app.billing5.FeatureItem
import app.billing5.FeaturesItem
import app.billing5.FeaturesProgressItem
import app.billing5.HeaderFeatureItem
import app.billing5.HeaderSliderItem
import app.billing5.PeriodItem
import app.billing5.PeriodPricing
import app.billing5.PeriodProgressItem
import app.billing5.SubscribeButtonState
import app.subscription.paywall.SubscriptionPaywall
import app.util2.lazyNone
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.common.R as CommonR
import co.telralio.subscriptions.paywall.api.R as PaywallApiR
import co.telralio.subscriptions.paywall.impl.R as PaywallImplR
import extras.ExtraInfo
import javax.inject.Inject
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.designsystem.R as DesignR
import paywall3.PaywallStore
import promo2.PremiumParams
import resources.ResourceProvider
import kd0.VelvoNixFilter

/**
 * Implements the function type, so an instance can be passed or called as a plain (State) -> Model
 * mapper. Each call maps one state snapshot and keeps no per-state data between calls.
 */
class SubscriptionTariffsMapper @Inject constructor(
    private val resourcesProvider: ResourceProvider,
    private val linksProvider: PaywallStrings,
    private val premiumParams: PremiumParams
) : (PaywallStore.State) -> SubscriptionPaywall.Model {

    /**
     * Unselected period background, one drawable instance shared by every unselected cell in
     * buildPlusItem.
     */
    private val basicIconDrawable by lazyNone(::createBasicDrawable)
    /**
     * Selected period background, given only to the cell matching state.selectedPeriod.
     */
    private val plusIconDrawable by lazyNone(::createPlusDrawable)
    /**
     * Holds subtitle_format, the two-argument format that invoke fills for the privacy text.
     */
    private val adsTitle by lazyNone(::createTitleFormat)
    private val tariffTitle by lazyNone(::createUnlockTitle)
    /**
     * Holds savings_percent_format, which formatSavingsPercent fills with an integer percent.
     */
    private val unlockTitle by lazyNone(::createFormatString)
    /**
     * Holds per_period_suffix, appended after a space to the month and year weekly prices.
     */
    private val periodSubtitle by lazyNone(::createPerMonthSuffix)
    /**
     * Disabled content color, used as the title color of features that are not allowed.
     */
    private val currentFeatureColor: Int by lazyNone(::createStatusColor)
    /**
     * Enabled icon color, used as the title color of allowed features.
     */
    private val feature_iconsColor: Int by lazyNone(::createDefaultIconColor)
    /**
     * Three-stop disabled gradient (edge, center, edge), used for the disabled subscribe button
     * and both loading placeholders.
     */
    private val priceLabelStyle: List<Int> by lazyNone(::createBasicCheckColors)
    /**
     * Three-stop enabled gradient, used for the enabled subscribe button.
     */
    private val plusGradientColors: List<Int> by lazyNone(::createPlusCheckColors)
    private val featureBadges: List<Int> by lazyNone(::createFeatureBadgeColors)
    /**
     * Header slider items, built once; the PremiumParams flags read at first access decide the
     * header for the mapper's lifetime.
     */
    private val headerFeatureBadges: List<ListItem> by lazyNone(::createFeatureBadges)

    // region SubscriptionTariffsMapper
    private fun getUnlockTitleText() = unlockTitle
    /**
     * Each call wraps a new Lazy that callers read at once, so feature rows are rebuilt on every
     * mapping and reflect PremiumParams at that moment.
     */
    private fun tariffsFor(tariff: Tariff): Lazy<List<FeatureItem>> =
        lazyNone { buildFeatureItems(tariff) }

    /**
     * Builds up to three rows in a fixed order: ads, video saving, fast loading. Each row appears
     * only when its PremiumParams check passes, so the list can be empty.
     */
    private fun buildFeatureItems(tariff: Tariff): List<FeatureItem> {
        val list: MutableList<FeatureItem> = mutableListOf()
        if (premiumParams.hasAnyPremiumOrTrial()) {
            // For ads, BASIC is allowed when hasBasicTrialUpgrade holds and PLUS when
            // hasPlusUpgradeTariff holds.
            val isAllowed = isFeatureAllowed(
                tariff = tariff,
                basic = premiumParams.hasBasicTrialUpgrade(),
                plus = premiumParams.hasPlusUpgradeTariff()
            )
            // Both lookup tables map ADS to the same drawable, so the tariff does not change this
            // icon.
            val featureIcon = when (tariff) {
                Tariff.BASIC -> getBasicFeatureIconRes(Feature.ADS)
                Tariff.PLUS -> getFeatureIconRes(Feature.ADS)
            }
            // The plus-only marker is set only for the PLUS tariff, and only while
            // hasBasicTrialUpgrade is false.
            list.add(
                FeatureItem(
                    icon = featureIcon,
                    title = getFeatureTitleRes(Feature.ADS),
                    titleColor = when {
                        isAllowed -> getBasicIconColor()
                        else -> getDefaultIconColor()
                    },
                    feature = Feature.ADS,
                    isNeedPlusOnlyIcon = isPlusOnly(tariff) && !premiumParams.hasBasicTrialUpgrade(),
                    isAllowed = isAllowed
                )
            )
        }

        // Each extra feature carries separate availability flags per tariff; isFeatureAllowed
        // later picks the flag for the tariff being rendered.
        val additionalFeatures = buildList {
            if (premiumParams.hasTrialOrPlusTrial()) {
                add(
                    element = ExtraInfo(
                        feature = Feature.VIDEO_SAVING,
                        isBasicAvailable = premiumParams.hasBasicTrialTariff(),
                        isPlusAvailable = premiumParams.hasPlusTrialTariff()
                    )
                )
            }

            if (premiumParams.hasBasicPromoOrTariff()) {
                add(
                    ExtraInfo(
                        feature = Feature.FAST_LOADING,
                        isBasicAvailable = premiumParams.hasBasicPromoTariff(),
                        isPlusAvailable = premiumParams.hasPlusCurrentTariff()
                    )
                )
            }
        }

        // Example: FAST_LOADING with isBasicAvailable true and isPlusAvailable false gives an
        // allowed, enabled-colored row for BASIC and a disabled-colored row for PLUS.
        additionalFeatures.forEach { extra ->
            val feature = extra.feature
            val isAllowed =
                isFeatureAllowed(
                    tariff = tariff,
                    basic = extra.isBasicAvailable,
                    plus = extra.isPlusAvailable
                )
            list.add(
                FeatureItem(
                    icon = getFeatureIconRes(feature),
                    title = getFeatureTitleRes(feature),
                    titleColor = when {
                        isAllowed -> getBasicIconColor()
                        else -> getDefaultIconColor()
                    },
                    feature = feature,
                    isAllowed = isAllowed
                )
            )
        }
        // Returns a read-only copy, so the working list is never handed out.
        return list.toList()
    }

    /**
     * Picks the flag for the given tariff. The when expression has no else branch, so it must
     * cover every Tariff value to compile.
     */
    private fun isFeatureAllowed(tariff: Tariff, basic: Boolean, plus: Boolean) = when (tariff) {
        Tariff.PLUS -> plus
        Tariff.BASIC -> basic
    }

    private fun isPlusOnly(tariff: Tariff) = when (tariff) {
        Tariff.PLUS -> true
        Tariff.BASIC -> false
    }

    private fun getDefaultIconColor() = currentFeatureColor
    private fun getPlusBadges() = featureBadges
    private fun getFeatureSummaries() = headerFeatureBadges
    private fun getPerMonthSuffix() = periodSubtitle
    private fun getBasicDrawable() = basicIconDrawable
    private fun getPlusDrawable() = plusIconDrawable
    private fun getTitleFormat() = adsTitle
    /**
     * An enabled button gets the enabled gradient; a disabled one gets the disabled gradient.
     */
    private fun getCheckIcons(isAllowed: Boolean) = when (isAllowed) {
        true -> getPlusCheckIcons()
        else -> getPlusIconColor()
    }

    private fun getPlusCheckIcons() = plusGradientColors
    /**
     * Resolves the button text color on every call instead of caching it in a lazy field.
     */
    private fun getStatusColor(isAllowed: Boolean): Int {
        val colorRes = when (isAllowed) {
            true -> DesignR.color.content_enabled
            else -> DesignR.color.content_disabled
        }
        return resourcesProvider.getColor(colorRes)
    }

    /**
     * Maps each Feature to its title string. The table is exhaustive, so every Feature value needs
     * an entry.
     */
    private fun getFeatureTitleRes(feature: Feature) = when (feature) {
        Feature.ADS -> PaywallApiR.string.feature_ads_title
        Feature.VIDEO_SAVING -> PaywallApiR.string.feature_video_saving_title
        Feature.ICON -> PaywallApiR.string.feature_icon_title
        Feature.BADGE -> PaywallApiR.string.feature_badge_title
        Feature.NICK_COLOR -> PaywallApiR.string.feature_nick_color_title
        Feature.BIO_LINK -> PaywallApiR.string.feature_bio_link_title
        Feature.COMMENT_FORMATTING -> PaywallApiR.string.feature_comment_formatting_title
        Feature.FAST_LOADING -> PaywallApiR.string.feature_fast_loading_title
    }

    private fun getFeatureIconRes(feature: Feature) = when (feature) {
        Feature.ADS -> CommonR.drawable.ic_feature_ads
        Feature.VIDEO_SAVING -> CommonR.drawable.ic_feature_video_saving
        Feature.ICON -> CommonR.drawable.ic_feature_icon
        Feature.BADGE -> CommonR.drawable.ic_feature_badge
        Feature.NICK_COLOR -> CommonR.drawable.ic_feature_nick_color
        Feature.BIO_LINK -> CommonR.drawable.ic_feature_bio_link
        Feature.COMMENT_FORMATTING -> CommonR.drawable.ic_feature_comment_formatting
        Feature.FAST_LOADING -> CommonR.drawable.ic_feature_fast_loading
    }

    /**
     * Same table as getFeatureIconRes; used only for the BASIC ads row.
     */
    private fun getBasicFeatureIconRes(feature: Feature) = when (feature) {
        Feature.ADS -> CommonR.drawable.ic_feature_ads
        Feature.VIDEO_SAVING -> CommonR.drawable.ic_feature_video_saving
        Feature.ICON -> CommonR.drawable.ic_feature_icon
        Feature.BADGE -> CommonR.drawable.ic_feature_badge
        Feature.NICK_COLOR -> CommonR.drawable.ic_feature_nick_color
        Feature.BIO_LINK -> CommonR.drawable.ic_feature_bio_link
        Feature.COMMENT_FORMATTING -> CommonR.drawable.ic_feature_comment_formatting
        Feature.FAST_LOADING -> CommonR.drawable.ic_feature_fast_loading
    }

    private fun getBasicIconColor() = feature_iconsColor
    private fun getPlusIconColor(): List<Int> = priceLabelStyle

    /**
     * The button is enabled only when all three hold: a subscription's id equals
     * state.getSelectedTitle(), that subscription has a non-null full price, and neither progress
     * flag is set. Example: a match with a full price but inProgress true gives false.
     */
    private fun hasActiveSubscription(state: PaywallStore.State): Boolean {
        val subscription = state.subscriptions.firstOrNull { it.id == state.getSelectedTitle() }
        val price = subscription?.priceInfo?.fullPrice
        return price != null &&
                !state.inProgress &&
                !state.inBlockingProgress
    }

    private fun getPriceText(
        state: PaywallStore.State,
        period: Period,
        isFull: Boolean
    ): String {
        // The lookup uses the state's selected tariff with the requested period, which is not
        // necessarily the selected period.
        val subscriptionInfo =
            VelvoNixFilter.findSubscription(
                subscriptions = state.subscriptions,
                selectedTariff = state.selectedTariff,
                selectedPeriod = period
            )
        // A missing offer or missing price info yields an empty string instead of null.
        val priceInfo = subscriptionInfo?.priceInfo ?: return ""
        // isFull picks fullPrice, otherwise weekPrice. A null price also becomes an empty string.
        return when (isFull) {
            true -> priceInfo.fullPrice.orEmpty()
            else -> priceInfo.weekPrice.orEmpty()
        }
    }
    // endregion

    // region Lazy initializers
    private fun createUnlockTitle() =
        resourcesProvider.getString3(PaywallApiR.string.unlock_title)

    private fun createTitleFormat() =
        resourcesProvider.getString3(PaywallApiR.string.subtitle_format)

    private fun createFormatString() =
        resourcesProvider.getString3(PaywallApiR.string.savings_percent_format)

    private fun createPerMonthSuffix() =
        resourcesProvider.getString3(PaywallApiR.string.per_period_suffix)

    private fun createStatusColor(): Int =
        resourcesProvider.getColor(DesignR.color.content_disabled)

    private fun createPlusDrawable() =
        resourcesProvider.getDrawable(PaywallImplR.drawable.bg_period_selected)

    private fun createBasicDrawable() =
        resourcesProvider.getDrawable(PaywallImplR.drawable.bg_period_unselected)

    private fun createDefaultIconColor() =
        resourcesProvider.getColor(DesignR.color.icon_enabled)

    /**
     * Edge, center, edge makes a symmetric gradient.
     */
    private fun createPlusCheckColors() = listOf(
        resourcesProvider.getColor(DesignR.color.gradient_enabled_edge),
        resourcesProvider.getColor(DesignR.color.gradient_enabled_center),
        resourcesProvider.getColor(DesignR.color.gradient_enabled_edge)
    )

    /**
     * Reuses the edge color id at both ends, mirroring createPlusCheckColors with the disabled
     * colors.
     */
    private fun createBasicCheckColors() =
        DesignR.color.gradient_disabled_edge.let { color ->
            listOf(
                resourcesProvider.getColor(color),
                resourcesProvider.getColor(DesignR.color.gradient_disabled_center),
                resourcesProvider.getColor(color)
            )
        }
    // endregion

    override fun invoke(state: PaywallStore.State): SubscriptionPaywall.Model {
        // Computed once and reused for the enabled flag, the text color and the gradient, so all
        // three agree.
        val isSubscriptionAvailable = hasActiveSubscription(state)
        val rawItems = buildItems(state)
        // Fills subtitle_format with the title and subtitle from PaywallStrings, then converts the
        // result with StringUtils.toSpannable for the model's privacy field.
        val rawSubtitle = String.format(
            getTitleFormat(),
            linksProvider.title,
            linksProvider.subtitle
        )
        return SubscriptionPaywall.Model(
            items = rawItems,
            privacy = StringUtils.toSpannable(rawSubtitle),
            subscribeButtonState = SubscribeButtonState(
                isEnabled = isSubscriptionAvailable,
                textColor = getStatusColor(isSubscriptionAvailable),
                colorsList = getCheckIcons(isSubscriptionAvailable)
            ),
            inBlockingProgress = state.inBlockingProgress
        )
    }

    /**
     * Always returns exactly three items in this order. The last two switch to progress
     * placeholders while the state has no subscriptions.
     */
    private fun buildItems(state: PaywallStore.State): List<ListItem> =
        buildList {
            add(
                HeaderSliderItem(
                    items = getFeatureSummaries(),
                    isAutoScrollEnabled = state.isAutoScrollEnabled
                )
            )
            add(buildPlusItem(state))
            add(buildHeaderItem(state))
        }

    /**
     * With no subscriptions loaded, this shows a placeholder drawn with the disabled gradient and
     * a 12dp radius converted to pixels.
     */
    private fun buildPlusItem(state: PaywallStore.State): ListItem =
        if (state.subscriptions.isNotEmpty()) {
            // Slider features always come from PLUS, while prices, badges and trial flags follow
            // state.selectedTariff. Week shows its weekPrice. Month and year show their fullPrice,
            // plus their own weekPrice followed by a space and per_period_suffix. A missing offer
            // therefore still yields the space and the suffix.
            PeriodItem(
                sliderItems = listOf(
                    FeaturesItem(
                        items = tariffsFor(Tariff.PLUS).value
                    )
                ),
                periodItem = PeriodPricing(
                    weekPrice = getPriceText(state, Period.WEEK, false),
                    monthPrice = getPriceText(state, Period.MONTH, true),
                    yearPrice = getPriceText(state, Period.YEAR, true),
                    monthWeekPrice = getPriceText(
                        state,
                        Period.MONTH,
                        false
                    ) + " " + getPerMonthSuffix(),
                    yearWeekPrice = getPriceText(
                        state,
                        Period.YEAR,
                        false
                    ) + " " + getPerMonthSuffix(),
                    monthBadge = formatSavingsPercent(
                        state = state,
                        targetPeriod = Period.MONTH,
                        weeklyMultiplier = 4
                    ),
                    yearBadge = formatSavingsPercent(
                        state = state,
                        targetPeriod = Period.YEAR,
                        weeklyMultiplier = 52
                    ),
                    weekBackground = if (state.selectedPeriod == Period.WEEK) {
                        // The selected period's cell gets the selected background; the other two
                        // share the same unselected drawable instance.
                        getPlusDrawable()
                    } else {
                        getBasicDrawable()
                    },
                    monthBackground = if (state.selectedPeriod == Period.MONTH) {
                        getPlusDrawable()
                    } else {
                        getBasicDrawable()
                    },
                    yearBackground = if (state.selectedPeriod == Period.YEAR) {
                        getPlusDrawable()
                    } else {
                        getBasicDrawable()
                    },
                    weekTrialEnabled = VelvoNixFilter.isTrialAvailable(
                        subscriptions = state.subscriptions,
                        trialOfferId = state.trialOfferId,
                        selectedTariff = state.selectedTariff,
                        period = Period.WEEK
                    ),
                    monthTrialEnabled = VelvoNixFilter.isTrialAvailable(
                        subscriptions = state.subscriptions,
                        trialOfferId = state.trialOfferId,
                        selectedTariff = state.selectedTariff,
                        period = Period.MONTH
                    ),
                    yearTrialEnabled = VelvoNixFilter.isTrialAvailable(
                        subscriptions = state.subscriptions,
                        trialOfferId = state.trialOfferId,
                        selectedTariff = state.selectedTariff,
                        period = Period.YEAR
                    ),
                    gradientColors = getPlusBadges()
                )
            )
        } else {
            PeriodProgressItem(
                colors = getPlusIconColor(),
                radius = DimensUtils.dpToPx(12F)
            )
        }

    /**
     * Shows features for the selected tariff, or a placeholder with the disabled gradient while
     * subscriptions are empty.
     */
    private fun buildHeaderItem(state: PaywallStore.State): ListItem =
        if (state.subscriptions.isNotEmpty()) {
            FeaturesItem(
                items = tariffsFor(state.selectedTariff).value,
            )
        } else {
            FeaturesProgressItem(
                colors = getPlusIconColor(),
                radius = DimensUtils.dpToPx(12F)
            )
        }

    /**
     * Computes the savings against paying weekly for the same span: 4 weeks for a month and 52 for
     * a year.
     */
    private fun formatSavingsPercent(
        state: PaywallStore.State,
        targetPeriod: Period,
        weeklyMultiplier: Int,
    ): String {
        val weekInfo = VelvoNixFilter.findSubscription(
            subscriptions = state.subscriptions,
            selectedTariff = state.selectedTariff,
            selectedPeriod = Period.WEEK
        )
        // If either offer or its price info is missing, the badge string is empty.
        val weekPriceInfo = weekInfo?.priceInfo ?: return ""
        val targetInfo = VelvoNixFilter.findSubscription(
            subscriptions = state.subscriptions,
            selectedTariff = state.selectedTariff,
            selectedPeriod = targetPeriod
        )
        val periodPriceInfo = targetInfo?.priceInfo ?: return ""
        // Example: week rawCost 2.0, month rawCost 6.0 and multiplier 4 give 6.0 / 8.0 * 100 = 75,
        // so percent is 25.
        val percent = 100.0 - periodPriceInfo.rawCost / (weekPriceInfo.rawCost * weeklyMultiplier) * 100.0
        // toInt truncates toward zero, so 24.9 becomes 24. That integer fills
        // savings_percent_format.
        return getUnlockTitleText().format(percent.toInt())
    }

    /**
     * Adds a header image for each PremiumParams check that passes, in the order ads, video
     * saving, fast loading.
     */
    private fun createFeatureBadges() = mutableListOf<ListItem>().apply {
        val layoutsItems = listOf(
            Pair(
                first = premiumParams.hasAnyPremiumOrTrial(),
                second = PaywallImplR.drawable.header_feature_ads
            ),
            Pair(
                first = premiumParams.hasTrialOrPlusTrial(),
                second = PaywallImplR.drawable.header_feature_video_saving
            ),
            Pair(
                first = premiumParams.hasBasicPromoOrTariff(),
                second = PaywallImplR.drawable.header_feature_fast_loading
            )
        )

        layoutsItems.forEach {
            if (it.first) {
                add(
                    element = HeaderFeatureItem(
                        image = it.second
                    )
                )
            }
        }

        // With two or more items, a copy of the first is inserted at the front, then element 1
        // (now the original first) is appended. Example: [A, B] becomes [A, A, B, A] and [A, B, C]
        // becomes [A, A, B, C, A]. Zero or one item stays unchanged.
        if (size > 1) {
            add(0, first())
            add(this[1])
        }
    }.toList()

    /**
     * Start, center and end badge colors, passed to PeriodItem as gradientColors.
     */
    private fun createFeatureBadgeColors() = listOf(
        resourcesProvider.getColor(CommonR.color.badge_color_start),
        resourcesProvider.getColor(CommonR.color.badge_color_center),
        resourcesProvider.getColor(CommonR.color.badge_color_end)
    )
}
