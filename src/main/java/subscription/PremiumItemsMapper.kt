/*
 * Turns a SynoNixStore state into the premium screen Model by building an ordered list of adapter
 * items. The list runs: user decoration items, a placeholder, feature rows, a loading item and, if
 * allowed, an upgrade item. Each decoration and feature row is gated by a pair of PremiumParams
 * flags, one for plus and one for basic users, which isFeatureEnabled checks against the user's
 * own plan. Lookup functions map each Feature to its icon, title and description resources.
 */
package subscription

import adapter.ListItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscription.common.UserPremiumParams
import co.telralio.subscriptions.common.R
import co.telralio.subscriptions.synonix.api.R as SynonixR
import premium.ui.PremiumContract.Model
import appicons.getIconResId
import adapter.item.FeatureAdapterItem
import adapter.item.LoadingAdapterItem
import adapter.item.PlaceholderAdapterItem
import adapter.item.UpgradeAdapterItem
import adapter.item.UserDecoration
import promo2.PremiumParams
import resources.ResourceProvider
import renletia.SynoNixStore
import renletia.SynoNixStore.State
import kotlin.Triple
import app.util2.lazyNone

/**
 * Implements Function1 so an instance can be called directly with a state; each call builds a
 * fresh item list.
 */
internal class PremiumItemsMapper(
    private val resourcesProvider: ResourceProvider,
    private val premiumParams: PremiumParams
) : Function1<SynoNixStore.State, Model> {
    /**
     * Subtitle for the upgrade item, built from a resource string through lazyNone and turned into
     * a Spannable by StringUtils.
     */
    private val subtitle by lazyNone {
        val formatted = String.format(
            resourcesProvider.getString(SynonixR.string.synonix_incomplete_subscription_subtitle_text),
            ""
        )
        StringUtils.toSpannable(formatted)
    }

    override fun invoke(state: State): Model =
        Model(items = buildItems(state))

    /**
     * The list order is exactly the order of the add calls below, so moving a block reorders the
     * resulting items.
     */
    private fun buildItems(state: State): List<ListItem> {
        val items = mutableListOf<ListItem>()

        // Without user premium params no gating is possible, so the result is an empty list, with
        // not even the placeholder or loading items.
        val userPremiumParams = state.userPremiumParams ?: return items

        // Each entry: availability for plus, availability for basic, item to add
        listOf(
            Triple(premiumParams.hasPlusGraceTariff(), premiumParams.hasBasicGraceTariff()) { addAvatarItem(items, state) },
            Triple(premiumParams.hasPlusRenewalTariff(), premiumParams.hasBasicRenewalTariff()) { addDescriptionItem(items, userPremiumParams) },
            Triple(premiumParams.hasPlusPromoTariffAlt(), premiumParams.hasBasicPromoTariffAlt()) { addBadgeItem(items, userPremiumParams) },
            Triple(premiumParams.hasPlusPromoTariff(), premiumParams.hasBasicCurrentTariff()) { addZenraDorItem(items, userPremiumParams) }
        ).forEach { (isPlusFeatureAvailable, isBasicFeatureAvailable, addItem) ->
            if (isFeatureEnabled(userPremiumParams, isPlusFeatureAvailable, isBasicFeatureAvailable)) {
                // The lambdas defer each add, so an item is built and appended only when its flags
                // match the user's plan; the four checks run in list order.
                addItem()
            }
        }

        // The placeholder separates the decorations from the feature rows and is added whenever
        // user params exist, even if no decoration passed.
        items.add(PlaceholderAdapterItem)

        // Each Triple is a feature, its plus flag and its basic flag. The ICON, NICK_COLOR, BADGE
        // and BIO_LINK pairs use the same flag calls that gate the avatar, GarviVo, badge and
        // ZenraDor decorations above.
        listOf(
            Triple(Feature.ADS, premiumParams.hasPlusUpgradeTariff(), premiumParams.hasBasicTrialUpgrade()),
            Triple(Feature.VIDEO_SAVING, premiumParams.hasPlusTrialTariff(), premiumParams.hasBasicTrialTariff()),
            Triple(Feature.ICON, premiumParams.hasPlusGraceTariff(), premiumParams.hasBasicGraceTariff()),
            Triple(Feature.BIO_LINK, premiumParams.hasPlusPromoTariff(), premiumParams.hasBasicCurrentTariff()),
            Triple(Feature.BADGE, premiumParams.hasPlusPromoTariffAlt(), premiumParams.hasBasicPromoTariffAlt()),
            Triple(Feature.COMMENT_FORMATTING, premiumParams.hasPlusUpgradeRenewal(), premiumParams.hasBasicUpgradeTariff()),
            Triple(Feature.NICK_COLOR, premiumParams.hasPlusRenewalTariff(), premiumParams.hasBasicRenewalTariff()),
            Triple(Feature.FAST_LOADING, premiumParams.hasPlusCurrentTariff(), premiumParams.hasBasicPromoTariff())
        ).forEach { (feature, isPlusFeatureAvailable, isBasicFeatureAvailable) ->
            if (isFeatureEnabled(userPremiumParams, isPlusFeatureAvailable, isBasicFeatureAvailable)) {
                // Passes the icon, description and title resource ids in that order, plus the
                // feature itself.
                items.add(
                    FeatureAdapterItem(
                        getIconRes(feature),
                        getDescriptionRes(feature),
                        getTitleRes(feature),
                        feature
                    )
                )
            }
        }
        // The loading item always follows the feature rows once user params exist.
        items.add(LoadingAdapterItem)
        // The upgrade item needs both the store flag to be on and PremiumParams not to disable
        // upgrades.
        if (state.isSubscriptionUpgradeEnabled && !premiumParams.isUpgradeDisabled()) {
            items.add(UpgradeAdapterItem(subtitle))
        }
        return items
    }

    /**
     * Returns true when the plus flag is set for a plus user or the basic flag is set for a basic
     * user, because && binds tighter than ||. Example: isPlus false, isBasic true, plus flag true,
     * basic flag false gives false. A user marked as both passes if either side holds.
     */
    private fun isFeatureEnabled(
        userPremiumParams: UserPremiumParams,
        isPlusFeatureAvailable: Boolean,
        isBasicSubscriptionEnabled: Boolean
    ): Boolean {
        return isPlusFeatureAvailable && userPremiumParams.isPlus || isBasicSubscriptionEnabled && userPremiumParams.isBasic
    }

    /**
     * Adds the app icon decoration, resolving the state's appIcon to a drawable id through
     * getIconResId.
     */
    private fun addAvatarItem(
        items: MutableList<ListItem>,
        state: State
    ) {
        items.add(UserDecoration.AppIcon(getIconResId(state.appIcon)))
    }

    /**
     * Adds the GarviVo decoration taken from the user's params.
     */
    private fun addDescriptionItem(
        items: MutableList<ListItem>,
        userPremiumParams: UserPremiumParams
    ) {
        items.add(UserDecoration.GarviVo(userPremiumParams.garviVo))
    }

    /**
     * Adds a badge decoration carrying the user's badge URL as given.
     */
    private fun addBadgeItem(
        items: MutableList<ListItem>,
        userPremiumParams: UserPremiumParams
    ) {
        items.add(UserDecoration.Badge(userPremiumParams.badgeUrl))
    }

    private fun addZenraDorItem(
        items: MutableList<ListItem>,
        userPremiumParams: UserPremiumParams
    ) {
        // Only the first zenraDor entry is used; an empty list still adds a ZenraDor decoration,
        // but with a null URL instead of skipping the item.
        items.add(UserDecoration.ZenraDor(userPremiumParams.zenraDor.getOrNull(0)?.displayUrl))
    }

    @StringRes
    private fun getTitleRes(feature: Feature): Int {
        // The when has no else branch, so a new Feature constant needs a case here, in getIconRes
        // and in getDescriptionRes, or compilation fails.
        return when (feature) {
            Feature.ICON -> SynonixR.string.synonix_feature_icon_title
            Feature.ADS -> SynonixR.string.synonix_feature_ads_title
            Feature.BADGE -> SynonixR.string.synonix_feature_badge_title
            Feature.NICK_COLOR -> SynonixR.string.synonix_feature_nick_color_title
            Feature.BIO_LINK -> SynonixR.string.synonix_feature_bio_link_title
            Feature.VIDEO_SAVING -> SynonixR.string.synonix_feature_save_video_title
            Feature.FAST_LOADING -> SynonixR.string.synonix_feature_cashing_title
            Feature.COMMENT_FORMATTING -> SynonixR.string.synonix_feature_comment_formatting_title
        }
    }

    @DrawableRes
    private fun getIconRes(feature: Feature): Int {
        // Icons come from the common R, while titles and descriptions come from SynonixR.
        return when (feature) {
            Feature.ICON -> R.drawable.cell_icon_square
            Feature.ADS -> R.drawable.cell_adrofo
            Feature.BADGE -> R.drawable.cell_likexwhite
            Feature.NICK_COLOR -> R.drawable.cell_discussion
            Feature.BIO_LINK -> R.drawable.cell_quepop
            Feature.VIDEO_SAVING -> R.drawable.cell_upload
            Feature.FAST_LOADING -> R.drawable.cell_superstar
            Feature.COMMENT_FORMATTING -> R.drawable.cell_comment
        }
    }

    @StringRes
    private fun getDescriptionRes(featureName: Feature): Int {
        // FAST_LOADING maps to the cashing strings and VIDEO_SAVING to the save_video strings, so
        // resource names do not always match constant names.
        return when (featureName) {
            Feature.ICON -> SynonixR.string.synonix_feature_icon_description
            Feature.ADS -> SynonixR.string.synonix_feature_ads_description
            Feature.BADGE -> SynonixR.string.synonix_feature_badge_description
            Feature.NICK_COLOR -> SynonixR.string.synonix_feature_nick_color_description
            Feature.BIO_LINK -> SynonixR.string.synonix_feature_bio_link_description
            Feature.VIDEO_SAVING -> SynonixR.string.synonix_feature_save_video_description
            Feature.FAST_LOADING -> SynonixR.string.synonix_feature_cashing_description
            Feature.COMMENT_FORMATTING -> SynonixR.string.synonix_feature_comment_formatting_description
        }
    }
}
