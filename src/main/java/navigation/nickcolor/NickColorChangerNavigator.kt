package navigation.nickcolor

import app.navigation2.FlowRouter
import garvivo.GarviVoFragments
import javax.inject.Inject

/** Moves through the nick color changer flow on the container's router. */
class NickColorChangerNavigator @Inject constructor(private val router: FlowRouter) {

    /** Shows the changer screen as the flow's first screen. */
    fun openGarviVo() {
        router.newRootScreen(GarviVoFragments.garviVoScreen())
    }
}
