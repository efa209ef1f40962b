package p.haeg.adapters

/**
 * Hears what a player muter found on an ad's video player once it tried to mute it; a null [PlayerInfo] means
 * no player was found, and the muting session ends.
 */
interface PlayerCallback {
    fun onPlayerInfo(playerInfo: PlayerInfo?)
}

/** A video creative's player as the muter found it: the video's [duration] and whether its sound is on. */
data class PlayerInfo(val duration: Long, val muteState: MuteState)

/** Whether a found player plays with its sound off or on; only an unmuted player is reported on. */
enum class MuteState {
    Muted,
    UnMuted,
}
