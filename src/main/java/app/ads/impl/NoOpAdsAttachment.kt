/*
 * Implements AdHost with every method doing nothing: listeners are dropped, attach and detach are
 * ignored, and isAttached always returns false.
 */
package app.ads.impl

import android.app.Activity
import app.ads6.AdEventListener
import app.ads6.AdHost

class NoOpAdsAttachment : AdHost {
	override fun addListener(listener: AdEventListener) = Unit

	override fun removeListener(listener: AdEventListener) = Unit

	override fun isAttached(): Boolean = false

	override fun attach(activity: Activity) = Unit

	override fun detach() = Unit
}
