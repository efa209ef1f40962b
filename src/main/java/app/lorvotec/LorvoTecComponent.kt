package app.lorvotec

import analytics.AnalyticsLogger
import androidx.fragment.app.Fragment
import app.icon.component.ComponentDependencies
import appicon.navigation.AppIconNavigator
import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment

/**
 * The app icon changer container's graph, as [LorvoTecComponentFactory] (Dagger's output for it)
 * implements it: the changer's dependencies handed on, and the navigator of the container's flow,
 * built for the container fragment given to [Creator.create]. It is also what the changer's
 * screen is built from ([ComponentDependencies], whose getters name the logger and navigator
 * differently).
 */
interface LorvoTecComponent : ContainerDependencies, ComponentDependencies {
    val appIconNavigator: AppIconNavigator

    override fun getIconRepository(): AnalyticsLogger = getAnalyticsLogger()

    override fun getIconSettings(): AppIconNavigator = appIconNavigator

    fun inject(fragment: AppLorvoTecContainerFragment)

    interface Creator {
        fun create(dependencies: ContainerDependencies, fragment: Fragment): LorvoTecComponent
    }
}
