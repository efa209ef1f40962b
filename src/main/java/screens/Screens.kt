package screens

import app.navigation2.FragmentScreen
import garvivo.GarviVoFragments

/**
 * The screen a [app.navigation5.FlowNavigator] opens when told to go to its flow's default: the
 * nick colour changer, whose flow the navigator serves.
 */
object Screens {

    fun defaultScreen(): FragmentScreen = GarviVoFragments.garviVoScreen()
}
