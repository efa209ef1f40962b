package mobi.garlavel.common.viewmodel

import android.os.Parcelable

/**
 * The last thing the user did that a screen must still react to after coming back (a smile or
 * unsmile given on another screen, an upload waiting for its video, or [None]); kept in the saved
 * state, so every kind is Parcelable.
 */
abstract class LastAction : Parcelable
