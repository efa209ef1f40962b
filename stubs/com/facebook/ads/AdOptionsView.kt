// Stand-in for Meta Audience Network's com.facebook.ads.AdOptionsView (the SDK is not served by any registry): the
// AdChoices mark of a native ad, here a small solid grey box. Called members only.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

class AdOptionsView(context: Context, nativeAd: NativeAdBase, nativeAdLayout: NativeAdLayout?) : FrameLayout(context) {
    private var singleIcon = false

    init {
        setBackgroundColor(Color.GRAY)
    }

    fun setSingleIcon(singleIcon: Boolean) {
        this.singleIcon = singleIcon
    }
}
