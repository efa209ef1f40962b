package shufflechannel

import javax.inject.Inject

/**
 * The gallery's side of the shuffle channel (see [ShuffleChannelCriterion]); set on the gallery
 * fragment by its injector.
 */
class ShuffleChannelManager @Inject constructor()
