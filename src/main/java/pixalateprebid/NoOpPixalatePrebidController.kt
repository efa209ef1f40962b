package pixalateprebid

import app.prebid.PixalatePrebidController

/**
 * The pre-bid check while its criterion is off: nothing is asked and every request may go out.
 */
class NoOpPixalatePrebidController : PixalatePrebidController {
    override suspend fun requestAdBlockStatus(onBlocked: () -> Unit, onAllowed: () -> Unit) = onAllowed()
}
