package gallerypager

import app.player.position.PositionController
import javax.inject.Inject

/**
 * The pager limiter of every gallery but the comments one (GalleryFragmentModule.provideFakePagerLimiter).
 */
class GalleryPagerLimiter @Inject constructor() : PositionController
