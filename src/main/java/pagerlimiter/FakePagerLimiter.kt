package pagerlimiter

import app.player.position.PositionController
import javax.inject.Inject

/**
 * The comments gallery's pager limiter: it sets no limit (GalleryFragmentModule.provideFakePagerLimiter).
 */
class FakePagerLimiter @Inject constructor() : PositionController
