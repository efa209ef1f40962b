package mobi.garlavel.common.viewmodel

/**
 * The last thing the user did that a screen must still react to after coming back (a smile or
 * unsmile given on another screen, a video upload started); kept in saved state, so every kind is
 * Parcelable.
 */
abstract class LastAction
