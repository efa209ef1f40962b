/*
 * Describes every toast the app can show as a sealed hierarchy. Singleton objects fix the text,
 * color, background, padding and duration resources for each case. CrossPromotionTopBanner instead
 * carries its strings at runtime and overrides the flag methods. The open flags default to a
 * closable, auto-hiding, non-banner toast without a custom view.
 */
package app.toast

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.telralio.toast.R
import mobi.garlavel.designsystem.R as DesignR

/**
 * type is not unique per case, since BoostPostError and BoostRestError both use
 * content_boost_failed. contentId and contentUrl are the only mutable fields, and on the data
 * objects they live on a single shared instance, so a value set by one caller is seen by every
 * other user. durationMs is in milliseconds: the default is 7000, while the boost toasts use 4000.
 */
sealed class ToastMessage(
    val type: String? = null,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    @ColorRes val titleTextColor: Int,
    @ColorRes val descriptionTextColor: Int,
    @DrawableRes val backgroundColor: Int,
    @DimenRes val animationBottomPadding: Int = DesignR.dimen.toast_bottom_padding,
    var contentId: String? = null,
    var contentUrl: String? = null,
    val durationMs: Int = 7000
) {
    open fun canBeClosed(): Boolean = true

    open fun isAutoHideEnabled(): Boolean = true

    open fun isBanner(): Boolean = false

    open fun hasCustomView(): Boolean = false

    /**
     * Keeps the default bottom padding and the 7000 ms duration, and has no type tag.
     */
    data object BrariTor : ToastMessage(
        type = null,
        titleResId = R.string.toast_collective_tutorial_title,
        descriptionResId = R.string.toast_collective_tutorial_description,
        titleTextColor = DesignR.color.toast_text_default,
        descriptionTextColor = DesignR.color.toast_text_default,
        backgroundColor = R.drawable.toast_background
    )

    /**
     * The only case using the success text colors and success background.
     */
    data object BoostPostSuccess : ToastMessage(
        type = "content_boost_success",
        titleResId = R.string.toast_boost_success_title,
        descriptionResId = R.string.toast_boost_success_description,
        titleTextColor = DesignR.color.toast_text_success,
        descriptionTextColor = DesignR.color.toast_text_success,
        backgroundColor = R.drawable.toast_background_success,
        durationMs = 4000
    )

    data object BoostPostError : ToastMessage(
        type = "content_boost_failed",
        titleResId = R.string.toast_boost_error_title,
        descriptionResId = R.string.toast_boost_error_description,
        descriptionTextColor = DesignR.color.toast_text_default,
        titleTextColor = DesignR.color.toast_text_default,
        backgroundColor = R.drawable.toast_background,
        durationMs = 4000
    )

    /**
     * Unlike the other boost toasts, it carries no type tag.
     */
    data object BoostPostModeration : ToastMessage(
        type = null,
        titleResId = R.string.toast_boost_moderation_title,
        descriptionResId = R.string.boost_toast_moderation_description,
        descriptionTextColor = DesignR.color.toast_text_default,
        titleTextColor = DesignR.color.toast_text_default,
        backgroundColor = R.drawable.toast_background,
        durationMs = 4000
    )

    /**
     * Shares its type with BoostPostError but has its own text, and its bottom padding is raised
     * instead of the default.
     */
    data object BoostRestError : ToastMessage(
        type = "content_boost_failed",
        titleResId = R.string.toast_boost_rest_error_title,
        descriptionResId = R.string.toast_boost_rest_error_description,
        descriptionTextColor = DesignR.color.toast_text_default,
        titleTextColor = DesignR.color.toast_text_default,
        backgroundColor = R.drawable.toast_background,
        animationBottomPadding = DesignR.dimen.toast_bottom_padding_raised,
        durationMs = 4000
    )

    /**
     * Both text resource ids are 0, which Android never assigns to a resource, so the visible text
     * has to come from the banner's own string fields.
     */
    class CrossPromotionTopBanner(
        val bannerTitle: String,
        val bannerSubtitle: String,
        val ctaText: String,
        val ctaUrl: String,
        val ctaColorHex: String,
        val ctaDefaultColorHex: String,
        val isClosable: Boolean,
    ) : ToastMessage(
        type = "crosspromotion_top_banner",
        titleResId = 0,
        descriptionResId = 0,
        titleTextColor = DesignR.color.toast_text_banner,
        descriptionTextColor = DesignR.color.toast_text_banner,
        backgroundColor = R.drawable.toast_background_banner,
        durationMs = 7000,
    ) {
        override fun isBanner(): Boolean = true

        override fun hasCustomView(): Boolean = true

        // Closing follows isClosable, but auto-hide is always off, so a banner built with
        // isClosable false stays until other code removes it.
        override fun canBeClosed(): Boolean = isClosable

        override fun isAutoHideEnabled(): Boolean = false

        // Compares only the seven banner fields, ignoring the inherited contentId and contentUrl,
        // so two banners that differ only in those are equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CrossPromotionTopBanner) return false

            return bannerTitle == other.bannerTitle &&
                    bannerSubtitle == other.bannerSubtitle &&
                    ctaText == other.ctaText &&
                    ctaUrl == other.ctaUrl &&
                    ctaColorHex == other.ctaColorHex &&
                    ctaDefaultColorHex == other.ctaDefaultColorHex &&
                    isClosable == other.isClosable
        }

        // Folds the same seven fields in the same order with factor 31, keeping the hash
        // consistent with equals.
        override fun hashCode(): Int {
            var result = bannerTitle.hashCode()
            result = 31 * result + bannerSubtitle.hashCode()
            result = 31 * result + ctaText.hashCode()
            result = 31 * result + ctaUrl.hashCode()
            result = 31 * result + ctaColorHex.hashCode()
            result = 31 * result + ctaDefaultColorHex.hashCode()
            result = 31 * result + isClosable.hashCode()
            return result
        }

        // Lists the banner fields in data-class style and leaves out the inherited properties.
        override fun toString(): String =
            "CrossPromotionTopBanner(bannerTitle=$bannerTitle, bannerSubtitle=$bannerSubtitle, ctaText=$ctaText, ctaUrl=$ctaUrl, ctaColorHex=$ctaColorHex, ctaDefaultColorHex=$ctaDefaultColorHex, isClosable=$isClosable)"
    }
}
