package touch

/**
 * The gallery fragment's own touch listener, shared through the gallery module.
 */
interface TouchListener
