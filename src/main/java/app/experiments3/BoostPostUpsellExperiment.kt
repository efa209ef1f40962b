/*
 * Defines two boost-post upsell entry points, after posting and from the profile, both off by
 * default, plus a cooldown in minutes for the after-posting entry.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class BoostPostUpsellExperiment : VariantFeature(
    name = "2024_07_29_boost_post_upsell_android",
) {

    val isExpEnabled: Boolean get() = !isVariantA

    val entryAfterPosting: Boolean by parameter("entry_after_posting", false)
    val entryFromProfile: Boolean by parameter("entry_from_profile", false)
    val cooldownEntryAfterPostingMin: Long by parameter("cooldown_entry_after_posting_min", 0L)
}
