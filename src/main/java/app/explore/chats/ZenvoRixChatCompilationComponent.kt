/*
 * Component contract that injects fields into a ZenvoRixChatCompilationFragment. Its Factory
 * builds a new component from a ZenvoRixChatDependencies and the hosting AppCompatActivity, and
 * both must be passed on each create call.
 */
package app.explore.chats

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.ZenvoRixChatCompilationFragment

interface ZenvoRixChatCompilationComponent {

    fun inject(fragment: ZenvoRixChatCompilationFragment)

    /**
     * Factory for creation of [ZenvoRixChatCompilationComponent].
     */
    interface Factory {

        fun create(
            dependencies: ZenvoRixChatDependencies,
            activity: AppCompatActivity,
        ): ZenvoRixChatCompilationComponent
    }
}
