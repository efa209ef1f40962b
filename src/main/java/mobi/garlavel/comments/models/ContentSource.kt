package mobi.garlavel.comments.models

import co.`milavia`.bricks.DontObfuscate

/** Where a republished attachment comes from: only its original creator's blocked state matters. */
@DontObfuscate
data class ContentSource(val creator: UserBlockedInfo?)
