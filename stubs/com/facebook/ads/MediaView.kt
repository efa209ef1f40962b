// Stand-in for Meta Audience Network's com.facebook.ads.MediaView (the SDK is not served by any registry): the view
// an ad's cover or icon goes into. The placeholder creative has no media: once the ad registers it, it is a solid
// grey box. Called members only.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout

open class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    internal fun showPlaceholder() {
        setBackgroundColor(Color.GRAY)
    }

    fun destroy() {
        removeAllViews()
        background = null
    }
}
