package sharechat

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment

/** The share-to-chat screen's component, as [ShareToChatComponent] builds it for one activity. */
interface ShareToChatInjector {
    fun inject(fragment: ShareToChatFragment)

    interface Builder {
        fun build(dependencies: DataDeletion, activity: AppCompatActivity): ShareToChatInjector
    }
}
