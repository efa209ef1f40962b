package app.analytics.product

import app.analytics.AnalyticsWrapper

/**
 * Reports which level the merged product params and app settings came from ("defaults", "server",
 * "debug") as user properties, so every later event is tagged with the source of its settings.
 */
class ProductParamsAnalyticsFacade(private val analyticsWrapper: AnalyticsWrapper = AnalyticsWrapper) {

    fun trackProductParamsLevel(level: String) {
        analyticsWrapper.setUserProperty("product_params_level", level)
    }

    fun trackAppSettingsLevel(level: String) {
        analyticsWrapper.setUserProperty("app_settings_level", level)
    }
}
