package app.startup3

class SoundController {
    /**
     * Starts false. AppOpenTracker sets it false again after a long absence.
     */
    var isEnabled: Boolean = false
}
