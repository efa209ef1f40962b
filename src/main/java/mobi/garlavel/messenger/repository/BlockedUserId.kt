package mobi.garlavel.messenger.repository

import co.`milavia`.bricks.DontObfuscate

/**
 * As a data class, equality and hashing depend on userId alone.
 */
@DontObfuscate
data class BlockedUserId(
    val userId: String
)
