package app.feed3

/**
 * Whether a feed shows each post's smile counts before the reader acts on it; the gallery
 * fragment holds one, set by its injector.
 */
interface ShowSmilesByDefaultCriterion
