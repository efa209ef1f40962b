package chat.settings.di

import androidx.appcompat.app.AppCompatActivity
import chatsettings.ChatSettingsDependencies
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment

/**
 * The chat settings screen's component: built per activity from the activity component's
 * [ChatSettingsDependencies]; [ChatSettingsComponent] is its implementation.
 */
interface ChatSettingsSubcomponent {

    fun inject(chatSettingsFragment: ChatSettingsFragment)

    interface Factory {
        fun create(dependencies: ChatSettingsDependencies, activity: AppCompatActivity): ChatSettingsSubcomponent
    }
}
