/*
 * Hands the horizontal gallery's layout resource ids to GalleryLayouts by position, so their order
 * must follow the base constructor's parameters. Two of the ids are chosen from
 * InteractorLocator's interactor each time an instance is built.
 */
package app.gallery.layouts

import ads3.InteractorLocator
import co.briroto.x.R

class HorizontalGalleryLayouts : GalleryLayouts(
    R.layout.gallery_empty,
    R.layout.gallery_report,
    R.layout.gallery_youtube_video_horizontal,
    R.layout.gallery_poster_horizontal,
    R.layout.gallery_old_gif_horizontal,
    R.layout.gallery_exo_av_video_horizontal,
    R.layout.gallery_exo_av_video_horizontal,
    R.layout.gallery_text_horizontal,
    R.layout.new_native_ad_horizontal,
    R.layout.double_native_ad_horizontal,
    R.layout.element_deeplink,
    R.layout.element_survey_horizontal,
    R.layout.view_element_email_verification,
    R.layout.view_element_ask_to_smile,
    R.layout.fragment_element_headered_list,
    R.layout.fragment_element_headered_list,
    if (InteractorLocator.getInteractor().isActual) {
        /**
         * Chosen when isActual is true. The flag is read only at construction, so a later change
         * takes effect only in a new instance.
         */
        R.layout.view_element_upload_content_ifn
    } else {
        R.layout.view_element_upload_content
    },
    if (InteractorLocator.getInteractor().isPaywallV3Enabled()) {
        R.layout.element_paywall_v3
    } else {
        R.layout.premium_element_paywall
    },
    null
)
