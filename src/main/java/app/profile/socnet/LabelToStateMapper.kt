/*
 * Turns one-off store labels into screen commands: each label that needs a message becomes a
 * ShowError carrying either a fixed resource string or the text the error transformer builds, and
 * any other label maps to null, so nothing is shown.
 */
package app.profile.socnet

import co.briroto.x.R
import app.settings.social.SettingsStore
import errors.ErrorToStringTransformer
import privacy.settings.PrivacySettingsContract.Command
import resources.ResourcesProvider

class LabelToStateMapper(
    private val resourcesProvider: ResourcesProvider,
    private val errorToStringTransformer: ErrorToStringTransformer
) : (SettingsStore.Label) -> Command?{
    override fun invoke(label: SettingsStore.Label): Command? {
        // The reset password notification also goes out as ShowError, so the user sees it through
        // the same channel as errors.
        return when (label) {
            is SettingsStore.Label.ResetPasswordNoEmail ->
                Command.ShowError(resourcesProvider.getString(R.string.profile_settings_reset_password_no_email_error))

            is SettingsStore.Label.ErrorMessage ->
                Command.ShowError(errorToStringTransformer(label.error))

            is SettingsStore.Label.ResetPasswordNotification ->
                Command.ShowError(resourcesProvider.getString(R.string.profile_settings_reset_password_notification))

            else -> null
        }
    }

}
