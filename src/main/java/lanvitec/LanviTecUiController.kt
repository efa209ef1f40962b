/*
 * Shows two cross-promotion surfaces on a root view group: a sticky footer inflated from a stub,
 * and a top banner shown through the toast controller. Each is shown only while its criterion is
 * enabled and its session flag is unset. Closing the footer or dismissing the banner sets that
 * flag. Taps are tracked, and the configured URL is routed as a deep link, with a browser intent
 * as the fallback.
 */
package lanvitec

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import co.telralio.toast.ToastShowController
import co.briroto.x.R
import app.lanvitec.LanviTecAnalytics
import app.lanvitec.LanviTecType
import app.deeplink.DeepLinkRouter as DeepLinkingProcessor
import app.fragment.injection.Injector
import app.graphics.util.ColorUtils
import app.terms.session.UserUISessionStorage as UserUiSessionStorage
import app.toast.ToastMessage
import app.toast.ToastPosition
import com.bumptech.glide.Glide
import lanvitec.footer.FooterCriterion
import lanvitec.topbanner.TopBannerCriterion

class LanviTecUiController(
    private val footerCriterion: FooterCriterion,
    private val topBannerCriterion: TopBannerCriterion,
    private val uiSessionStorage: UserUiSessionStorage,
    private val deepLinkingProcessor: DeepLinkingProcessor,
) {

    /**
     * Cached footer view, found or inflated on the first showFooter call; hideFooter does nothing
     * while it is null.
     */
    private var footerView: View? = null

    fun showLanviTec(root: ViewGroup, toast: ToastShowController) {
        // When the footer is disabled or was already closed this session, a footer that is already
        // showing is hidden rather than left visible.
        if (footerCriterion.isPaywallEnabled && !uiSessionStorage.get("cross_promo.footer.shown", false)) {
            showFooter(root)
        } else {
            hideFooter()
        }
        // The banner is shown again on every call until a dismiss sets its flag; the else path has
        // no hide step for it.
        if (topBannerCriterion.isEnabled && !uiSessionStorage.get("cross_promo.top_banner.shown", false)) {
            val topBannerMessage = ToastMessage.CrossPromotionTopBanner(
                topBannerCriterion.title, topBannerCriterion.iconUrl,
                topBannerCriterion.buttonColor, topBannerCriterion.buttonText,
                topBannerCriterion.backgroundColor, "#FDFFDF",
                topBannerCriterion.isClosable
            ).also {
                it.contentUrl = topBannerCriterion.url
            }
            // Dismissing the banner marks it as shown, and a link tap routes its URL through
            // openDeepLink.
            toast.setOnDismissListener { onTopBannerShown() }
            toast.setOnLinkClickListener { url -> onTopBannerClick(root, url) }
            toast.show(topBannerMessage, ToastPosition.TOP, root)
        }
    }

    private fun showFooter(root: ViewGroup) {
        // The stub is inflated only once. If the id no longer holds a ViewStub, the footer root is
        // looked up by its own id. If neither is found, footerView stays null and the method
        // returns, and the next call tries again.
        if (footerView == null) {
            val footerStub = root.findViewById<View>(R.id.vsLanviTecFooter)
            footerView = if (footerStub is ViewStub) {
                footerStub.inflate()
            } else {
                root.findViewById(R.id.lanviTecFooterRoot)
            }
        }
        val footer = footerView ?: return
        footer.visibility = View.VISIBLE
        // Viewed is tracked on every showFooter call, including repeated shows of the cached
        // footer.
        with(LanviTecAnalytics) {
            Injector.getAppComponent().innerAnalytic.innerEventsTracker.trackViewed(LanviTecType.STICKY_FOOTER)
        }
        // parseColor is given a default string here; a null result leaves the footer background or
        // the button color unchanged.
        val backgroundColor = ColorUtils.parseColor(footerCriterion.getTitle(), "#202027")
        val textColor = ColorUtils.parseColor(footerCriterion.getSubtitle(), "#FDFFDF")
        backgroundColor?.let { footer.setBackgroundColor(it) }
        val titleView = footer.findViewById<TextView>(R.id.lanviTecFooterTitle)
        val iconView = footer.findViewById<ImageView>(R.id.lanviTecFooterIcon)
        val ctaButton = footer.findViewById<AppCompatButton>(R.id.lanviTecFooterCta)
        val closeButton = footer.findViewById<View>(R.id.lanviTecFooterClose)
        titleView.text = footerCriterion.getTrialText()
        ctaButton.text = footerCriterion.getButtonText()
        val ctaBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The radius is 8 dp converted to pixels, so at density 2.0 it is 16 px.
            cornerRadius = footer.resources.displayMetrics.density * 8f
            textColor?.let { setColor(it) }
        }
        ctaButton.background = ctaBackground
        ctaButton.setOnClickListener { onFooterCtaClick(root, it) }
        // The icon is visible only when isLtoEnabled is true; with an empty URL it stays visible
        // but no image is loaded.
        val showLtoIcon = footerCriterion.isLtoEnabled
        iconView.visibility = if (showLtoIcon) View.VISIBLE else View.GONE
        if (showLtoIcon) {
            val logoUrl = footerCriterion.getPriceText()
            if (logoUrl.isNotEmpty()) {
                Glide.with(footer).load(logoUrl).fitCenter().into(iconView)
            }
        }
        val closeEnabled = footerCriterion.isTrialEnabled
        closeButton.visibility = if (closeEnabled) View.VISIBLE else View.GONE
        // Listeners are set again on each show, replacing the previous ones on the same views.
        closeButton.setOnClickListener { onFooterCloseClick(it) }
    }

    private fun hideFooter() {
        footerView?.visibility = View.GONE
    }

    private fun onFooterCtaClick(root: ViewGroup, view: View) {
        with(LanviTecAnalytics) {
            Injector.getAppComponent().innerAnalytic.innerEventsTracker.trackTapped(LanviTecType.STICKY_FOOTER)
        }
        openDeepLink(root, footerCriterion.getFooterText())
    }

    private fun onFooterCloseClick(view: View) {
        with(LanviTecAnalytics) {
            Injector.getAppComponent().innerAnalytic.innerEventsTracker.trackClosed(LanviTecType.STICKY_FOOTER)
        }
        // The flag is set before hiding so the next showLanviTec call also keeps the footer
        // hidden.
        uiSessionStorage.put("cross_promo.footer.shown", true)
        hideFooter()
    }

    private fun onTopBannerShown() {
        uiSessionStorage.put("cross_promo.top_banner.shown", true)
    }

    private fun onTopBannerClick(root: ViewGroup, url: String) {
        openDeepLink(root, url)
    }

    private fun openDeepLink(root: ViewGroup, rawUrl: String) {
        // Without an Activity context the link is ignored and nothing opens.
        val activity = root.context as? Activity ?: return
        val uri = Uri.parse(rawUrl)
        // Recognized deep links are routed with a view intent. If routing fails, the raw URL is
        // opened as a browser intent, and links that are not deep links are opened the same way.
        if (deepLinkingProcessor.isDeepLink(uri)) {
            deepLinkingProcessor.route(
                activity,
                Intent(Intent.ACTION_VIEW, uri),
                true,
                object : DeepLinkingProcessor.RouteCallback {
                    override fun onIntentResolved(intent: Intent) {
                        activity.startActivity(intent)
                    }

                    override fun onFailure() {
                        openUrlInBrowser(root, rawUrl)
                    }
                }
            )
        } else {
            openUrlInBrowser(root, rawUrl)
        }
    }

    private fun openUrlInBrowser(
        root: View,
        rawUrl: String
    ) {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(rawUrl)
        ).run {
            // Adding CATEGORY_BROWSABLE limits the target to activities that accept links from a
            // browser.
            addCategory(Intent.CATEGORY_BROWSABLE)
            root.context.startActivity(this)
        }
    }
}
