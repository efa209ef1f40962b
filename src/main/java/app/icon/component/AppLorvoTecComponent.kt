package app.icon.component

import android.content.Context
import co.telralio.appiconchanger.ui.platform.AppLorvoTecFragment
import viewmodel.retained.InstanceRegistry

internal interface AppLorvoTecComponent {

    /**
     * Fills the fragment's injected fields. Call it before they are used.
     */
    fun inject(fragment: AppLorvoTecFragment)

    interface Factory {
        fun create(
            dependencies: ComponentDependencies,
            instanceKeeper: InstanceRegistry,
            context: Context
        ): AppLorvoTecComponent
    }

}
