package mobi.garlavel.privacy.firebase

import app.consent2.VendorListStore
import com.google.gson.reflect.TypeToken
import gdpr.vendors.AnalyticsVendor
import prefs.store.PreferencesStore

/**
 * Keeps the user's per-vendor analytics consents from the GDPR screens in the preferences, so
 * they are still known at the next start.
 */
class AnalyticsVendorRepositoryImpl(private val prefs: PreferencesStore) : VendorListStore {

    override var vendors: List<AnalyticsVendor>
        get() = prefs.getObjectByType(KEY_VENDORS, object : TypeToken<List<AnalyticsVendor>?>() {}) ?: emptyList()
        set(value) {
            prefs.putObject(KEY_VENDORS, value)
        }

    private companion object {
        const val KEY_VENDORS = "mobi.garlavel.privacy.firebase.ANALYTICS_VENDORS"
    }
}
