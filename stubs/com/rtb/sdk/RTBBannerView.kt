// Stand-in for the Gravite SDK's com.rtb.sdk.RTBBannerView (the SDK is not served by any registry): the banner view,
// here a plain placeholder; called members only.
package com.rtb.sdk

import android.content.Context
import android.widget.FrameLayout
import ads.gravitesdk.BannerListener

class RTBBannerView(context: Context) : FrameLayout(context) {

    private var delegate: BannerListener? = null

    fun setDelegate(delegate: BannerListener?) {
        this.delegate = delegate
    }
}
