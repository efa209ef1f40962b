/*
 * Maps each native ad view, layout, colour, string, drawable, style and dimension to its generated
 * Android resource id through default getters, so an implementer gets every id without writing
 * code, as DefaultNativeAdResources does by declaring nothing of its own. An implementer can
 * override a single getter to point one role at another resource while keeping the rest. Alongside
 * the ids sit six fixed delays in milliseconds and two icons chosen by reading AppFlavor.current
 * on each access. Two getters log an error and return -1 instead of an id, so callers must check
 * for -1 before using them.
 */
package ads3

import co.briroto.x.R
import app.logging.Logger

/**
 * Every member is a property with a getter and no backing field, so the interface holds no state
 * and each read runs its getter again, which matters for the flavor-dependent and logging getters
 * further down.
 */
interface NativeAdResourceIds {
    /**
     * The ids in this group are R.id values that name views inside an already inflated layout, so
     * they serve view lookups, not inflation.
     */
    val nativeAdContentFrameId: Int // llNativeAdContentFrame
        get() = R.id.llNativeAdContentFrame

    val privacyIconId: Int // ivNativeAdPrivacyIcon
        get() = R.id.ivNativeAdPrivacyIcon

    val avatarId: Int // ivNativeAdAvatar
        get() = R.id.ivNativeAdAvatar

    /**
     * From here through splashLayoutId the values are R.layout ids for inflation, each pointing to
     * its own layout file.
     */
    val fullscreenVastLayoutId: Int // fullscreenVast
        get() = R.layout.fullscreen_vast

    val doubleVastLayoutId: Int // nativeAdDoubleVast
        get() = R.layout.native_ad_double_vast

    val freeScrollDoubleVastLayoutId: Int // nativeAdMitezaVastDoubleFreeScroll
        get() = R.layout.native_ad_miteza_vast_double_free_scroll

    val inHouseVastLayoutId: Int // nativeAdInHouseVast
        get() = R.layout.native_ad_in_house_vast

    val prebidCommentVastLayoutId: Int // nativeAdCommentVastPrebid
        get() = R.layout.native_ad_comment_vast_prebid

    val freeScrollVastLayoutId: Int // nativeAdMitezaVastFreeScroll
        get() = R.layout.native_ad_miteza_vast_free_scroll

    val inlineLayoutId: Int // nativeAdInline
        get() = R.layout.native_ad_inline

    val commentVastItemLayoutId: Int // nativeAdMitezaCommentVastItemView
        get() = R.layout.native_ad_miteza_comment_vast_item_view

    val repliesVastItemLayoutId: Int // nativeAdMitezaRepliesVastItemView
        get() = R.layout.native_ad_miteza_replies_vast_item_view

    val commentItemLayoutId: Int // nativeAdCommentItemView
        get() = R.layout.native_ad_comment_item_view

    val freeScrollInlineLayoutId: Int // freeScrollNativeAdInline
        get() = R.layout.free_scroll_native_ad_inline

    val splashLayoutId: Int // splashScreen
        get() = R.layout.splash_screen

    /**
     * Despite its name, rootLayoutId returns an R.id view id, not an R.layout, so it must not be
     * passed to an inflater.
     */
    val rootLayoutId: Int // llNativeRoot
        get() = R.id.llNativeRoot

    val headerTextId: Int // tvNativeAdHeader
        get() = R.id.tvNativeAdHeader

    val iconId: Int // ivNativeAdIcon
        get() = R.id.ivNativeAdIcon

    val titleTextId: Int // tvNativeAdTitle
        get() = R.id.tvNativeAdTitle

    val subtitleId: Int // tvNativeAdSubtitle
        get() = R.id.tvNativeAdSubtitle

    val ratingInfoId: Int // tvNativeAdRatingInfo
        get() = R.id.tvNativeAdRatingInfo

    val textId: Int // tvNativeAdText
        get() = R.id.tvNativeAdText

    val callToActionButtonId: Int // bNativeAdCallToAction
        get() = R.id.bNativeAdCallToAction

    val reportIconId: Int // ivReportIcon
        get() = R.id.ivReportIcon

    val backgroundOverlayId: Int // vBackgroundOverlay
        get() = R.id.vBackgroundOverlay

    val topControlsLayoutId: Int // clTopControls
        get() = R.id.clTopControls

    val vastOverlayGroupId: Int // vastOverlayGroup
        get() = R.id.vastOverlayGroup

    val overlayHintId: Int // tvOverlayHint
        get() = R.id.tvOverlayHint

    val overlayCtaId: Int // tvOverlayCta
        get() = R.id.tvOverlayCta

    val vastAdContainerId: Int // mlVastAd
        get() = R.id.mlVastAd

    /**
     * These are R.color ids; the actual colour comes from resolving the id through the context's
     * resources, and the raw Int is not a colour value.
     */
    val surfacePrimaryColorId: Int // surfacePrimary
        get() = R.color.surface_primary

    val surfaceBgColorId: Int // surfaceBg
        get() = R.color.surface_bg

    val overlayDarkColorId: Int // overlayDarkAlpha50
        get() = R.color.overlay_dark_alpha_50

    val feedAdsLabelId: Int // feedAdsAds
        get() = R.string.feed_ads_ads

    val defaultButtonBackgroundId: Int // defaultAdButtonBackground
        get() = R.drawable.default_ad_button_background

    val strokeButtonBackgroundId: Int // strokeButtonBackground
        get() = R.drawable.stroke_button_background

    val tapButtonIconId: Int // ic_vast_tap_button
        get() = R.drawable.ic_vast_tap_button

    val greyButtonBackgroundId: Int // greyButtonBackground
        get() = R.drawable.grey_button_background

    val videoIconId: Int // ic_video
        get() = R.drawable.ic_video

    val swipeIconId: Int // swipe_icon_small_yellow
        get() = R.drawable.swipe_icon_small_yellow

    val swipeUpIconId: Int // swipe_up_icon_small_yellow
        get() = R.drawable.swipe_up_icon_small_yellow

    val horizontalDotsIconId: Int // ic_horizontal_dots
        get() = R.drawable.ic_horizontal_dots

    val backgroundActionPrimaryId: Int // backgroundActionPrimary
        get() = R.drawable.background_action_primary

    /**
     * launcherIconId, appIconId and appLauncherIconId all return R.mipmap.ic_launcher, so
     * overriding one of them leaves the other two on the launcher icon.
     */
    val launcherIconId: Int // ic_launcher
        get() = R.mipmap.ic_launcher

    val appIconId: Int // ic_launcher
        get() = R.mipmap.ic_launcher

    val appLauncherIconId: Int // ic_launcher
        get() = R.mipmap.ic_launcher

    /**
     * captionTextAppearanceStyleId returns the same style as textAppearance14rW75StyleId, and
     * boldTextAppearanceStyleId the same as textAppearance16_18bWStyleId; overriding one of a pair
     * does not change its twin.
     */
    val captionTextAppearanceStyleId: Int // textAppearance_main_14r_w75
        get() = R.style.TextAppearance_Main_14r_w75

    val boldTextAppearanceStyleId: Int // textAppearance_main_16_18b_w
        get() = R.style.TextAppearance_Main_16_18b_w

    val blackTextAppearanceStyleId: Int // textAppearance_main_20l_blck_87_without_selector
        get() = R.style.TextAppearance_Main_20l_blck_87_without_selector

    val brownTextAppearanceStyleId: Int // textAppearance_main_18b_brown
        get() = R.style.TextAppearance_Main_18b_brown

    val textAppearance16_18bWStyleId: Int // textAppearance_main_16_18b_w
        get() = R.style.TextAppearance_Main_16_18b_w

    val textAppearance16bWStyleId: Int // textAppearance_main_16b_w
        get() = R.style.TextAppearance_Main_16b_w

    val textAppearance14_16bW85StyleId: Int // textAppearance_main_14_16b_w85
        get() = R.style.TextAppearance_Main_14_16b_w85

    val textAppearance14_16rWhite85StyleId: Int // textAppearance_main_14_16r_white85
        get() = R.style.TextAppearance_Main_14_16_r_white_85

    val textAppearance14rW75StyleId: Int // textAppearance_main_14r_w75
        get() = R.style.TextAppearance_Main_14r_w75

    val textAppearance11rDgStyleId: Int // textAppearance_main_11r_dg
        get() = R.style.TextAppearance_Main_11r_dg

    val textAppearance12_14w60StyleId: Int // textAppearance_main_12_14_w60
        get() = R.style.TextAppearance_Main_12_14_w60

    val textAppearance16rYStyleId: Int // textAppearance_main_16r_y
        get() = R.style.TextAppearance_Main_16r_y

    val textAppearance14_16rWhite60StyleId: Int // textAppearance_main_14_16r_white60
        get() = R.style.TextAppearance_Main_14_16_r_white_60

    val textAppearance16_18bWhiteStyleId: Int // textAppearance_main_16_18b_white
        get() = R.style.TextAppearance_Main_16_18b_white

    val textAppearance16_18bWhite60StyleId: Int // textAppearance_main_16_18b_white60
        get() = R.style.TextAppearance_Main_16_18b_white60

    val textAppearance16_18bW75StyleId: Int // textAppearance_main_16_18b_w75
        get() = R.style.TextAppearance_Main_16_18b_w75

    val textAppearance11rW50StyleId: Int // textAppearance_main_11r_w50
        get() = R.style.TextAppearance_Main_11r_w50

    val callToActionTextId: Int // nativeadCallToAction
        get() = R.string.nativead_call_to_action

    val titleStringId: Int // nativeadTitle
        get() = R.string.nativead_title

    val vastCommentsCtaTextId: Int // native_vast_comments_ad_cta_text
        get() = R.string.native_vast_comments_ad_cta_text

    val adCtaTextId: Int // native_vast_ad_cta_text
        get() = R.string.native_vast_ad_cta_text

    val vastAdHintTextId: Int // native_vast_ad_hint_text
        get() = R.string.native_vast_ad_hint_text

    val subtitleTextId: Int // nativeadSubtitle
        get() = R.string.nativead_subtitle

    /**
     * Fixed delays in milliseconds: 10000 is 10 s, visibility timeout and hide delay are both 6000
     * or 6 s, refresh is 20000 or 20 s, initial is 3000 or 3 s.
     */
    val loadTimeoutMillis: Long
        get() = 10000

    val visibilityTimeoutMillis: Long
        get() = 6000

    val hideDelayMillis: Long
        get() = 6000

    val refreshDelayMillis: Long
        get() = 20000

    val initialDelayMillis: Long
        get() = 3000

    /**
     * 120000 ms equals DefaultAdConfig's TIMEOUT_MILLIS, but the two are separate literals, so
     * changing one leaves the other as it is.
     */
    val longDelayMillis: Long
        get() = 120000

    // Icon depends on the project the app is built for
    val basicProjectIconId: Int
        get() = when (AppFlavor.current) {
            // Four flavors get the circle icon here; any other flavor, including XSHORTS, SHORTN
            // and SCROLLA, falls through to i_funny_ads.
            AppFlavor.GARLAVEL, AppFlavor.GARLAVEL_X, AppFlavor.AMERICA_BPV, AppFlavor.IDP -> {
                R.drawable.basic_circle_i_funny_icon
            }
            else -> R.drawable.i_funny_ads
        }

    // Icon depends on the project the app is built for
    val projectIconId: Int
        get() = when (AppFlavor.current) {
            // This list adds XSHORTS, SHORTN and SCROLLA to the four above, so XSHORTS, for
            // example, gets i_funny_ads from basicProjectIconId but basic_circle_i_funny_icon from
            // this getter; flavors not listed still get i_funny_ads.
            AppFlavor.GARLAVEL, AppFlavor.GARLAVEL_X, AppFlavor.AMERICA_BPV, AppFlavor.IDP, AppFlavor.XSHORTS, AppFlavor.SHORTN, AppFlavor.SCROLLA -> {
                R.drawable.basic_circle_i_funny_icon
            }
            else -> R.drawable.i_funny_ads
        }

    val publishSubsOnlyTextId: Int // studio_publish_for_subs_only_dialog_text_android
        get() = R.string.studio_publish_for_subs_only_dialog_text_android

    // Reports that the current project has no such resource and returns -1
    val missingProjectResourceId: Int
        get() {
            // Logs on every read, since the getter runs each time, so reading it once per bound
            // view writes one error line per view.
            Logger.error("There is no resource for the project: ${AppFlavor.current}")
            // -1 is not a resource id, so callers must test for it before any resource lookup.
            return -1
        }

    /**
     * An R.dimen id; the radius in pixels comes from resolving it through resources, not from the
     * id itself.
     */
    val iconCornerRadiusId: Int // native_ad_icon_corner_radius
        get() = R.dimen.native_ad_icon_corner_radius

    /**
     * Being a separate property, it can be overridden with a real resource in an implementer while
     * missingProjectResourceId still logs and returns -1, or the other way round.
     */
    val missingProjectResourceAltId: Int // duplicate of above, same logic
        get() {
            Logger.error("There is no resource for the project: ${AppFlavor.current}")
            return -1
        }
}
