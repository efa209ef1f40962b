/*
 * Declares a component whose Factory builds it from ChatOperatorsDependencies and an activity, and
 * which injects into ChatOperatorsFragment.
 */
package app.chat.di2

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment

interface ChatOperatorsComponent {
    interface Factory {
        fun create(dependencies: ChatOperatorsDependencies, activity: AppCompatActivity): ChatOperatorsComponent
    }

    fun inject(fragment: ChatOperatorsFragment)
}
