package app.player.position

/**
 * Limits where a gallery's pager may go; the comments gallery takes a fake limiter and every other
 * gallery the real one (GalleryFragmentModule.provideFakePagerLimiter).
 */
interface PositionController
