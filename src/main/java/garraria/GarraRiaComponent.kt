package garraria

import app.consent.ComponentHolder
import garraria.di.GarraRiaDependencies

/**
 * The push-reminder feature as the rest of the app holds it: built once from the dependencies the
 * app registered, which its screens read.
 */
interface GarraRiaComponent : ComponentHolder {
    val dependencies: GarraRiaDependencies
}
