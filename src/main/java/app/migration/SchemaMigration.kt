/*
 * Pairs start and end schema versions with an abstract onPrepare step that subclasses implement.
 */
package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class SchemaMigration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int) {

    abstract fun onPrepare(db: SupportSQLiteDatabase)
}
