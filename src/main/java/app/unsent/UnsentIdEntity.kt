/*
 * Room row with a composite key, so one id may repeat under different from values.
 */
package app.unsent

import androidx.room.Entity

@Entity(primaryKeys = ["id", "from"])
data class UnsentIdEntity(val id: String, val from: String)
