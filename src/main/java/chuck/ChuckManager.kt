package chuck

import javax.inject.Inject

/**
 * The debug panel's handle on the HTTP inspector (Chucker): the panel's ChuckerPanel and the debug
 * modules take it, nothing asks it anything yet, and no inspector is part of the build.
 */
class ChuckManager
 @Inject constructor()