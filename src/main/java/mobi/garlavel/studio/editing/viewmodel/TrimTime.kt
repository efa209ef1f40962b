package mobi.garlavel.studio.editing.viewmodel

/**
 * One trim handle or playhead position; [isSeekRequired] asks the player to seek there (a drag by
 * the user, or the jump back to the trim start), while positions the player reports itself carry
 * false, so they are not sought back into it.
 */
data class TrimTime(val timeMillis: Long, val isSeekRequired: Boolean = false)
