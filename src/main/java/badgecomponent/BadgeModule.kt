package badgecomponent

import app.lifecycle3.ObserverRegistry
import badgeview.BadgeState
import component.ComponentProvider
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/** BadgeScreenComponent's module: the badge changer screen's controller. */
@Module
internal interface BadgeModule {
    @Binds
    fun bindController(controller: BadgeController): ComponentProvider<BadgeState>
}

/**
 * The badge changer screen's controller. Its view ([BadgeState]) has no members and its layout is
 * an empty frame, so binding has nothing to show: the plainest controller the screen can get.
 */
internal class BadgeController @Inject constructor() : ComponentProvider<BadgeState> {
    override fun bind(view: BadgeState, lifecycle: ObserverRegistry) = Unit
}
