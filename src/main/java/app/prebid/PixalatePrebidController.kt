package app.prebid

/**
 * Asks the anti-fraud service (Pixalate) whether this device may be shown ads before a request goes out: the
 * answer arrives through [onBlocked] or [onAllowed]; requests are answered one after another.
 */
interface PixalatePrebidController {
    suspend fun requestAdBlockStatus(onBlocked: () -> Unit, onAllowed: () -> Unit)
}
