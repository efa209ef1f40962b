/*
 * Turns a PaywallStore.State into the PaywallContract.Model the paywall screen draws: a three-item
 * list, a formatted privacy footer and the subscribe button state. invoke drives the work, calling
 * createItems and the small resolvers below. Strings, colors and the corner radius are read from
 * ResourceProvider on first use through the lazy fields and reused on later calls. While the state
 * holds no subscriptions, the header texts are blank and the timer and features slots become
 * progress placeholders in the disabled colors. Feature rows depend on the selected tariff and on
 * flags from PremiumParams.
 */
package paywall.state

import adapter.ListItem
import app.analytics3.PaywallStrings
import app.androidutil.px
import app.util2.lazyNone
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.common.R.drawable
import co.telralio.subscriptions.paywall.api.R.dimen
import co.telralio.subscriptions.paywall.api.R.string
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.designsystem.R.color
import paywall.PaywallContract
import paywall3.PaywallStore
import promo2.PremiumParams
import resources.ResourceProvider
import subscription.ui.items.FeatureAdapterItemLto as FeatureAdapterItem
import subscription.ui.items.FeaturesAdapterItemLto as FeaturesAdapterItem
import subscription.ui.items.FeaturesProgressAdapterItemLto as FeaturesProgressAdapterItem
import subscription.ui.items.SubscribeButtonState
import subscription.ui.items.TimerAdapterItemLto as TimerAdapterItem
import subscription.ui.items.TimerProgressAdapterItemLto as TimerProgressAdapterItem
import subscription.ui.items.TitleAdapterItemLto as TitleAdapterItem
import kotlin.Lazy
import kotlin.Triple
import javax.inject.Inject

/**
 * Implements a function type, so it can be passed wherever a State-to-Model function is expected.
 * It keeps no per-state data, only cached resources.
 */
class PaywallStateMapper @Inject constructor(
    private val resourcesProvider: ResourceProvider,
    private val linksProvider: PaywallStrings,
    private val premiumParams: PremiumParams
) : (PaywallStore.State) -> PaywallContract.Model {

    /**
     * Each resource-backed field below is loaded on its first read and kept for the mapper's
     * lifetime, so later resource changes are not picked up.
     */
    private val formatPattern by lazyNone { loadFormatPattern() }

    private val premiumTitle by lazyNone { loadPremiumTitle() }

    private val premiumSubtitle by lazyNone { loadPremiumSubtitle() }

    private val premiumFooter by lazyNone { loadPremiumFooter() }

    private val inactiveColor by lazyNone { loadInactiveColor() }

    private val activeColor by lazyNone { loadActiveColor() }

    private val cornerRadius by lazyNone { loadCornerRadius() }

    private val disabledColors by lazyNone { loadDisabledColors() }

    private val gradientColors by lazyNone { loadGradientColors() }


    override fun invoke(state: PaywallStore.State): PaywallContract.Model {
        // One flag drives the button's enabled state, text color and background colors, so the
        // three always change together.
        val active = hasActiveSubscription(state)
        val items = createItems(state)
        // The pattern's two arguments are filled in order with the title and subtitle from
        // PaywallStrings, and the result is converted to a Spannable for the footer.
        val footer = StringUtils.toSpannable(java.lang.String.format(formatPattern, linksProvider.title, linksProvider.subtitle))
        val ltoModel = state.ltoParamsModel
        val button = SubscribeButtonState(
            title = ltoModel.buttonTitle,
            isEnabled = active,
            textColor = resolveTextColor(active),
            colorsList = getFeatureColors(active),
            buttonRadius = cornerRadius
        )

        return PaywallContract.Model(
            items = items,
            privacy = footer,
            subscribeButtonState = button,
            inBlockingProgress = state.inBlockingProgress,
            backgroundUrl = ltoModel.backgroundImgUrl
        )
    }

    private fun createItems(state: PaywallStore.State): List<ListItem> {
        val items = mutableListOf<ListItem>()

        // The order fixes the list layout: header, then timer, then features, giving exactly three
        // items on every call.
        items += createHeaderItem(state)
        items += createTrialItem(state)
        items += createFeaturesItem(state)

        return items
    }

    private fun createHeaderItem(state: PaywallStore.State): ListItem =
        TitleAdapterItem(
            strokeTitle = if (state.subscriptions.isEmpty()) "" else state.ltoParamsModel.offerStrokeTitle,
            yellowTitle = if (state.subscriptions.isEmpty()) "" else state.ltoParamsModel.offerYellowTitle,
            description = if (state.subscriptions.isEmpty()) "" else state.ltoParamsModel.offerDescription
        )

    private fun createTrialItem(state: PaywallStore.State): ListItem {
        // Placeholder while subscriptions are empty. It uses the same disabled colors and radius
        // as the features placeholder.
        if (state.subscriptions.isEmpty()) {
            return TimerProgressAdapterItem(
                colors = disabledColors,
                radius = 12f.px
            )
        }

        // The hours, minutes and seconds labels come from premiumTitle, premiumSubtitle and
        // premiumFooter respectively, and timeH is passed through unchanged.
        return TimerAdapterItem(
            timeH = state.ltoParamsModel.limitedTimeH,
            timerTextSeconds = premiumFooter,
            timerTextMinutes = premiumSubtitle,
            timerTextHours = premiumTitle
        )
    }

    private fun createFeaturesItem(state: PaywallStore.State): ListItem {
        if (state.subscriptions.isEmpty()) {
            return FeaturesProgressAdapterItem(
                colors = disabledColors,
                radius = 12f.px
            )
        }

        // The Lazy is created and read at once, so the rows are rebuilt on every call and nothing
        // is cached between states.
        val rows = createFeatureRowsLazy(state.selectedTariff).value

        return FeaturesAdapterItem(rows)
    }

    private fun createFeatureRowsLazy(tariff: Tariff): Lazy<List<FeatureAdapterItem>> =
        lazyNone { buildFeatureRows(tariff) }

    private fun buildFeatureRows(tariff: Tariff): List<FeatureAdapterItem> {
        val rows = mutableListOf<FeatureAdapterItem>()

        // Ads — отдельная логика (отсутствует в extras)
        if (premiumParams.hasAnyPremiumOrTrial()) {
            val isAvailable = selectByTariff(tariff, premiumParams.hasBasicTrialUpgrade(), premiumParams.hasPlusUpgradeTariff())
            // When present, the ads row always comes first. Unlike the extras, its icon depends on
            // the tariff and it can carry the plus-only marker. Example: with tariff PLUS and
            // hasBasicTrialUpgrade false, the marker is set. With BASIC it never is.
            rows += FeatureAdapterItem(
                icon = tariffAdsIcon(tariff),
                title = Feature.ADS.getTitle(),
                titleColor = if (isAvailable) activeColor else inactiveColor,
                feature = Feature.ADS,
                isAllowed = isAvailable,
                isNeedPlusOnlyIcon = isPlusTariff(tariff) && !premiumParams.hasBasicTrialUpgrade()
            )
        }

        // Each Triple holds a feature with its availability under BASIC and under PLUS. Rows
        // follow the order of the checks below, and a feature whose gate is false gets no row at
        // all.
        val extras = mutableListOf<Triple<Feature, Boolean, Boolean>>()

        if (premiumParams.hasTrialOrPlusTrial()) extras += Triple(Feature.VIDEO_SAVING, premiumParams.hasBasicTrialTariff(), premiumParams.hasPlusTrialTariff())
        if (premiumParams.hasPremiumOrOffer()) extras += Triple(Feature.ICON, premiumParams.hasBasicGraceTariff(), premiumParams.hasPlusGraceTariff())
        if (premiumParams.hasCurrentPromoOrTariff()) extras += Triple(Feature.BIO_LINK, premiumParams.hasBasicCurrentTariff(), premiumParams.hasPlusPromoTariff())
        if (premiumParams.hasActiveOfferTariff()) extras += Triple(Feature.BADGE, premiumParams.hasBasicPromoTariffAlt(), premiumParams.hasPlusPromoTariffAlt())
        if (premiumParams.hasBasicUpgradeOrRenewal()) extras += Triple(Feature.COMMENT_FORMATTING, premiumParams.hasBasicUpgradeTariff(), premiumParams.hasPlusUpgradeRenewal())
        if (premiumParams.hasRenewalTariff()) extras += Triple(Feature.NICK_COLOR, premiumParams.hasBasicRenewalTariff(), premiumParams.hasPlusRenewalTariff())

        extras.forEach { extra ->
            val feature = extra.first
            // Example: for Triple(ICON, true, false) under tariff PLUS, isAvailable is false, so
            // the row gets inactiveColor and isAllowed false.
            val isAvailable = selectByTariff(tariff, extra.second, extra.third)

            rows += FeatureAdapterItem(
                icon = feature.getIcon(),
                title = feature.getTitle(),
                titleColor = if (isAvailable) activeColor else inactiveColor,
                feature = feature,
                isAllowed = isAvailable
            )
        }

        return rows
    }

    /**
     * Picks whichever of the two flags matches the tariff. These whens have no else branch, so
     * each must name every Tariff value.
     */
    private fun selectByTariff(tariff: Tariff, basic: Boolean, plus: Boolean): Boolean = when (tariff) {
        Tariff.BASIC -> basic
        Tariff.PLUS -> plus
    }

    /**
     * BASIC takes getDrawable and PLUS takes getIcon, though both lookup tables give ADS the same
     * resource.
     */
    private fun tariffAdsIcon(tariff: Tariff): Int = when (tariff) {
        Tariff.BASIC -> Feature.ADS.getDrawable()
        Tariff.PLUS -> Feature.ADS.getIcon()
    }

    private fun isPlusTariff(tariff: Tariff): Boolean = when (tariff) {
        Tariff.BASIC -> false
        Tariff.PLUS -> true
    }

    /**
     * Inactive text uses color s, the same resource as inactiveColor.
     */
    private fun resolveTextColor(isActive: Boolean): Int =
        resourcesProvider.getColor(if (isActive) color.p else color.s)

    /**
     * Matches the subscription whose id equals the selected title. A missing subscription, missing
     * price info or null full price gives false, as does either kind of progress running.
     */
    private fun hasActiveSubscription(state: PaywallStore.State): Boolean {
        val sub = state.subscriptions.firstOrNull { it.id == state.getSelectedTitle() }
        val priceInfo = sub?.priceInfo
        val fullPrice = priceInfo?.fullPrice

        return fullPrice != null && !state.inProgress && !state.inBlockingProgress
    }

    /**
     * Both lists hold three colors whose first and last entries are the same: i, h, i when
     * available and t, s, t otherwise. The progress placeholders reuse the disabled list.
     */
    private fun getFeatureColors(available: Boolean): List<Int> =
        if (available) gradientColors else disabledColors

    private fun loadPremiumTitle() = resourcesProvider.getString3(string.a)

    private fun loadPremiumSubtitle() = resourcesProvider.getString3(string.b)

    private fun loadPremiumFooter() = resourcesProvider.getString3(string.c)

    private fun loadFormatPattern() = resourcesProvider.getString3(string.t)

    private fun loadInactiveColor() = resourcesProvider.getColor(color.s)

    private fun loadActiveColor() = resourcesProvider.getColor(color.g)

    /**
     * Becomes the subscribe button's corner radius in invoke.
     */
    private fun loadCornerRadius() = resourcesProvider.getDimension2(dimen.a)

    private fun loadDisabledColors() =
        listOf(
            resourcesProvider.getColor(color.t),
            resourcesProvider.getColor(color.s),
            resourcesProvider.getColor(color.t)
        )

    private fun loadGradientColors() =
        listOf(
            resourcesProvider.getColor(color.i),
            resourcesProvider.getColor(color.h),
            resourcesProvider.getColor(color.i)
        )

    /**
     * Title string resources per feature. The when has no else, so each Feature value needs an
     * entry here.
     */
    private fun Feature.getTitle(): Int = when (this) {
        Feature.VIDEO_SAVING -> string.e
        Feature.ICON -> string.d
        Feature.BIO_LINK -> string.o
        Feature.COMMENT_FORMATTING -> string.n
        Feature.FAST_LOADING -> string.h
        Feature.ADS -> string.i
        Feature.BADGE -> string.l
        Feature.NICK_COLOR -> string.m
    }

    private fun Feature.getIcon(): Int = when (this) {
        Feature.VIDEO_SAVING -> drawable.i
        Feature.ICON -> drawable.c
        Feature.BIO_LINK -> drawable.a
        Feature.COMMENT_FORMATTING -> drawable.h
        Feature.FAST_LOADING -> drawable.f
        Feature.ADS -> drawable.d
        Feature.BADGE -> drawable.g
        Feature.NICK_COLOR -> drawable.b
    }

    /**
     * Gives the same resource as getIcon for every feature, and only the ADS row chooses between
     * the two, by tariff.
     */
    private fun Feature.getDrawable(): Int = when (this) {
        Feature.VIDEO_SAVING -> drawable.i
        Feature.ICON -> drawable.c
        Feature.BIO_LINK -> drawable.a
        Feature.COMMENT_FORMATTING -> drawable.h
        Feature.FAST_LOADING -> drawable.f
        Feature.ADS -> drawable.d
        Feature.BADGE -> drawable.g
        Feature.NICK_COLOR -> drawable.b
    }
}
