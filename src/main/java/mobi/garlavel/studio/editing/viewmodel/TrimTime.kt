package mobi.garlavel.studio.editing.viewmodel

/**
 * One trim handle or playhead position; [isUser] tells a drag by the user from a position the
 * player or the defaults set, so the trim bar does not echo its own moves back.
 */
data class TrimTime(val timeMillis: Long, val isUser: Boolean = false)
