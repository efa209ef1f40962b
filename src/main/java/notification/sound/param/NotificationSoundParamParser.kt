package notification.sound.param

import android.content.ContentResolver
import android.net.Uri
import android.provider.Settings

/**
 * Reads the "sound" value of a push: "default" is the system notification sound, "silent" or
 * "none" asks for no sound, and any other value names a sound in the app's res/raw.
 */
class NotificationSoundParamParser(private val packageName: String) {

    sealed class SoundParam {
        abstract val uri: Uri?
    }

    object SilentSound : SoundParam() {
        override val uri: Uri? get() = null
    }

    object DefaultSound : SoundParam() {
        override val uri: Uri? get() = Settings.System.DEFAULT_NOTIFICATION_URI
    }

    class CustomSound(override val uri: Uri) : SoundParam()

    fun parse(sound: String): SoundParam = when (sound.trim().lowercase()) {
        DEFAULT -> DefaultSound
        SILENT, NONE -> SilentSound
        else -> CustomSound(
            Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(packageName)
                .appendPath("raw")
                .appendPath(sound.trim().substringBeforeLast('.'))
                .build()
        )
    }

    private companion object {
        const val DEFAULT = "default"
        const val SILENT = "silent"
        const val NONE = "none"
    }
}
