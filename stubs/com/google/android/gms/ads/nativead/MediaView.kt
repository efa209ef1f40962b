// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.MediaView: shows a native ad's media. The
// placeholder media is a solid box.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
        set(value) {
            field = value
            removeAllViews()
            if (value != null) {
                addView(ImageView(context).apply { setBackgroundColor(Color.DKGRAY) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
}
