// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdActivity: shows the placeholder creative of a
// full-screen ad, a solid box naming network and format; a tap counts as a click, closing as dismissal.
package com.google.android.gms.ads

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class AdActivity : Activity() {
    private var ad: StandInFullScreenAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ad = current
        current = null
        setContentView(TextView(this).apply {
            text = intent.getStringExtra(EXTRA_LABEL) ?: "AdMob"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0x33, 0x66, 0x99))
            setTextColor(Color.WHITE)
            setOnClickListener { ad?.onClicked() }
        })
    }

    override fun onDestroy() {
        ad?.onClosed()
        ad = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_LABEL = "stand_in_label"
        internal var current: StandInFullScreenAd? = null
    }
}
