/*
 * Turns the store's pending request into a dialog command, with every title and button label
 * looked up from string resources on each call; a null request, or any kind not matched below,
 * yields null, which means no dialog.
 */
package app.profile.socnet

import co.briroto.x.R
import app.settings.social.SettingsStore
import privacy.settings.PrivacySettingsContract.Command
import resources.ResourcesProvider

class PendingRequestMapper(private val resourcesProvider: ResourcesProvider) : (SettingsStore.State.PendingRequest?) -> Command?{
    override fun invoke(pendingRequest: SettingsStore.State.PendingRequest?): Command?{
        return when (pendingRequest){
            is SettingsStore.State.PendingRequest.DisconnectConfirmation -> {
                // The disconnect confirmation has no title and plain yes and no buttons.
                Command.ShowDialog(
                    title = null,
                    message = resourcesProvider.getString(R.string.profile_settings_socnet_disconnect_confirmation),
                    positiveActionTitle = resourcesProvider.getString(R.string.general_yes),
                    negativeActionTitle = resourcesProvider.getString(R.string.general_no)
                )
            }

            is SettingsStore.State.PendingRequest.ResetPassword -> {
                // The reset password dialog has its own title, description and action button, and
                // its cancel label comes from the messenger_confirm_image_cancel_button resource.
                Command.ShowDialog(
                    title = resourcesProvider.getString(R.string.profile_settings_reset_password_dialog_title),
                    message = resourcesProvider.getString(R.string.profile_settings_reset_password_dialog_description),
                    positiveActionTitle = resourcesProvider.getString(R.string.profile_settings_reset_password_btn),
                    negativeActionTitle = resourcesProvider.getString(R.string.messenger_confirm_image_cancel_button)
                )
            }

            else -> null
        }
    }

}
