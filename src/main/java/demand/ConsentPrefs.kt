package demand

import android.content.SharedPreferences
import to.ExtraDetails
import to.Regs

/*
 * The request's privacy signals from the IAB TCF keys the consent screen stores in the shared
 * preferences (app.shorts.state.GdprExecutor writes them); a value already on the request is kept.
 */

/** Sets [Regs.gdpr] from IABTCF_gdprApplies (1 applies, 0 does not) when the request has none. */
fun loadRegs(regs: Regs, preferences: SharedPreferences): Regs = regs.apply {
    if (gdpr == null) {
        gdpr = when (val applies = preferences.all["IABTCF_gdprApplies"]) {
            is Number -> applies.toByte()
            is String -> applies.toByteOrNull()
            else -> null
        }
    }
}

/** Gives the user the stored TC string (IABTCF_TCString) as consent when it has none. */
fun loadUser(user: ExtraDetails, preferences: SharedPreferences): ExtraDetails = user.apply {
    if (ext?.consent == null) {
        preferences.getString("IABTCF_TCString", null)?.let { setConsent(it) }
    }
}
