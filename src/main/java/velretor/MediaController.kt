package velretor

/**
 * The player an ad controller drives when its ad has media; the controllers hold one but call
 * nothing on it yet.
 */
interface MediaController
