package apshow

import javax.inject.Inject

/**
 * Decides when the gallery may show an app-open ad; the gallery fragment holds one, set by its
 * injector.
 */
class ApShowManager @Inject constructor()
