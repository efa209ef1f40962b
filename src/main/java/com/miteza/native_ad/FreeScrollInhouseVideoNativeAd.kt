/*
 * Video native ad that keeps the behaviour of MiteZaVideoNativeAd and only extends layout binding.
 * Construction passes every argument straight to the parent. After the parent has bound the media
 * layout, call to action, overlay group and container, bindLayout applies the current playback
 * state to the video view through the video controller.
 */
package com.miteza.native_ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import org.json.JSONObject
import ads.nativead.model.NativeAdLoadListener

internal class FreeScrollInhouseVideoNativeAd constructor(
    context: Context,
    jsonObject: JSONObject,
    customEventNativeListener: NativeAdLoadListener,
    videoResponseHeaders: MiteZaCustomEventVideoNative.VideoResponseHeaders,
    clickTrackingUrls: List<String>,
    videoPlayingStateListener: MiteZaCustomEventVideoNative.VideoPlayingStateListener,
    customEventNative : CustomEventNative
) :
    MiteZaCustomEventVideoNative.MiteZaVideoNativeAd(
        context, jsonObject, customEventNativeListener, videoResponseHeaders, clickTrackingUrls,
        videoPlayingStateListener, customEventNative
    ) {
    override fun bindLayout(
        mediaLayout: MediaLayout,
        callToAction: View?,
        overlayGroup: Group?,
        mainContainerGroup: ViewGroup,
        videoPlayDrawableId: Int,
        isKeepCtaButton: Boolean,
        isNeedCustomStubVastState: Boolean
    ) {
        super.bindLayout(
            mediaLayout,
            callToAction,
            overlayGroup,
            mainContainerGroup,
            videoPlayDrawableId,
            isKeepCtaButton,
            isNeedCustomStubVastState
        )

        // Runs only after super.bindLayout has returned, so it acts on the video view the parent
        // has just bound.
        videoController.applyState(videoView, playbackState, true)
    }
}
