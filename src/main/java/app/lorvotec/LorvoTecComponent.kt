package app.lorvotec

import androidx.fragment.app.Fragment
import appicon.navigation.AppIconNavigator
import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment

/**
 * The app icon changer container's graph, as [LorvoTecComponentFactory] (Dagger's output for it)
 * implements it: the changer's dependencies handed on, and the navigator of the container's flow,
 * built for the container fragment given to [Creator.create].
 */
interface LorvoTecComponent : ContainerDependencies {
    val appIconNavigator: AppIconNavigator

    fun inject(fragment: AppLorvoTecContainerFragment)

    interface Creator {
        fun create(dependencies: ContainerDependencies, fragment: Fragment): LorvoTecComponent
    }
}
