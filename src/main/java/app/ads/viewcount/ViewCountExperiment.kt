/*
 * Reads view-count settings from the NewCounterSettings object taken once at construction,
 * exposing two counts converted with toInt and three flags read from the settings' variant fields.
 */
package app.ads.viewcount

import app.experiments3.NewCounterSettings
import app.experiments2.ExperimentSettings

class ViewCountExperiment(experimentsHelper: ExperimentSettings) {
	private val settings: NewCounterSettings = experimentsHelper.newCounterAndroidExperiment

	/**
	 * These are getters, so each read converts the held settings field again rather than caching a
	 * value.
	 */
	val maxCount: Int
		get() = settings.firstCounter.toInt()

	val minCount: Int
		get() = settings.nextCounter.toInt()

	fun isCountingEnabled(): Boolean {
		return settings.isVariantBActive
	}

	fun isLimitEnabled(): Boolean {
		return settings.isVariantDActive
	}

	fun isResetOnDayChange(): Boolean {
		return settings.isVariantCActive
	}
}
