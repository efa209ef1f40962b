package p.haeg.adapters

/** Whether the SDK config asks the engine to keep auto-playing ad sound muted. */
object AutoPlaySettings {
    fun isSoundMuted(): Boolean = AhConfig.sdkConfig.json.optBoolean("mute_auto_play_sound", false)
}
