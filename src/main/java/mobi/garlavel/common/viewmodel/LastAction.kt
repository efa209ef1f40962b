package mobi.garlavel.common.viewmodel

import android.os.Parcelable

/**
 * The last thing the user did on a screen that must survive a process restart (it is kept in the
 * saved state), so that the screen can finish it when it comes back: [None] or an upload waiting
 * for its video, …
 */
abstract class LastAction : Parcelable
