package mobi.garlavel.privacy.firebase

import android.annotation.SuppressLint
import app.analytics.AnalyticsWrapper
import app.core.ErrorConsumer
import app.privacy.PrivacyController
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Keeps Firebase's consent in step with the user's GDPR choice, watched from the start on: each
 * privacy state with a GDPR answer grants or denies analytics storage, ad storage, ad user data
 * and ad personalisation together. A state without that answer changes nothing.
 */
class AnalyticsTracker(private val privacyController: PrivacyController) {

    @SuppressLint("CheckResult")
    fun sync() {
        privacyController.getPrivacyState()
            .subscribeOn(Schedulers.io())
            .filter { it.isGdprAccepted != null }
            .map { it.isGdprAccepted == true }
            .distinctUntilChanged()
            .subscribe({ granted -> AnalyticsWrapper.setConsent(CONSENT_KEYS.associateWith { granted }) }, ErrorConsumer())
    }

    private companion object {
        /** The keys FirebaseAnalyticsTracker reads its consent types under. */
        val CONSENT_KEYS = listOf(
            "firebase_analytics_storage",
            "firebase_ad_storage",
            "firebase_ad_user_data",
            "firebase_ad_personalization",
        )
    }
}
