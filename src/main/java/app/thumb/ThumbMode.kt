/*
 * Declares the three ThumbMode values, DEFAULT, WITH_THUMB and WITHOUT_THUMB.
 */
package app.thumb

enum class ThumbMode { DEFAULT, WITH_THUMB, WITHOUT_THUMB }
