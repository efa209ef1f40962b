package p.haeg.adapters

/**
 * FeaturesParams.release mutes the player before dropping this reference.
 */
interface PlayerMuter {

    fun mute()

    fun muteWithCallback(adObject: Any?, callback: PlayerCallback)

}
