/*
 * Declares a database hook whose onPrepare does nothing unless an implementer overrides it.
 */
package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase

interface SchemaCallback {

    fun onPrepare(db: SupportSQLiteDatabase) {
        // No-op by default
    }
}
