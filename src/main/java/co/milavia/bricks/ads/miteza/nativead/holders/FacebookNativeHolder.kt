package co.`milavia`.bricks.ads.miteza.nativead.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.bidding9.NativeResourcesModelBuilder
import com.facebook.ads.MediaView

/**
 * A Meta Audience Network feed ad's views beside the common ones: FacebookNativeAdRendererBuilder
 * names them in the model's extras, FacebookNativeRenderer hands them to the SDK's ad. The media
 * view, its container and the AdChoices container must be in the layout; the icon and social
 * text may be missing.
 */
class FacebookNativeHolder : BaseNativeViewHolder() {
    lateinit var mediaView: MediaView
    lateinit var mediaViewContainer: ViewGroup
    lateinit var adOptionsView: ViewGroup
    var adIconView: MediaView? = null
    var adSocialTextView: TextView? = null

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        mediaView = view.findViewById(builder.extras[EXTRA_MEDIA_VIEW]!!)
        mediaViewContainer = view.findViewById(builder.extras[EXTRA_MEDIA_VIEW_CONTAINER]!!)
        adOptionsView = view.findViewById(builder.extras[EXTRA_AD_OPTIONS_VIEW]!!)
        adIconView = builder.extras[EXTRA_AD_ICON_VIEW]?.let { view.findViewById(it) }
        adSocialTextView = builder.extras[EXTRA_SOCIAL_VIEW]?.let { view.findViewById(it) }
    }

    companion object {
        private const val EXTRA_MEDIA_VIEW = "EXTRA_MEDIA_VIEW"
        private const val EXTRA_AD_OPTIONS_VIEW = "EXTRA_AD_OPTIONS_VIEW"
        private const val EXTRA_AD_ICON_VIEW = "EXTRA_AD_ICON_VIEW"
        private const val EXTRA_MEDIA_VIEW_CONTAINER = "EXTRA_MEDIA_VIEW_CONTAINER"
        private const val EXTRA_SOCIAL_VIEW = "EXTRA_SOCIAL_VIEW"

        fun fromViewBinder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): FacebookNativeHolder =
            FacebookNativeHolder().also { it.fillFromResources(view, nativeResourcesModelBuilder) }
    }
}
