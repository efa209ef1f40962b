/*
 * Declares the component that injects a MessengerConfirmScreenFragment. Its Factory builds the
 * component from ConfirmScreenDependencies together with the hosting AppCompatActivity.
 */
package app.messenger.confirm

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.messenger.ui.registration.confirm.MessengerConfirmScreenFragment

interface ConfirmScreenComponent {

    fun inject(messengerConfirmScreenFragment: MessengerConfirmScreenFragment)

    interface Factory {
        fun create(
            dependencies: ConfirmScreenDependencies,
            appCompatActivity: AppCompatActivity
        ): ConfirmScreenComponent
    }
}
