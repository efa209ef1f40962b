package intro

/**
 * The view side of the intro over a gallery; the gallery fragment holds one, set by its injector,
 * and the gallery's dialogs wait while it is shown.
 */
interface IntroViewController
