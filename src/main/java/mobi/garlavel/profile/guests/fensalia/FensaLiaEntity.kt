package mobi.garlavel.profile.guests.fensalia

import co.`milavia`.bricks.DontObfuscate

/**
 * Being a data class, equality and hashing compare both uid and lastTime.
 */
@DontObfuscate
data class FensaLiaEntity constructor(val uid: String, val lastTime: Long)
