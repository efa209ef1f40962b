package appicon

import app.consent.ComponentHolder
import feature.ApiProvider
import feature.ContainerProvider

/**
 * The app icon changer's face to the rest of the app: the premium screens open its container
 * ([featureDependencies]) and its screen ([appIconProvider]).
 */
interface AppIconChangerApi : ComponentHolder {
    val featureDependencies: ContainerProvider
    val appIconProvider: ApiProvider
}
