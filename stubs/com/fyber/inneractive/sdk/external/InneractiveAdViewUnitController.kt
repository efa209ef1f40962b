// Stand-in for Fyber (DT Exchange) com.fyber.inneractive.sdk.external.{InneractiveAdViewUnitController,
// InneractiveAdViewEventsListener} (no registry serves the SDK): shows a ready spot's creative (a plain text box)
// in the view it is bound to, reporting an impression when bound and a click on a tap. Called members only.
package com.fyber.inneractive.sdk.external

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

interface InneractiveAdViewEventsListener {
    fun onAdImpression(adSpot: InneractiveAdSpot)
    fun onAdClicked(adSpot: InneractiveAdSpot)
}

class InneractiveAdViewUnitController {
    lateinit var adSpot: InneractiveAdSpot
        internal set

    private var eventsListener: InneractiveAdViewEventsListener? = null
    private val shown = HashMap<ViewGroup, TextView>()

    fun setEventsListener(listener: InneractiveAdViewEventsListener?) {
        eventsListener = listener
    }

    fun bindView(container: ViewGroup) {
        val text = adSpot.creative ?: return
        if (container in shown) return
        val creative = TextView(container.context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setOnClickListener { eventsListener?.onAdClicked(adSpot) }
        }
        container.addView(creative, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        shown[container] = creative
        eventsListener?.onAdImpression(adSpot)
    }

    fun unbindView(container: ViewGroup) {
        shown.remove(container)?.let { container.removeView(it) }
    }
}
