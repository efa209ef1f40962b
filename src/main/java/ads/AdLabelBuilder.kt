/*
 * Builds space-separated label strings that name ad tiers and describe loaded ads by appending
 * tokens to a StringBuilder. buildAdLabel writes an adapter or network name, the ad type and a
 * mediation token, then any bidding suffixes. buildTierName and buildSuffixedName compose names
 * from an optional prefix, the main type, a "Comments" marker for comment sources, a sub type, a
 * wrapper and a source label. labelForSourceType picks that source label from the passed flags for
 * native sources, and from global SdkSettings flags for comment sources or when no source type is
 * given. No state is kept between calls.
 */
package ads

import ads.nativead.model.AdSourceType
import ads.nativead.model.isCommentsSource
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSource
import ads.nativead.model.NativeAdSourceDefault
import app.logging.Logger

object AdLabelBuilder {

    /**
     * Checks the SdkSettings flags in a fixed priority, so when several are on, the first one
     * wins. It returns an empty string when none is set, and buildTierName then leaves the label
     * out.
     */
    private fun resolveSourceLabel(): String {
        return when {
            SdkSettings.nativeEnabled -> "IS"
            SdkSettings.debugEnabled -> "MAX"
            SdkSettings.interstitialEnabled -> "Inhouse"
            else -> ""
        }
    }

    /**
     * Used for comment sources, so their label is never empty: "MAX" when
     * SdkSettings.testModeEnabled is set, otherwise "Inhouse".
     */
    private fun resolveFallbackLabel(): String {
        return if (SdkSettings.testModeEnabled) "MAX" else "Inhouse"
    }

    /**
     * The priority is IronSource, then MAX, then in-house, so with both of the first two flags
     * true the result is "IS".
     */
    private fun labelFromFlags(
        isIronSourceEnabled: Boolean,
        isMaxMediationEnabled: Boolean,
        isInHouseFeedNativeEnabled: Boolean
    ): String {
        return when {
            isIronSourceEnabled -> "IS"
            isMaxMediationEnabled -> "MAX"
            isInHouseFeedNativeEnabled -> "Inhouse"
            else -> ""
        }
    }

    private fun labelForSourceType(
        nativeAdSourceType: AdSourceType?,
        isMaxMediationEnabled: Boolean,
        isInHouseFeedNativeEnabled: Boolean,
        isIronSourceEnabled: Boolean
    ): String {
        // This when is an expression with no else branch, so its branches must cover every
        // AdSourceType value. A new source type will not compile until it gets a branch here.
        return when (nativeAdSourceType) {
            NativeAdSource, NativeAdSourceDefault ->
                labelFromFlags(isIronSourceEnabled, isMaxMediationEnabled, isInHouseFeedNativeEnabled)

            CommentsAdSource, CommentsRepliesAdSource -> resolveFallbackLabel()
            null -> resolveSourceLabel()
        }
    }

    fun formatCustomTier(customTierName: String): String {
        return customTierName
    }

    /**
     * Example: adapterName "com.google.ads.mediation.unity.UnityAdapter", adMainType "Banner",
     * both mediation flags false and isCustomBidding true gives "Unity Banner Admob S2S HB".
     * Unlike buildTierName, setting both bidding flags is not checked here, and each flag adds its
     * own suffix.
     */
    fun buildAdLabel(
        adapterName: String?,
        adMainType: String,
        isCustomBidding: Boolean,
        isInHouseBidding: Boolean = false,
        isMaxMediation: Boolean,
        isIronSourceMediation: Boolean,
    ): String {
        val labelBuilder = StringBuilder()

        // The adapter name always gets a trailing space, so the next token stays separate even
        // when the name falls back to a default.
        labelBuilder.append(resolveAdapterName(adapterName, isMaxMediation, isIronSourceMediation) + " ")
        labelBuilder.append(adMainType + " ")
        labelBuilder.append(
            when {
                isIronSourceMediation -> "IS"
                isMaxMediation -> "MAX"
                else -> "Admob"
            }
        )

        if (isCustomBidding) labelBuilder.append(" S2S HB")
        if (isInHouseBidding) labelBuilder.append(" HB")

        return labelBuilder.toString()
    }

    /**
     * Example with defaults: adMainType "Native", nativeAdSourceType NativeAdSource and
     * isInhouseBidding true appends "Native " and "Inhouse " (from the default
     * isInHouseFeedNativeEnabled), then "HB", which gives "Native Inhouse HB".
     */
    fun buildTierName(
        prefix: String = "",
        adMainType: String,
        nativeAdSourceType: AdSourceType? = null,
        adSubType: String = "",
        wrapper: String = "",
        isInhouseBidding: Boolean,
        isCustomBidding: Boolean = false,
        isMaxMediationEnabled: Boolean = false,
        isInHouseFeedNativeEnabled: Boolean = true,
        isIronSourceEnabled: Boolean = false,
        isBidRequestLog: Boolean = false
    ): String {
        val nameBuilder = StringBuilder()

        if (prefix.isNotEmpty()) {
            nameBuilder.append(prefix + " ")
        }

        // An empty main type is only logged. Building continues, so the name then contains a stray
        // space.
        if (adMainType.isEmpty()) {
            Logger.logError("Bad Tiername: Empty ad main type")
        }

        // For comment sources, "Comments" is joined straight onto the main type, so "Native"
        // becomes "NativeComments".
        if (nativeAdSourceType != null && nativeAdSourceType.isCommentsSource()) {
            nameBuilder.append(adMainType + "Comments ")
        } else {
            nameBuilder.append(adMainType + " ")
        }

        if (adSubType.isNotEmpty()) {
            nameBuilder.append(adSubType + " ")
        }

        // The wrapper is left out of names built for bid-request logs.
        if (wrapper.isNotEmpty() && !isBidRequestLog) {
            nameBuilder.append(wrapper + " ")
        }

        val sourceLabel = labelForSourceType(
            nativeAdSourceType = nativeAdSourceType,
            isMaxMediationEnabled = isMaxMediationEnabled,
            isInHouseFeedNativeEnabled = isInHouseFeedNativeEnabled,
            isIronSourceEnabled = isIronSourceEnabled
        )

        if (sourceLabel.isNotEmpty()) {
            nameBuilder.append(sourceLabel + " ")
        }

        // The conflict is only logged; both bidding suffixes are still appended below.
        if (isCustomBidding && isInhouseBidding) {
            Logger.logError("Bad Tiername: ad can't both bidding types")
        }

        if (isInhouseBidding) {
            nameBuilder.append("HB")
        }

        if (isCustomBidding) {
            nameBuilder.append("S2S HB")
        }

        // Every token except the bidding suffixes ends in a space. Removing one trailing space
        // cleans up names that have no bidding suffix.
        return nameBuilder.toString().removeSuffix(" ")
    }

    /**
     * The prefix is always followed by a space, even when empty. Example: prefix "Pre", adMainType
     * "Banner", a null source and an empty suffix builds "Pre Banner ", which trimEnd turns into
     * "Pre Banner".
     */
    fun buildSuffixedName(
        prefix: String,
        adMainType: String,
        nativeAdSourceType: AdSourceType?,
        adSubType: String = "",
        suffix: String = ""
    ): String {
        val nameBuilder = StringBuilder()

        nameBuilder.append(prefix + " ")

        nameBuilder.append(adMainType)
        if (nativeAdSourceType != null && nativeAdSourceType.isCommentsSource()) {
            nameBuilder.append("Comments")
        }

        if (adSubType.isNotEmpty()) {
            nameBuilder.append(" " + adSubType)
        }

        nameBuilder.append(" $suffix")

        return nameBuilder.toString().trimEnd()
    }

    /**
     * Maps mediation adapter class names reported at runtime to a short network tier name; several
     * class names can map to the same network.
     */
    private enum class MediationAdapter(val tierName: String, val adapterNames: Set<String>) {
        APPLOVIN("Applovin",
            setOf("com.google.ads.mediation.applovin.AppLovinMediationAdapter", "com.applovin.mediation.ApplovinAdapter")),
        INMOBI("Inmobi",
            setOf("com.google.ads.mediation.inmobi.InMobiAdapter", "com.google.ads.mediation.inmobi.InMobiMediationAdapter")),
        IRON_SOURCE("IronSource",
            setOf("com.google.ads.mediation.ironsource.IronSourceAdapter",
                "com.google.ads.mediation.ironsource.IronSourceMediationAdapter",
                "com.google.ads.mediation.ironsource.IronSourceRewardedAdapter")),
        VUNGLE("Vungle", setOf("com.vungle.mediation.VungleAdapter",
            "com.vungle.mediation.VungleInterstitialAdapter",
            "com.google.ads.mediation.vungle.VungleMediationAdapter")),
        UNITY("Unity",
            setOf("com.google.ads.mediation.unity.UnityAdapter",
                "com.google.ads.mediation.unity.UnityBannerAd",
                "com.google.ads.mediation.unity.UnityMediationAdapter")),
        MOLOCO("Moloco",
            setOf("com.google.ads.mediation.moloco.MolocoMediationAdapter")),
        FACEBOOK("Facebook",
            setOf("com.google.ads.mediation.facebook.FacebookMediationAdapter",
                "com.google.ads.mediation.facebook.FacebookAdapter")),
        ;

        companion object AdapterLookup {
            /**
             * Matches the whole name exactly against each entry's set. A null or unlisted name
             * falls back to "Admob".
             */
            fun findTierName(adapterName: String?): String =
                entries.find { it.adapterNames.contains(adapterName) }?.tierName ?: "Admob"
        }
    }

    private fun resolveAdapterName(
        adapterName: String?,
        isMaxMediation: Boolean,
        isIronSourceMediation: Boolean
    ): String {
        // MAX mediation passes the name through, defaulting to "Applovin". IronSource capitalizes
        // the first character, so "unity" becomes "Unity", and null becomes "Unknown". Otherwise
        // the name is looked up in MediationAdapter.
        return when {
            isMaxMediation -> adapterName ?: "Applovin"
            isIronSourceMediation -> adapterName?.replaceFirstChar { char ->
                char.uppercase()
            } ?: "Unknown"
            else -> MediationAdapter.findTierName(adapterName = adapterName)
        }
    }
}
