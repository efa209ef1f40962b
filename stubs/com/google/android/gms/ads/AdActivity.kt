// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdActivity, also used by the other full-screen
// stand-ins: shows a placeholder creative, a solid box naming network and format; a tap counts as a click,
// closing the activity as the ad's dismissal.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class AdActivity : Activity() {
    private var callbacks: Callbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbacks = pending
        pending = null
        setContentView(TextView(this).apply {
            text = intent.getStringExtra(EXTRA_LABEL) ?: "Ad"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0x33, 0x66, 0x99))
            setTextColor(Color.WHITE)
            setOnClickListener { callbacks?.onClick?.invoke() }
        })
    }

    override fun onDestroy() {
        callbacks?.onClose?.invoke()
        callbacks = null
        super.onDestroy()
    }

    private class Callbacks(val onClick: () -> Unit, val onClose: () -> Unit)

    companion object {
        const val EXTRA_LABEL = "stand_in_label"
        private var pending: Callbacks? = null

        /** Starts the ad activity showing [label]; the callbacks hear its click and its close. */
        fun show(activity: Activity, label: String, onClick: () -> Unit, onClose: () -> Unit) {
            pending = Callbacks(onClick, onClose)
            activity.startActivity(Intent(activity, AdActivity::class.java).putExtra(EXTRA_LABEL, label))
        }
    }
}
