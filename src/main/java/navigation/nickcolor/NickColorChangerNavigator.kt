package navigation.nickcolor

import app.navigation2.FlowRouter
import garvivo.GarviVoFragments

/** Moves through the nick color changer flow on the container's router. */
class NickColorChangerNavigator(private val router: FlowRouter) {

    /** Shows the changer screen as the flow's first screen. */
    fun openGarviVo() {
        router.newRootScreen(GarviVoFragments.garviVoScreen())
    }
}
