/*
 * Binds a pre-inflated paywall features layout: it shows either the default or the trial title,
 * shows each feature row only when its Feature is in the given set, and fills each row's title,
 * description and icon. Every row is looked up by its own id, and its children are found inside it
 * through the shared ids tvTitle, tvDescription and ivIcon. Tapping a row calls featureClick with
 * that row's fixed Feature, and the more button calls btnClick. All binding happens once in init,
 * and the holder keeps no further state.
 */
package mobi.garlavel.extraElements.paywall

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import ui.view.base.ViewHolderBase

/**
 * View holder with features list for Paywall
 *
 * @param view root view
 * @param features list of features to enable/disable the corresponding features list items
 */
internal class PaywallFeaturesHolder(
    view: View,
    features: Set<Feature>,
    btnClick: () -> Unit,
    featureClick: (Feature) -> Unit,
    isTrialVersion: Boolean
) : ViewHolderBase(view) {
    init {
        // btnMore is used without ?., so the layout must contain it; the title views below are
        // optional and skipped when absent.
        view.findViewById<View>(R.id.btnMore).setOnClickListener { onLearnMoreClick(btnClick, it) }
        // The trial flag picks the title variant: the default title shows when it is false, and
        // the trial title group and its image show when it is true.
        view.findViewById<AppCompatTextView>(R.id.defaultElementTitle)?.apply {
            isVisible = !isTrialVersion
        }
        view.findViewById<ViewGroup>(R.id.trialElementTitle)?.apply {
            isVisible = isTrialVersion
        }
        view.findViewById<ImageView>(R.id.ivTrialElementTitle)?.apply {
            isVisible = isTrialVersion
        }
        // A row is visible only if its Feature is in the set. For example, features = {ADS, BADGE}
        // leaves only the ads and badge rows visible. Hidden rows are still filled and still get
        // click listeners.
        view.findViewById<View>(R.id.featureAds).let { adsView ->
            adsView.isVisible = features.contains(Feature.ADS)
            // tvTitle is dereferenced without ?., so every row must have a title, while the
            // description is optional. This row sets no icon, so it keeps whatever icon the layout
            // gives it.
            adsView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_no_ads_title_2)
            adsView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_no_ads_subtitle)
            adsView.setOnClickListener { onAdsClick(featureClick, it) }
        }
        view.findViewById<View>(R.id.featureSaving).let { savingView ->
            savingView.isVisible = features.contains(Feature.VIDEO_SAVING)
            savingView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_content_saving_title_2)
            savingView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_video_saving_subtitle)
            // Here the icon is optional (?.), while the rows below require ivIcon.
            savingView.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(R.drawable.ic_videosaving_transparent)
            savingView.setOnClickListener { onVideoSavingClick(featureClick, it) }
        }
        view.findViewById<View>(R.id.featureAppIcon).let { appIconView ->
            appIconView.isVisible = features.contains(Feature.ICON)
            appIconView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_app_icon_title_2)
            appIconView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_app_icon_subtitle)
            appIconView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_customapp_transparent)
            appIconView.setOnClickListener { onAppIconClick(featureClick, it) }
        }
        // This row is tied to Feature.BIO_LINK for both its visibility and its click.
        view.findViewById<View>(R.id.featureZenraDor).let { zenraDorView ->
            zenraDorView.isVisible = features.contains(Feature.BIO_LINK)
            zenraDorView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_premium_link_in_bio_title_2)
            zenraDorView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_premium_link_in_bio_subtitle)
            zenraDorView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_bio_link)
            zenraDorView.setOnClickListener { onZenraDorClick(featureClick, it) }
        }
        view.findViewById<View>(R.id.featureBadge).let { badgeView ->
            badgeView.isVisible = features.contains(Feature.BADGE)
            badgeView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_premium_badge_title_2)
            badgeView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_premium_badge_subtitle)
            badgeView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_premiumbadge_transparent)
            badgeView.setOnClickListener { onBadgeClick(featureClick, it) }
        }
        view.findViewById<View>(R.id.featureCommentFormatting).let { commentFormattingView ->
            commentFormattingView.isVisible = features.contains(Feature.COMMENT_FORMATTING)
            commentFormattingView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_premium_comment_formatting_title)
            commentFormattingView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_premium_comment_formatting_subtitle)
            commentFormattingView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_text_format_32)
            commentFormattingView.setOnClickListener { onCommentFormattingClick(featureClick, it) }
        }
        // This row is tied to Feature.NICK_COLOR. No row here uses FAST_LOADING, so that Feature
        // in the set has no visible effect.
        view.findViewById<View>(R.id.featureGarviVo).let { garviVoView ->
            garviVoView.isVisible = features.contains(Feature.NICK_COLOR)
            garviVoView.findViewById<TextView>(R.id.tvTitle).setText(R.string.premium_paywall_feature_premium_colored_nick_title_2)
            garviVoView.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.premium_paywall_feature_premium_colored_nick_subtitle)
            garviVoView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_colored_nickname_transparent)
            garviVoView.setOnClickListener { onGarviVoClick(featureClick, it) }
        }
    }

    /**
     * Each handler ignores the clicked view and forwards a fixed Feature. Because they live in the
     * companion, the listeners capture only the callbacks and not the holder.
     */
    companion object {
        private fun onVideoSavingClick(click: (Feature) -> Unit, view: View) {
            click(Feature.VIDEO_SAVING)
        }

        private fun onGarviVoClick(click: (Feature) -> Unit, view: View) {
            click(Feature.NICK_COLOR)
        }

        private fun onBadgeClick(click: (Feature) -> Unit, view: View) {
            click(Feature.BADGE)
        }

        private fun onZenraDorClick(click: (Feature) -> Unit, view: View) {
            click(Feature.BIO_LINK)
        }

        private fun onAppIconClick(click: (Feature) -> Unit, view: View) {
            click(Feature.ICON)
        }

        private fun onCommentFormattingClick(click: (Feature) -> Unit, view: View) {
            click(Feature.COMMENT_FORMATTING)
        }

        private fun onAdsClick(click: (Feature) -> Unit, view: View) {
            click(Feature.ADS)
        }

        /**
         * The learn-more path passes no Feature, unlike the row handlers.
         */
        private fun onLearnMoreClick(click: () -> Unit, view: View) {
            click()
        }
    }
}
