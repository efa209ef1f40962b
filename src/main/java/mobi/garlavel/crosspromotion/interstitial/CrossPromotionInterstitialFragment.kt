/*
 * Full-screen dialog promoting another app, filled from a CrossPromotionCriterion. Dependencies
 * are injected in onCreateView before the layout is inflated. onViewCreated then picks either a
 * still image or a video player without controls for the background, binds texts and buttons, and
 * reports a view event. The player exists only for video media; it is paused and resumed with the
 * fragment and released in onDestroyView, which also resets the navigation bar. Clicks go through
 * companion helpers: the primary button records a tap and opens the target link, the secondary one
 * records a close and dismisses, and footer links open FAQ, support mail or privacy pages.
 */
package mobi.garlavel.crosspromotion.interstitial

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.analytics4.AnalyticsEventSender
import app.lanvitec.LanviTecAnalytics
import app.lanvitec.LanviTecType
import app.criteria.CrossPromotionCriterion
import app.deeplink.DeepLinkRouter
import app.files.DocumentFileResolver
import app.fragment.injection.Injector
import app.graphics.util.ColorUtils
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.player.ExoPlayerFactory
import app.player.ExoPlayerWrapper
import ads3.InteractorLocator
import device.DeviceUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import javax.inject.Inject

class CrossPromotionInterstitialFragment : DialogFragment() {
    /**
     * Non-null only while a video background is shown; the lifecycle callbacks use safe calls, so
     * image-mode instances skip all player work.
     */
    private var player: ExoPlayerWrapper? = null
    @Inject
    lateinit var exoPlayerFactory: ExoPlayerFactory
    @Inject
    lateinit var deepLinkingProcessor: DeepLinkRouter
    @Inject
    lateinit var criterion: CrossPromotionCriterion
    @Inject
    lateinit var analyticsTracker: AnalyticsEventSender

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called here rather than in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_MaterialComponents)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // These two flags plus the key listener keep the dialog open on back presses and outside
        // touches, so only the buttons close it.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            isBackKeyUp(dialogInterface, keyCode, event)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must happen here, before onViewCreated reads criterion, exoPlayerFactory and
        // analyticsTracker; reading a lateinit field before this would throw.
        Injector.requireFragmentComponent(this).inject(this)
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Lets content draw behind a transparent status bar; the Insetter padding in
                // onViewCreated keeps the views clear of the bars.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.BLACK
                // Dark navigation icons are turned off because the bar is black; onDestroyView
                // turns light-bar appearance back on.
                setLightSystemBars(window, false)
            }
        }
        return inflater.inflate(R.layout.fragment_cross_promo_interstitial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(LanviTecAnalytics) { analyticsTracker.trackViewed(LanviTecType.INTERSTITIAL) }
        val mediaUrl = criterion.mediaUrl
        val showSecondaryButton = criterion.showSecondaryButton
        val showFooterLinks = criterion.showFooterLinks
        val backgroundContainer = view.findViewById<ViewGroup>(R.id.bgContainer)
        // Media that doesn't look like a video is shown as a still image
        if (!mediaUrl.endsWith(".mp4", ignoreCase = true) && !mediaUrl.contains("video")) {
            // Example: "promo.PNG" gets this image view, while "clip.MP4" or any URL containing
            // "video" gets the player; the "video" check is case-sensitive.
            val imageView = ImageView(requireContext())
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            Glide.with(this).load(mediaUrl).fitCenter().into(imageView)
            backgroundContainer.addView(imageView)
        } else {
            val playerView = PlayerView(requireContext())
            playerView.useController = false
            playerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            backgroundContainer.addView(playerView)
            // The player is attached to the view, given the URI and started in this order;
            // onResume calls playIfReady again after a pause.
            player = exoPlayerFactory.createPlayer(2)
            player?.attachView(playerView)
            player?.loadUri(Uri.parse(mediaUrl))
            player?.playIfReady()
        }
        // The icon view is looked up as nullable, so a layout without it simply skips the icon
        // load.
        val appIcon: ImageView? = view.findViewById(R.id.interstitialAppIcon)
        if (appIcon != null) {
            Glide.with(this).load(criterion.appIconUrl).fitCenter().into(appIcon)
        }
        val titleView = view.findViewById<TextView>(R.id.interstitialTitle)
        titleView.text = criterion.title
        // Any leading '#' is stripped and one added back, so "FF0000" and "#FF0000" both become
        // "#FF0000"; a null result leaves the title's default background in place.
        val titleColor = ColorUtils.parseColor(
            "#" + criterion.titleBackgroundColor.trimStart('#'),
            "#2563EB"
        )
        if (titleColor != null) {
            titleView.background = createRoundedBackground(titleColor)
        }
        view.findViewById<TextView>(R.id.interstitialSubtitle).text = criterion.subtitle
        val primaryButton = view.findViewById<TextView>(R.id.ctaPrimaryButton)
        primaryButton.text = criterion.primaryButtonText
        primaryButton.setOnClickListener { clickedView -> onPrimaryButtonClick(this, clickedView) }
        val secondaryButton = view.findViewById<TextView>(R.id.ctaSecondaryButton)
        secondaryButton.text = criterion.secondaryButtonText
        secondaryButton.isVisible = showSecondaryButton
        secondaryButton.setOnClickListener { clickedView -> onSecondaryButtonClick(this, clickedView) }
        val footerLinks = view.findViewById<Flow>(R.id.footerLinks)
        footerLinks.isVisible = showFooterLinks
        view.findViewById<TextView>(R.id.faqLink)
            .setOnClickListener { clickedView -> onFaqClick(this, clickedView) }
        view.findViewById<TextView>(R.id.supportLink)
            .setOnClickListener { clickedView -> onSupportClick(this, clickedView) }
        view.findViewById<TextView>(R.id.privacyLink)
            .setOnClickListener { clickedView -> onPrivacyClick(this, clickedView) }
        if (!showSecondaryButton) {
            isCancelable = false
        }
        // Pads the root by the status bar height at the top and the navigation bar height at the
        // bottom, needed because the window is laid out full screen.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
    }

    override fun onDestroyView() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Sets fixed values, a transparent bar with light-bar appearance on, rather than
                // restoring any value saved earlier.
                window.navigationBarColor = Color.TRANSPARENT
                setLightSystemBars(window, true)
            }
        }
        // Releasing and then clearing the field frees the player's resources and makes later
        // onPause or onResume calls do nothing.
        player?.release()
        player = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Pausing here keeps video from playing while the fragment is not in the foreground.
        player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.playIfReady()
    }

    private fun createRoundedBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A 12dp radius converted to pixels, for example density 2.75 gives 33px.
            cornerRadius =
                resources.displayMetrics.density * 12f
            setColor(color)
        }
    }

    private fun openUrl(raw: String) {
        val link: Uri = Uri.parse(raw)
        // Links the router recognizes are resolved by it; if routing fails, or the link is not a
        // deep link, the URI goes to a browsable ACTION_VIEW intent.
        if (deepLinkingProcessor.isDeepLink(link)) {
            deepLinkingProcessor.route(
                requireActivity(),
                Intent(Intent.ACTION_VIEW, link),
                true,
                object : DeepLinkRouter.RouteCallback {
                    override fun onIntentResolved(intent: Intent) {
                        startActivity(intent)
                    }

                    override fun onFailure() {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
                        )
                    }
                }
            )
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE))
        }
    }

    private fun setLightSystemBars(
        window: Window,
        enabled: Boolean
    ) {
        // On API 30 and above the mask limits the change to the light-navigation bit, so other
        // appearance bits stay as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                if (enabled) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
            return
        }
        // Older APIs toggle the same flag in systemUiVisibility, OR to set and AND with the
        // inverse to clear, leaving the other flags untouched.
        window.decorView.systemUiVisibility = if (enabled) {
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            window.decorView.systemUiVisibility and
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    private fun openFaq() {
        openLink(DeviceUtils.getConfig().getFaqUrl())
    }

    private fun openPrivacy() {
        openLink(DeviceUtils.getConfig().getPrivacyUrl())
    }

    private fun openSupportEmail() {
        // The mailto link goes through openUrl, so it follows the same deep-link check before
        // falling back to ACTION_VIEW.
        openUrl("mailto:${InteractorLocator.getInteractor().supportEmail}")
    }

    /**
     * Null or empty config URLs are ignored silently, so a footer link does nothing when its URL
     * is unset.
     */
    private fun openLink(link: String?) {
        if (!link.isNullOrEmpty()) {
            DocumentFileResolver.openUri(Uri.parse(link), requireActivity())
        }
    }

    /**
     * Click handlers take the fragment explicitly; the lambdas in onViewCreated pass this.
     */
    companion object {
        // Consumes the back key release so the dialog can't be closed with back
        private fun isBackKeyUp(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }

        private fun onSecondaryButtonClick(
            fragment: CrossPromotionInterstitialFragment,
            clickedView: View
        ) {
            // The close is tracked before dismissing; dismissAllowingStateLoss still dismisses if
            // the state has already been saved.
            with(LanviTecAnalytics) { fragment.analyticsTracker.trackClosed(LanviTecType.INTERSTITIAL) }
            fragment.dismissAllowingStateLoss()
        }

        private fun onFaqClick(
            fragment: CrossPromotionInterstitialFragment,
            clickedView: View
        ) {
            fragment.openFaq()
        }

        private fun onSupportClick(
            fragment: CrossPromotionInterstitialFragment,
            clickedView: View
        ) {
            fragment.openSupportEmail()
        }

        private fun onPrivacyClick(
            fragment: CrossPromotionInterstitialFragment,
            clickedView: View
        ) {
            fragment.openPrivacy()
        }

        private fun onPrimaryButtonClick(
            fragment: CrossPromotionInterstitialFragment,
            clickedView: View
        ) {
            with(LanviTecAnalytics) { fragment.analyticsTracker.trackTapped(LanviTecType.INTERSTITIAL) }
            // targetUrl goes through openUrl, so it may open an in-app deep link or an external
            // page.
            val link: String = fragment.criterion.targetUrl
            fragment.openUrl(link)
        }
    }
}
