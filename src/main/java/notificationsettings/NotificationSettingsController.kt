/*
 * Runs the notification settings screen: attach builds the view holder, binds the error layout
 * with a retry that reloads, observes the view model's settings and save-event streams, then
 * starts the load. Each Resource update sets the progress bar, error layout, list and Save button
 * together; only settings data rebuilds the list, and a successful save goes back. settingsView is
 * set only between attach and detach, so a callback outside that window throws.
 */
package notificationsettings

import javax.inject.Inject
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.info.ErrorStateView
import app.notifications.NotificationSettingsAdapter
import app.resource.Resource
import co.briroto.x.R
import notifications.settings.BaseNotificationSettingsGroupsFactory
import notifications.settings.NotificationSetting
import notifications.settings.NotificationsDisabledTypes
import ui.view.base.ViewAttachable

class NotificationSettingsController @Inject constructor(
    baseNotificationSettingsGroupsFactory: BaseNotificationSettingsGroupsFactory,
    private val activity: AppCompatActivity,
    private val adapter: NotificationSettingsAdapter,
    private val interactions: NotificationSettingsInteractions,
    private val notificationSettingsViewModel: NotificationSettingsViewModel,
    private val reportHelper: ErrorStateView
) : ViewAttachable {

    private var settingsView: NotificationSettingsView? = null
    /**
     * Groups are created once per controller; settings flattens every group's settings into the
     * list passed to each load.
     */
    private val groups = baseNotificationSettingsGroupsFactory.createGroups()
    private val settings = groups.flatMap { it.notificationSettings }

    private val stateObserver = Observer<Resource<NotificationsDisabledTypes>> { onStateChanged(it) }
    private val eventObserver = Observer<Resource<Any>> { onEventChanged(it) }

    private fun setProgressVisibility(isVisible: Boolean) {
        requireSettingsView().progressView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun retryLoad() {
        interactions.loadSettings(settings)
    }

    private fun requireSettingsView() = requireNotNull(settingsView)

    /**
     * Loading shows only the progress bar and an error shows the retry layout. Success shows the
     * list and rebuilds it when data is present, and it is the only state that enables Save.
     */
    private fun onStateChanged(state: Resource<NotificationsDisabledTypes>) {
        setProgressVisibility(Resource.isLoading(state))

        setLayoutVisibility(Resource.isError(state))

        setContentVisibility(Resource.isSuccess(state), Resource.hasData(state))

        with(requireSettingsView()) {
            saveView.isEnabled = Resource.isSuccess(state)
        }
    }

    private fun onEventChanged(event: Resource<Any>) {
        setProgressVisibility(Resource.isLoading(event))

        setLayoutVisibility(Resource.isError(event))

        // Passing false means a save result never rebuilds the list; it only shows or hides it.
        setContentVisibility(Resource.isSuccess(event), false)

        with(requireSettingsView()) {
            saveView.isEnabled = Resource.isSuccess(event)
        }

        // A successful save leaves the screen through the same back action as the back button.
        if (Resource.isSuccess(event)) {
            activity.onBackPressed()
        }
    }

    private fun setContentVisibility(isVisible: Boolean, shouldUpdateContent: Boolean) {
        with(requireSettingsView()) {
            settingsRecyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
            if (shouldUpdateContent) {
                adapter.buildItems(groups, ::isSettingEnabled)
            }
        }
    }

    private fun isSettingEnabled(setting: NotificationSetting): Boolean = notificationSettingsViewModel.isSettingEnabled(setting)

    /**
     * The report is shown with its retry whenever the error layout is visible and hidden
     * otherwise, so the two stay in step.
     */
    private fun setLayoutVisibility(isVisible: Boolean) {
        with(requireSettingsView()) {
            requestableLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                reportHelper.showReportWithRetry()
            } else {
                reportHelper.hideReport()
            }
        }
    }

    /**
     * The observers were added with observeForever, which ignores lifecycles, so they must be
     * removed here or they keep firing into a detached view. Clearing the recycler's adapter drops
     * its link to the injected adapter.
     */
    override fun detach() {
        notificationSettingsViewModel.settingsState.removeObserver(stateObserver)
        notificationSettingsViewModel.eventsState.removeObserver(eventObserver)

        reportHelper.release()

        with(requireSettingsView()) {
            settingsRecyclerView.adapter = null

            unbind()
        }
        settingsView = null
    }

    override fun attach(view: View, args: Bundle) {
        settingsView = NotificationSettingsView(
            save = interactions::onSaveSettings,
            back = activity::onBackPressed,
            view = view
        ).apply { settingsRecyclerView.adapter = adapter }

        reportHelper.bind(requireSettingsView().requestableLayout)
        reportHelper.setEmojiAndMessageText(null, requireSettingsView().context2.getString(R.string.error_webapps_general))
        // Retry reloads the same flattened settings list that attach loads.
        reportHelper.setRetryListener(object : ErrorStateView.RetryListener {
            override fun onRetry() = retryLoad()
        })

        notificationSettingsViewModel.settingsState.observeForever(stateObserver)
        notificationSettingsViewModel.eventsState.observeForever(eventObserver)

        notificationSettingsViewModel.loadSettings(settings)
    }
}
