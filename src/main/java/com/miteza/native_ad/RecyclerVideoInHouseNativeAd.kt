package com.miteza.native_ad

import ads.nativead.model.NativeAdLoadListener
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import org.json.JSONObject

/**
 * In-house video ad for lists that recycle their rows (comments): a row bound to another item must not keep
 * this ad's playing video, so each binding starts from a fresh state and leaving the row stops playback.
 */
class RecyclerVideoInHouseNativeAd(
    context: Context,
    jsonObject: JSONObject,
    customEventNativeListener: NativeAdLoadListener,
    videoResponseHeaders: MiteZaCustomEventVideoNative.VideoResponseHeaders,
    clickTrackingUrls: List<String?>,
    videoPlayingStateListener: MiteZaCustomEventVideoNative.VideoPlayingStateListener,
    customEventNative: CustomEventNative,
) : MiteZaCustomEventVideoNative.MiteZaVideoNativeAd(
    context, jsonObject, customEventNativeListener, videoResponseHeaders, clickTrackingUrls.filterNotNull(),
    videoPlayingStateListener, customEventNative
) {
    override fun bindLayout(
        mediaLayout: MediaLayout,
        callToAction: View?,
        overlayGroup: Group?,
        mainContainerGroup: ViewGroup,
        videoPlayDrawableId: Int,
        isKeepCtaButton: Boolean,
        isNeedCustomStubVastState: Boolean,
    ) {
        val previous = videoView
        if (previous != null && previous !== mediaLayout) setPlaying(false)
        super.bindLayout(
            mediaLayout, callToAction, overlayGroup, mainContainerGroup, videoPlayDrawableId, isKeepCtaButton,
            isNeedCustomStubVastState
        )
        videoController.applyState(videoView, playbackState, true)
    }

    override fun clear(view: View) {
        super.clear(view)
        if (view === videoView) videoView = null
    }
}
