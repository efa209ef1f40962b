/*
 * Room entity for one log record; Room assigns the id on insert when it is 0.
 */
package debuglog

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Model to hold single log entity
 */
@Entity
data class DebugLog(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var tag: String?,
    var message: String?,
    var priority: Int,
    var timestamp: Long
) {
    /**
     * Gives the same text as the default data class format.
     */
    override fun toString() =
        "DebugLog(id=${id}, tag=${tag}, message=${message}, priority=${priority}, timestamp=${timestamp})"


}
