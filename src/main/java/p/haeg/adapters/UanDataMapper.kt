/*
 * Maps UANData to and from database rows. fromCursor reads the cursor's current row by position,
 * columns 0 to 13, so the query must return the fields in that order. toContentValues writes the
 * same fields in the same order under short column keys.
 */
package p.haeg.adapters

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANFailureReason

class UanDataMapper : CursorMapper<UANData?>() {
    override fun fromCursor(cursor: Cursor?): UANData? {
        // A null or empty cursor gives null. The cursor is never moved, so the caller must
        // position it on a row first.
        if (cursor == null || cursor.count < 1) return null
        val failureReason = cursor.getString(0)
        val mediation = cursor.getString(1)
        val mediationVersion = cursor.getString(2)
        val adNetwork = cursor.getString(3)
        val adNetworkVersion = cursor.getString(4)
        val description = cursor.getString(5)
        val supportRange = cursor.getString(6)
        // Only a stored 1 counts as true. This matches the Boolean values written by
        // toContentValues, which are stored as 1 or 0.
        val isFreshInstall = cursor.getInt(7) == 1
        val isInitDone = cursor.getInt(8) == 1
        val isConfigLoaded = cursor.getInt(9) == 1
        val quantity = cursor.getInt(10)
        val adFormat = cursor.getInt(11)
        val presentationAdFormat = cursor.getInt(12)
        val timestamp = cursor.getLong(13)

        return UANData(
            quantity = quantity,
            failureReason = UANFailureReason.fromString(failureReason),
            description = description,
            mediation = mediation.toIntOrNull() ?: -1,
            mediationVersion = mediationVersion,

            adNetwork = adNetwork.toIntOrNull() ?: -1,
            adNetworkVersion = adNetworkVersion,
            ahSDKSupportRange = supportRange,
            isFreshInstall = isFreshInstall,

            isInitDone = isInitDone,
            isConfigLoaded = isConfigLoaded,
            adFormat = adFormat,
            presentationAdFormat = presentationAdFormat,
            timestamp = timestamp
        )
    }

    override fun toContentValues(entry: UANData?) =
        entry?.run {
            ContentValues().apply {
                // A missing failure reason is written as an empty value, which
                // UANFailureReason.fromString then receives on read.
                put("fr", failureReason?.toString() ?: "")
                put("me", "$mediation")
                put("me_ver", mediationVersion)
                put("an", "$adNetwork")
                put("an_ver", adNetworkVersion)
                put("desc", description)
                put("ah_sr", ahSDKSupportRange)
                put("i_f", isFreshInstall)
                put("i_d", isInitDone)
                put("c_l", isConfigLoaded)
                put("q", quantity)
                put("a_f", adFormat)
                put("p_a_f", presentationAdFormat)
                put("ts", timestamp)
            }
        } ?: ContentValues()
}
