/*
 * Supplies extra key-value metadata for requests. It adds the new-user flag when the player state
 * check is false, the music volume as a percentage, and whether the ringer is silent or vibrating.
 * The instance remembers whether it has served a request, so the volume key changes after the
 * first call.
 */
package mobi.garlavel.rest.meta

import javax.inject.Inject
import android.media.AudioManager
import app.feed3.PlayerStateChecker
import javax.inject.Provider
import ei0.NewUserPreferences

class FeaturedRequestMetaProvider @Inject constructor(
    private val audioManager: Provider<AudioManager>,
    private val sendFlagIsNewCriterion: PlayerStateChecker,
    private val userDataRepository: NewUserPreferences
) : MetaProvider {
    /**
     * Only the first getMeta call on this instance sees true; the flag is then cleared for good.
     */
    private var isFirstRequest: Boolean = true

    override fun getMeta(): Map<String, String> = buildMap {
        if (!sendFlagIsNewCriterion.isInPlayerState()) {
            put("is_new", userDataRepository.isNewUser.toString())
        }

        // Current music stream volume as a percentage of its maximum
        val soundFactor: Int =
            (audioManager.get()
                .getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.get()
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100).toInt()

        if (isFirstRequest) {
            put("device_initial_sound", soundFactor.toString())
            isFirstRequest = false
        } else {
            put("device_follow_up_sound", soundFactor.toString())
        }

        val isIphone = when (audioManager.get().ringerMode) {
            // Vibrate counts as silent here as well.
            AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE -> true
            else -> false
        }.toString()
        put("device_silent_mode", isIphone)
    }
}
