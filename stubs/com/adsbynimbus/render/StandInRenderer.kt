// Stand-in for the Nimbus SDK's render modules (com.adsbynimbus.render: the static/MRAID and video renderers and
// their full-screen factories; no registry serves the SDK). An ads.core2.Component (listed in
// stubs/META-INF/services), it registers itself for the static, video and native ad types: an ad draws as a plain
// placeholder, a solid box naming Nimbus, the ad's type and size; nothing is fetched or played.
package com.adsbynimbus.render

import ads.core2.Component
import ads4.AdController
import ads4.AdEvent
import ads4.AdLoader
import ads4.AdRenderer
import ads4.AdState
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads4.Ad2
import com.adsbynimbus.NimbusError
import com.google.android.gms.ads.AdActivity

class StandInRenderer : Component, AdRenderer, AdRenderer.Factory {

    override fun start() {
        for (type in TYPES) {
            AdRenderer.renderers[type] = this
            AdLoader.factories[type] = this
        }
    }

    /** Puts the box in [container]; the controller reports LOADED, then IMPRESSION once the box is on screen. */
    override fun <T> render(ad: Ad2, container: ViewGroup, listener: T) where T : AdRenderer.Listener, T : NimbusError.Listener {
        val box = box(container.context, "Nimbus ${ad.type()} ${ad.width()}x${ad.position}", ad.width(), ad.position)
        val controller = Placeholder(box, null, "")
        box.setOnClickListener { controller.fire(AdEvent.CLICKED) }
        container.addView(box)
        listener.onControllerReady(controller)
        controller.fire(AdEvent.LOADED)
        if (box.isAttachedToWindow) controller.fire(AdEvent.IMPRESSION) else box.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                controller.fire(AdEvent.IMPRESSION)
            }
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    /** A full-screen ad shows in the stand-in AdActivity when started; null without an activity to start it from. */
    override fun create(ad: Ad2, context: Context): AdController? =
        (context as? Activity)?.let { Placeholder(null, it, "Nimbus interstitial ${ad.type()}") }

    private class Placeholder(override val view: View?, private val activity: Activity?, private val label: String) : AdController() {
        fun fire(event: AdEvent) {
            if (state != AdState.DESTROYED) onAdEvent(event)
        }

        override fun load() {}

        override fun onStart() {
            val activity = activity ?: return
            AdActivity.show(activity, label, onClick = { fire(AdEvent.CLICKED) }, onClose = ::destroy)
            fire(AdEvent.LOADED)
            fire(AdEvent.IMPRESSION)
        }

        override fun destroy() {
            (view?.parent as? ViewGroup)?.removeView(view)
            super.destroy()
        }
    }

    private companion object {
        val TYPES = listOf("static", "video", "native")

        fun box(context: Context, label: String, width: Int, height: Int) = TextView(context).apply {
            val density = context.resources.displayMetrics.density
            fun px(dp: Int) = if (dp > 0) (dp * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = ViewGroup.LayoutParams(px(width), px(height))
            text = label
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0x33, 0x66, 0x99))
            setTextColor(Color.WHITE)
        }
    }
}
