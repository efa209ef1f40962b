/*
 * Activity result contract that opens the privacy screen for a User and, on success, reads the
 * updated User back from the result intent, reducing it to its private flag and messaging privacy
 * status.
 */
package app.profile.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.androidutil.AndroidVersion
import app.core.Intents
import mobi.garlavel.rest.content.User

class PrivacySettingsContract : ActivityResultContract<User, Result<PrivacySettingsContract.Data>>() {
    data class Data(
        val isPrivate: Boolean,
        val messagingPrivacyStatus: String
    )

    private fun readPrivacyFromIntent(intent: Intent): Data {
        /**
         * Android 13 and higher use the typed getParcelableExtra overload, older versions the
         * deprecated one; if the extra is absent, !! throws.
         */
        val user = if (AndroidVersion.isAndroid13OrHigher()) {
            intent.getParcelableExtra("USER_PRIVACY_EXTRA", User::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<User>("USER_PRIVACY_EXTRA")
        }!!

        /**
         * A null messaging privacy status becomes an empty string.
         */
        return Data(user.is_private, user.messaging_privacy_status.orEmpty())
    }

    override fun createIntent(context: Context, input: User): Intent {
        return Intents.createPrivacyIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result<Data> {
        // Both a non-OK code and an OK code with no intent give Cancelled, so
        // readPrivacyFromIntent only ever gets a non-null intent.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            Result.Success(readPrivacyFromIntent(intent))
        } else {
            Result.Cancelled
        }
    }
}
