/*
 * Declares an inject entry point for InterstitialBackFillFragment. Its Factory builds the
 * component from the back-fill dependencies plus an InstanceRegistry, a StateHolder and the host
 * Activity.
 */
package interstitial2

import android.app.Activity
import co.telralio.interstitial.back.fill.ui.platform.InterstitialBackFillFragment
import app.state3.StateHolder
import viewmodel.retained.InstanceRegistry

internal interface InterstitialBackFillComponent {

    fun inject(fragment: InterstitialBackFillFragment)

    interface Factory {
        fun create(
            dependencies: InterstitialBackFillDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
            activity: Activity
        ): InterstitialBackFillComponent
    }
}
