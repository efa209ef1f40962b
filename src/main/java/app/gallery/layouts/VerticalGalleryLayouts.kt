/*
 * Gives GalleryLayouts the vertical gallery's layout ids by position. Most are vertical variants
 * of the horizontal set, and the text layout is shared with it. As in the horizontal set, the
 * upload-content and paywall slots depend on interactor flags that are read once per construction.
 */
package app.gallery.layouts

import ads3.InteractorLocator
import co.briroto.x.R

class VerticalGalleryLayouts : GalleryLayouts(
    R.layout.gallery_empty,
    R.layout.gallery_report,
    R.layout.gallery_youtube_video_vertical_nd,
    R.layout.gallery_poster_vertical_nd,
    R.layout.gallery_old_gif_vertical_nd,
    R.layout.gallery_exo_video_player_vertical_nd,
    R.layout.gallery_exo_av_video_vertical_nd,
    R.layout.gallery_text_horizontal,
    R.layout.new_native_ad,
    R.layout.double_native_ad_vertical,
    R.layout.element_deeplink,
    R.layout.element_survey_vertical,
    R.layout.view_element_email_verification_vertical,
    R.layout.view_element_ask_to_smile_vertical,
    R.layout.fragment_element_headered_list_vertical,
    R.layout.fragment_element_headered_list_vertical,
    if (InteractorLocator.getInteractor().isActual) {
        /**
         * This is the same layout the horizontal set picks when isActual is true; only the
         * fallback below differs.
         */
        R.layout.view_element_upload_content_ifn
    } else {
        R.layout.view_element_upload_content_vertical
    },
    if (InteractorLocator.getInteractor().isPaywallV3Enabled()) {
        R.layout.element_paywall_v3
    } else {
        R.layout.premium_element_paywall
    },
    null
)
