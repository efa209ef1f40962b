/*
 * Implements AdStateListener with all three callbacks ignored, so state changes and retry delays
 * are discarded.
 */
package app.ads.impl

import app.ads6.AdStateListener
import ads.action.AdEvent
import ads.action.AdState

class NoOpAdsListener : AdStateListener {
	override fun onAdStateChanged(state: AdState) = Unit

	override fun onStateChanged(state: AdEvent) = Unit

	override fun scheduleRetry(retry: Long) = Unit
}
