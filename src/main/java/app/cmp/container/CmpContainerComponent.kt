/*
 * Declares a component with a nested Factory. The Factory builds it from dependencies, the state
 * and instance keepers, the fragment and a settings flag. attach then binds it to a fragment.
 */
package app.cmp.container

import app.state3.StateHolder
import co.telralio.cmp.impl.ui.container.CmpContainerFragment
import com.arkivanov.essenty.instancekeeper.InstanceKeeper

/**
 * Component of [CmpContainerFragment]
 */
internal interface CmpContainerComponent {
    interface Factory {
        fun create(
            dependencies: CmpDependencies,
            stateKeeper: StateHolder,
            instanceKeeper: InstanceKeeper,
            fragment: CmpContainerFragment,
            fromSettings: Boolean
        ): CmpContainerComponent
    }

    fun attach(fragment: CmpContainerFragment)
}
