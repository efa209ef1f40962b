package storage

import androidx.room.RoomDatabase

/**
 * Base of the app's own Room databases that sit outside DatabasesProvider's fixed set (the
 * messenger cache); Room builds the subclass, so nothing is added here.
 */
abstract class BaseDatabase : RoomDatabase()
