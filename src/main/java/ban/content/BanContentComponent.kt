/*
 * Declares an injector for BanContentFragment and a factory that builds it from
 * BanContentDependencies plus the host Activity.
 */
package ban.content

import android.app.Activity
import mobi.garlavel.bans.user.BanContentFragment

interface BanContentComponent {

    fun inject(fragment: BanContentFragment)

    interface Factory {

        fun create(dependencies: BanContentDependencies, activity: Activity): BanContentComponent
    }
}
