/*
 * Room entity storing a blocked user's ID as its primary key.
 */
package mobi.garlavel.messenger.repository

import androidx.room.Entity
import androidx.room.PrimaryKey
import co.`milavia`.bricks.DontObfuscate

@DontObfuscate
@Entity
data class BlockedUserId(
    @PrimaryKey val userId: String
)
