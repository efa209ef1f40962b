// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdLayout (the SDK is not served by any registry): the
// layout an app puts a native ad's view in, which the ad's AdChoices view is tied to. Called members only.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
