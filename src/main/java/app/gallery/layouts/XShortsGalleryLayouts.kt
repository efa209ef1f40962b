/*
 * Fills GalleryLayouts with the shorts gallery's layout ids by position and reuses several
 * horizontal layouts. Unlike the horizontal and vertical sets, it reads no interactor flags: the
 * upload slot is always the ifn layout and the paywall slot is always element_paywall_v4.
 */
package app.gallery.layouts

import co.briroto.x.R

class XShortsGalleryLayouts : GalleryLayouts(
    R.layout.gallery_empty,
    R.layout.gallery_report_xshorts,
    R.layout.gallery_youtube_video_horizontal,
    R.layout.gallery_poster_xshorts,
    R.layout.gallery_old_gif_xshorts,
    R.layout.gallery_exo_av_video_xshorts,
    R.layout.gallery_exo_av_video_xshorts,
    R.layout.gallery_text_horizontal,
    R.layout.native_ad_vertical_barrel_fullscreen,
    R.layout.double_native_ad_vertical_barrel_fullscreen,
    R.layout.element_deeplink,
    R.layout.element_survey_horizontal,
    R.layout.view_element_email_verification,
    R.layout.view_element_ask_to_smile,
    R.layout.fragment_element_headered_list,
    R.layout.fragment_element_headered_list,
    R.layout.view_element_upload_content_ifn,
    R.layout.element_paywall_v4,
    null
)
