package installation

import androidx.room.Dao

// DAOs of the installation database that no code reads or writes yet; their queries come with
// their first caller.

/** Installation database. */
@Dao
interface InstallationProvider

/** Installation database. */
@Dao
interface InstallationSecondary
