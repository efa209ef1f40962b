package com.miteza.native_ad

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Shared view binding of the native renderers: texts that may be missing, the call-to-action that
 * clicks through the whole ad, and the ad choices icon.
 */
object NativeRendererHelper {
    private const val TAG = "NativeRendererHelper"

    /** Clears the view first, so a recycled view never shows the previous ad's text. */
    fun addTextView(textView: TextView?, contents: String?) {
        if (textView == null) {
            Log.d(TAG, "Attempted to add text ($contents) to null TextView.")
            return
        }
        textView.text = null
        if (contents == null) {
            Log.d(TAG, "Attempted to set TextView contents to null.")
        } else {
            textView.text = contents
        }
    }

    fun setText(textView: TextView, contents: String?) = addTextView(textView, contents)

    /** Binds the call-to-action text; a tap on it counts as a tap on the ad's main view. */
    fun a(callToActionView: TextView, mainView: View?, callToActionText: String?) {
        addTextView(callToActionView, callToActionText)
        if (mainView == null) return
        callToActionView.setOnClickListener { mainView.performClick() }
    }

    /** The icon shows only for an ad that has one; a tap opens the network's privacy page. */
    fun loadPrivacyIcon(privacyIconView: ImageView?, imageUrl: String?, clickThroughUrl: String?) {
        if (privacyIconView == null) return
        privacyIconView.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (clickThroughUrl.isNullOrEmpty()) {
            privacyIconView.setOnClickListener(null)
            return
        }
        privacyIconView.setOnClickListener {
            it.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
