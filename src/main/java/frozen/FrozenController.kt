package frozen

import javax.inject.Inject

/**
 * The gallery's hold on work that must wait while the app is in the background (frozen); set on
 * the gallery fragment by its injector.
 */
class FrozenController @Inject constructor()
