package galvabex

import androidx.appcompat.app.AppCompatActivity
import co.telralio.upgrade.ui.container.UpgradeContainerFragment
import upgrade.UpgradeRouter

/**
 * The upgrade container's graph (built by [UpgradeComponent], one per container): the host's
 * [FragmentHost] handed on, the container's router, and the container's injection.
 */
interface UpgradeApi : FragmentHost {

    fun inject(upgradeContainerFragment: UpgradeContainerFragment)

    fun getRouter(): UpgradeRouter

    fun interface UpgradeApiFactory {
        fun create(dependencies: FragmentHost, activity: AppCompatActivity): UpgradeApi
    }
}
