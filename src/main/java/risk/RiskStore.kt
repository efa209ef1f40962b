/*
 * Persists a single Risk in AppPreferences through a property delegate built from a load function
 * and a save function. A null level is written as -1 and a stored -1 reads back as null, so a
 * level of -1 also comes back as null; the reason is written and read as is, with null as its
 * default.
 */
package risk

import javax.inject.Inject
import app.prefs.AppPreferences
import app.util2.cacheDelegate
import kotlin.properties.ReadWriteProperty

class RiskStore @Inject constructor(private val prefs: AppPreferences) {

    private val riskDelegate = createRiskDelegate()
    var risk: Risk by riskDelegate
        private set

    private fun createRiskDelegate(): ReadWriteProperty<RiskStore, Risk> =
        cacheDelegate(::loadRisk, ::saveRisk)

    private fun loadRisk(store: RiskStore) =
        Risk(
            level = store.prefs.getInt2(KEY_RISK_LEVEL, UNDEFINED_RISK_LEVEL)
                .takeIf { level -> level != UNDEFINED_RISK_LEVEL },
            reason = store.prefs.getString(KEY_RISK_REASON, null)
        )

    private fun saveRisk(store: RiskStore, risk: Risk) {
        store.prefs.putInt2(KEY_RISK_LEVEL, risk.level ?: UNDEFINED_RISK_LEVEL)
        store.prefs.putString2(KEY_RISK_REASON, risk.reason)
    }

    /**
     * Assigns only when the level or the reason differs from the current risk, so identical
     * repeated calls leave the stored risk untouched.
     */
    fun updateRisk(level: Int, reason: String) {
        if (risk.level != level || risk.reason != reason) {
            risk = Risk(level, reason)
        }
    }

    private companion object {

        private const val KEY_RISK_LEVEL = "RISK_LEVEL_KEY_PREFS"
        private const val KEY_RISK_REASON = "RISK_REASON_KEY_PREFS"

        private const val UNDEFINED_RISK_LEVEL = -1
    }
}
