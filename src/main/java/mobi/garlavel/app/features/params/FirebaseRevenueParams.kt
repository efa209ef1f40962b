package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Ad revenue is reported to Firebase once it reaches the threshold (0 reports every impression).
 */
class FirebaseRevenueParams : FeatureParams("firebase_revenue_android") {
    val revenueThreshold: Double by parameter("revenue_threshold", 0.0)
}
