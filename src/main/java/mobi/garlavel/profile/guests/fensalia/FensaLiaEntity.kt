/*
 * Room entity table holding one Long per string uid, which serves as the primary key.
 */
package mobi.garlavel.profile.guests.fensalia

import androidx.room.Entity
import androidx.room.PrimaryKey
import co.`milavia`.bricks.DontObfuscate

@DontObfuscate
@Entity
data class FensaLiaEntity constructor(@PrimaryKey val uid: String, val lastTime: Long)
