/*
 * Presents the privacy section of a user profile. bindView reads the User from the Bundle, passes
 * it to the view model and attaches the nested location presenter to the same view. The view
 * model's user resource sets the status text of a settings item that opens the privacy dialog when
 * tapped, and its chatEnabled value toggles the loading view. handleBack finishes the activity
 * with the updated user once the resource reports an update. bindView must run before handleBack
 * or the observers, which dereference the holder and view model with !!.
 */
package privacysettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.abuse.PrivacyDialogManager
import app.androidutil.AndroidVersion
import app.chat.criteria.ExperimentEnabledCriterion
import app.logging.Logger
import app.resource.Resource
import presenter.BaseDataPresenter
import co.briroto.x.R
import mobi.garlavel.rest.content.User
import mobi.garlavel.view.settings.SettingsItemLayout
import ui.view.base.ViewHolderBase
import viewmodel.ViewModelHost

class UserProfilePrivacyPresenter(
    private val activity: Activity,
    private val dialogManager: PrivacyDialogManager,
    private val privacyLocationPresenter: PrivacyLocationPresenter,
    private val chatEnabledCriterion: ExperimentEnabledCriterion,
    private val cylaDorSettingCriterion: CylaDorCriterion,
) : BaseDataPresenter<PrivacyViewModel, Bundle>() {

    private var statusHolder: PrivacyStatusHolder? = null
    private var viewModel: PrivacyViewModel? = null

    override fun bindView(container: ViewModelHost<PrivacyViewModel>, data: Bundle?) {
        val profileData: User? =
            if (AndroidVersion.isAndroid13OrHigher()) {
                data!!.getParcelable("user_profile_data", User::class.java)
            } else {
                data!!.getParcelable("user_profile_data")
            }
        Logger.assertNotNull("User profile is null :(", profileData)

        statusHolder = PrivacyStatusHolder(container.view)
        // Both observers use container as their lifecycle owner, and setUser then supplies the
        // profile the user observer renders.
        viewModel = container.viewModel.apply {
            userResource().observe(container, Observer { onUserResource(it) })
            chatEnabled().observe(container, Observer { onChatEnabledChanged(it) })
            setUser(profileData)
        }

        // The location presenter shares the holder's view and receives an empty Bundle, and it is
        // detached first in unbind.
        privacyLocationPresenter.attach(statusHolder!!.view, Bundle.EMPTY)
    }

    override fun unbind() {
        privacyLocationPresenter.detach()
        statusHolder?.unbind()
        statusHolder = null
        viewModel = null
    }

    fun handleBack(): Boolean {
        // A true chatEnabled value consumes the back press without finishing; a null value throws.
        if (viewModel!!.chatEnabled().value!!) {
            return true
        }

        // After unbind statusHolder is null, so back falls through to false; otherwise an updated
        // resource returns its user as USER_PRIVACY_EXTRA with RESULT_OK.
        if (statusHolder != null && Resource.isUpdated(viewModel!!.userResource().value)) {
            activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "USER_PRIVACY_EXTRA",
                    Resource.getData(viewModel!!.userResource())
                )
            )
            activity.finish()

            return true
        }

        return false
    }

    private fun onUserResource(resource: Resource<User?>) {
        if (Resource.hasData(resource)) {
            // The chat criterion is read at each resource update and decides whether the status
            // item is shown.
            statusHolder!!.bind(resource.data!!, chatEnabledCriterion.isEnabled)
        }
    }

    private fun onChatEnabledChanged(isLoading: Boolean) {
        statusHolder!!.setLoadingVisible(isLoading)
    }

    inner class PrivacyStatusHolder(view: View) : ViewHolderBase(view) {
        val statusItem by lazyView<SettingsItemLayout>(R.id.privacy_status)
        val loadingView by lazyView<View>(R.id.layoutLoading)

        init {
            statusItem.setOnClickListener { onClick(it) }
        }

        private fun onClick(it: View) {
            dialogManager.showPrivacyDialog()
        }

        fun setLoadingVisible(show: Boolean) {
            loadingView.isVisible = show
        }

        /**
         * Removes the click listener set in init before the base unbind runs.
         */
        override fun unbind() {
            statusItem.setOnClickListener(null)
            super.unbind()
        }

        fun bind(user: User, isChatEnabled: Boolean) {
            // A null status becomes an empty string, which toStatusText does not know, so an error
            // is logged and the bottom text is cleared.
            val status: String = user.messaging_privacy_status.orEmpty()

            toStatusText(status)?.let {
                statusItem.setBottomText(statusItem.context.getString(it))
            } ?: statusItem.setBottomText(null)

            // When the cylaDor criterion is enabled the item is always hidden; otherwise it is
            // shown only when chat is enabled.
            if (cylaDorSettingCriterion.isEnabled) {
                statusItem.isVisible = false
            } else {
                statusItem.isVisible = isChatEnabled
            }
        }
    }

    /**
     * Maps the three known status values to string resources, for example "subscribers" to the
     * friends-only text, and returns null for anything else.
     */
    private fun toStatusText(status: String): Int? = when (status) {
        "public" -> R.string.profile_settings_privacy_status_items_all_users
        "subscribers" -> R.string.profile_settings_privacy_status_items_friends_only
        "closed" -> R.string.profile_settings_privacy_status_items_nobody
        else -> {
            Logger.logError("Strange privacy status = $status")

            null
        }
    }

    companion object
}
