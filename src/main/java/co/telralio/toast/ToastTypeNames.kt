/*
 * Maps each toast message to the fixed name that analytics reports for it.
 */
package co.telralio.toast

import app.toast.ToastMessage

fun toAnalyticsName(toast: ToastMessage): String = toast.lookupName()

/**
 * The when has no else, so every ToastMessage case must be listed here; all
 * CrossPromotionTopBanner instances share one name.
 */
private fun ToastMessage.lookupName() = when (this) {
    ToastMessage.BoostPostSuccess -> "content_boosted"
    ToastMessage.BoostPostError -> "content_boost_ban"
    ToastMessage.BoostPostModeration -> "content_boost_not_moderated"
    ToastMessage.BoostRestError -> "content_boost_rest_error"
    ToastMessage.BrariTor -> "collective_tutorial"
    is ToastMessage.CrossPromotionTopBanner -> "crosspromotion_top_banner"
}
