package notificationsettings

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.notifications.preferences.NotificationPreferencesRepository
import app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.di.scope.ActivityScope
import mobi.garlavel.util.rx.LiveDataObserver
import notifications.settings.NotificationSetting
import notifications.settings.NotificationsDisabledTypes

/**
 * The screen's settings and their load and save: one per activity, so the list, its switches
 * and Save share it.
 */
@ActivityScope
class NotificationSettingsViewModel @Inject constructor(
    private val repository: NotificationPreferencesRepository
) : ViewModel() {

    private val eventObserver = LiveDataObserver<Any>(MutableLiveData())
    private val settingsObserver = LiveDataObserver<NotificationsDisabledTypes>(MutableLiveData())

    /**
     * Filled only by loads and setSettingEnabled. Settings outside the loaded list have no entry.
     */
    private val settingEnabledMap = mutableMapOf<NotificationSetting, Boolean>()

    val eventsState: LiveData<Resource<Any>>
        get() = eventObserver.getLiveData()

    val settingsState: LiveData<Resource<NotificationsDisabledTypes>>
        get() = settingsObserver.getLiveData()

    /**
     * A setting is enabled unless its type is disabled. Reloads overwrite entries but never remove
     * stale ones.
     */
    private fun updateEnabledStates(supportedSettings: List<NotificationSetting>, disabledTypes: NotificationsDisabledTypes) {
        supportedSettings.forEach {
            val isEnabled = !disabledTypes.isTypeDisabled(it.type)
            settingEnabledMap[it] = isEnabled
        }
    }

    /**
     * Disposes both subscriptions so no pending load or save updates the LiveData after clearing.
     */
    override fun onCleared() {
        settingEnabledMap.clear()
        settingsObserver.dispose()
        eventObserver.dispose()
        super.onCleared()
    }

    /**
     * Throws NullPointerException for a setting that was not loaded or set yet.
     */
    fun isSettingEnabled(notificationSetting: NotificationSetting) = settingEnabledMap[notificationSetting]!!

    /**
     * The map is filled in doOnNext, before the observer gets the value, so the adapter's
     * isSettingEnabled lookups find entries. Subscription happens on the io scheduler, the
     * LiveData is set on the main thread.
     */
    fun loadSettings(supportedSettings: List<NotificationSetting>) {
        repository.getDisabledTypes()
            .subscribeOn(Schedulers.io())
            .doOnNext { updateEnabledStates(supportedSettings, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(settingsObserver)
    }

    fun setSettingEnabled(notificationSetting: NotificationSetting, isEnabled: Boolean) {
        settingEnabledMap[notificationSetting] = isEnabled
    }

    /**
     * Only settings present in the map are written. Types never loaded are left out of the
     * disabled list.
     */
    fun saveSettings() {
        repository.putDisabledTypes(
            NotificationsDisabledTypes().apply {
                // every setting not explicitly enabled is saved as a disabled type
                disabledTypes = settingEnabledMap.keys.mapNotNull { if (settingEnabledMap[it] != true) it.type else null }
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(eventObserver)
    }
}
