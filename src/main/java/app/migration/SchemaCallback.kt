package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase as g_2

interface SchemaCallback {

    /**
     * The default does nothing, so implementers override it only when needed.
     */
    fun onPrepare(db: g_2) {
        // No-op by default
    }
}
