package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether ad revenue is also reported to AppsFlyer. Off until the settings turn it on.
 */
class AppsFlyerRevenueParams : FeatureParams("appsflyer_revenue_android")
